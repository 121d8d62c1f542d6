package com.oblaren.gfc.recmd.config;

import com.oblaren.gfc.recmd.RecmdResponse;

import java.util.ArrayList;

/**
 * A recommendation config of type "ctie": the desktop tiles (ShortcutItem) of the serial to
 * "add", "refresh" or "remove".
 */
public class CtieConfig extends RecmdResponse {

	public String operation;

	/**
	 * Holds ShortcutItem objects. The list is raw, so readers must cast.
	 */
	public final ArrayList items = new ArrayList();
}
