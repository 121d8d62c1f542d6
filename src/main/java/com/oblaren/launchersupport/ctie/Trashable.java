/*
 * Two lifecycle callbacks: one for destruction and one for being trashed.
 */
package com.oblaren.launchersupport.ctie;

public interface Trashable {
	void onDestroy();
	void onTrash();
}
