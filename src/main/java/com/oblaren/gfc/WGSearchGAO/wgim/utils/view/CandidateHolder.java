/*
 * Plain holder pairing a TextItem and its index with the candidate view that owns it; it has no
 * behaviour.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

import com.oblaren.gfc.WGSearchGAO.wgim.utils.text.TextItem;

class CandidateHolder {
	final WGIMMultiLineCandidateViewEx owner;
	TextItem source;
	int index;
	
	CandidateHolder(WGIMMultiLineCandidateViewEx owner, TextItem source, int index) {
		super();
		this.owner = owner;
		this.source = source;
		this.index = index;
	}
}
