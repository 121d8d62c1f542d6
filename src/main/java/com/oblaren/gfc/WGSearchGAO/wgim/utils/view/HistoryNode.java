/*
 * A node in History's list, holding one value plus next and prev links that History sets. toString
 * returns the value as text and gives "null" for a null value.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

class HistoryNode {
	final History owner;
	
	private Object 		value;
	private HistoryNode	next;
	private HistoryNode	prev;
	
	public HistoryNode(final History owner, final Object val) {
		this.owner 	= owner;
		value		= val;
	}
	
	public void setNext(HistoryNode val) {
		this.next = val;
	}

	public void setPrev(HistoryNode val) {
		this.prev = val;
	}

	public HistoryNode getNext() { 
		return next;
	} 

	public HistoryNode getPrev() {
		return prev;
	} 

	public Object getValue() { return value; } 

	@Override
	public String toString() {
	    return ""+value;
	}
}
