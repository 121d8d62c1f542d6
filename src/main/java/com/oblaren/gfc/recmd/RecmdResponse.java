package com.oblaren.gfc.recmd;

/**
 * The recommendation server's answer to one request: STATUS 0 when it holds a config of the
 * given TYPE for the SERIAL; 261 serial not found, 262 serial filtered, 263 unknown error (also
 * when the server can't be reached or read).
 */
public class RecmdResponse {

	/**
	 * Starts at 263, so an answer that is never filled in reads as an unknown error.
	 */
	public int STATUS = 263;

	public String TYPE;

	public String SERIAL;
}
