/*
 * Base for view filters: collect keeps each view that accept approves, paired with the info most
 * recently set.
 */
package com.oblaren.launchersupport.base;

import android.view.View;

import com.oblaren.launchersupport.ctie.CtieHost;

import java.util.LinkedList;

public abstract class ViewCollector {
	public final LinkedList<ViewPair> collected = new LinkedList<ViewPair>();

	private CtieHost info;

	/**
	 * Only later pairs see the new info; pairs already collected keep the info they were built
	 * with.
	 */
	public final void setInfo(CtieHost info) {
		this.info = info;
	}

	// 返回 true 时收集该视图
	protected abstract boolean accept(View view);

	public final void collect(View view) {
		if (accept(view)) {
			collected.add(new ViewPair(view, info));
		}
	}
}
