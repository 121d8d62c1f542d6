/*
 * Span object InputComposer attaches to mark its composing region; as a NoCopySpan it stays out of
 * copies of the text.
 */
package com.oblaren.gfc.WGSearchGAO.dummy;

import android.text.NoCopySpan;

class ComposingMarker implements NoCopySpan {
	final InputComposer owner;
	ComposingMarker(InputComposer composer) {
		this.owner = composer;
	}
}
