/*
 * Adapts the candidate view's own text-width routine to the TextMeasurer interface, ignoring the
 * second argument of measure.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.text.TextMeasurer;

class CandidateFilter implements TextMeasurer {
	final WGIMMultiLineCandidateViewEx owner;
	
	CandidateFilter(WGIMMultiLineCandidateViewEx vr) {
		super();
		this.owner = vr;
	}
	
	public int measure(String text, Object ps) {
		return owner.measureTextWidth(text);
	}
}
