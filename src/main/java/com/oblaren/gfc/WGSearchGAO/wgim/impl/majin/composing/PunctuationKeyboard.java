/*
 * Symbol keyboard whose three label rows hold a fixed mix of ASCII and full-width punctuation;
 * layout and key handling come from SymbolKeyboardBase.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing;

import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.layout.MajinStyle;

public final class PunctuationKeyboard extends SymbolKeyboardBase {
	public PunctuationKeyboard(String tag, MajinStyle config, MajinViewLayout viewLayout, MajinHost host) {
		super(tag, config, viewLayout, host);
	}

	@Override
	protected final void fillSymbolTables(String[] mainTable, String[] midTable, String[] botTable) {
		mainTable[0] = "~";
		mainTable[1] = "`";
		mainTable[2] = "@";
		mainTable[3] = "#";
		mainTable[4] = "%";
		mainTable[5] = "^";
		mainTable[6] = "&";
		mainTable[7] = "*";
		mainTable[8] = "()";
		mainTable[9] = "–";

		midTable[0] = "，";
		midTable[1] = "。";
		midTable[2] = "?";
		midTable[3] = "!";
		midTable[4] = ":";
		midTable[5] = ";";
		midTable[6] = "'";
		midTable[7] = "+";
		midTable[8] = "<";

		botTable[0] = "“”";
		botTable[1] = "/";
		botTable[2] = "—";
		botTable[3] = "、";
		botTable[4] = "￥";
		botTable[5] = "=";
		botTable[6] = "_";
		botTable[7] = "…";
		botTable[8] = ">";
	}
}
