package com.oblaren.gfc.http;

/**
 * Kind of the active connection; the WAP kinds need the carrier's proxy.
 */
public enum NetworkType {
	/**
	 * TYPE_NET is any connected link that is neither Wi-Fi nor a known WAP APN.
	 */
	TYPE_NONE, TYPE_WIFI, TYPE_NET, TYPE_CM_CU_WAP, TYPE_CT_WAP
}
