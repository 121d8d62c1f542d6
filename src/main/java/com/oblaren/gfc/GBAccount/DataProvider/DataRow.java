/*
 * Holder for one row of the data table: id stays -1 until a stored row is read or an insert
 * succeeds, plus uri tag, text value and optional bytes.
 */
package com.oblaren.gfc.GBAccount.DataProvider;

public final class DataRow {
	
	public int id = -1;
	
	public String uri;
	
	public String value;
	
	public byte[] extraData;
	
	public DataRow() {
		
	}
	
	public DataRow(String uri, String value) {
		this.uri = uri;
		this.value = value;
	}
	
	public DataRow(String uri, byte[] data) {
		this.uri = uri;
		this.extraData = data; 
	}
	
}
