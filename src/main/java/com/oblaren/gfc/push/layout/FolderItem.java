/*
 * Holds a folder's name, its grid cell and two optional raw lists of IconItem, one for app icons
 * and one for link icons. toString prints the name and cell, then each list's size and every icon
 * in it, or null for a list that was never set.
 */
package com.oblaren.gfc.push.layout;

import java.util.ArrayList;

public class FolderItem {
	public String folderName = null;
	public CellPosition cell = null;
	public ArrayList appIcons = null;//app图标
	public ArrayList linkIcons = null;//链接图标

	/**
	 * Both icon lists start null and are filled by callers through the public fields.
	 */
	public FolderItem(String folderName, CellPosition cell) {
		this.folderName = folderName;
		this.cell = cell;
	}

	@Override
	public String toString() {
		String output = "FOLDERNAME:" + folderName + "\n";
		// cell must be non-null here, or toString throws NullPointerException.
		output += "CELL:" + cell.toString();
		if (appIcons != null) {
			output += ("APPICONLIST:" + appIcons.size() + "\n");
			for (int i = 0; i < appIcons.size(); i++) {
				// Elements are cast to IconItem, so the raw lists must hold only IconItem objects.
				output += ((IconItem) (appIcons.get(i))).toString();
			}
		} else {
			output += ("APPICONLIST:" + null + "\n");
		}
		if (linkIcons != null) {
			output += ("LINKICONLIST:" + linkIcons.size() + "\n");
			for (int i = 0; i < linkIcons.size(); i++) {
				output += ((IconItem) (linkIcons.get(i))).toString();
			}
		} else {
			output += ("LINKICONLIST:" + null + "\n");
		}
		
		return output;
	}
}
