/*
 * An EditText that tells its attached folder view about the Back key before the input method sees
 * it.
 */
package com.oblaren.winguo.hybrid4.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class FolderEditText extends EditText {
	private FolderOpenView folder;

	public FolderEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// With no folder set, Back behaves as usual; either way the key still goes on to the
		// default handling.
		if ((folder != null) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			folder.handleBackPress();
		}
		return super.onKeyPreIme(keyCode, event);
	}

	public void setFolder(FolderOpenView folder) {
		this.folder = folder;
	}
}
