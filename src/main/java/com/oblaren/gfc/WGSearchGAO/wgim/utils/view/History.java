/*
 * Keeps values in a doubly linked list behind a fixed first node whose value is null. head is the
 * cursor, tail the last node and origin the first node. add appends after tail and moves the
 * cursor onto the new node. addToTail appends without a back link and puts the cursor back at
 * origin.
 */
package com.oblaren.gfc.WGSearchGAO.wgim.utils.view;

public class History {
	private HistoryNode head 	= new HistoryNode(History.this, null);
	private HistoryNode tail 	= head;
	private HistoryNode origin 	= head;
	
	public void add(Object val) {
		head = tail;
		HistoryNode node = new HistoryNode(History.this, val);
		head.setNext(node);
		node.setPrev(head);
		head = head.getNext();
		tail = head;
	}
	
	public void forward() {
		head = head.getNext();
	}
	
	public void back() {
		head = head.getPrev();
	}
	
	public void reset() {
		head = origin;
	}
	
	public Object nextValue(){
		return hasNext() ? head.getNext().getValue() : null; 
	}
	
	public Object currentValue(){
		return head.getValue();
	}
	
	public boolean hasNext() {
		return head.getNext() != null;
	}
	
	public void addToTail(Object val) {
		head = tail;
		head.setNext(new HistoryNode(History.this, val));
		tail = head.getNext();
		head = origin;
	}
}
