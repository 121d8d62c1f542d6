package com.oblaren.gbime.engine;

class GBStringRcgHWEngine$LibName {

	public final String szAllSegDic;

	GBStringRcgHWEngine$LibName(String libPath, int rcgMode) {

		// szAllSegDic
		String szAllSegDic;
		if (rcgMode == StringRcg.HORI_STR_RCG) {
			szAllSegDic = libPath + "AllHorizontal";
		} else {
			szAllSegDic = libPath + "AllOverlaid";
		}

		this.szAllSegDic = szAllSegDic;
	}
}
