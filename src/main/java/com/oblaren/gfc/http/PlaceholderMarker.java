/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.oblaren.gfc.http;

class PlaceholderMarker {
	/* package */PlaceholderMarker() {
	}
}
