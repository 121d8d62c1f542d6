/*
 * Scan progress callbacks, made from FontScanTask's background thread.
 */
package com.oblaren.winguo.hybrid4.community.settings.fonts;

public interface FontLoadListener {

	void onScanning(String pname, int size);

	void onScanStart();

	void onScanFinished();

}
