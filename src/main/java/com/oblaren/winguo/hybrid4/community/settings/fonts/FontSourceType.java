/*
 * Font origin: FILE on disk, ASSRT package asset, NONE system name.
 */
package com.oblaren.winguo.hybrid4.community.settings.fonts;

public enum FontSourceType {
	FILE,
	ASSRT,
	NONE
}
