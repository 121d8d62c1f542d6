/*
 * Immutable text with a start and an end offset; both offsets are -1 when none are given.
 */
package com.oblaren.gfc.WGSearchGAO.search;

public final class MatchedText {
	private final String content;
	private final int start;
	private final int end;

	public MatchedText(String content) {
		this(content, -1, -1);
	}

	public MatchedText(String content, int[] offsets) {
		// A non-null offsets array needs at least two entries, start at index 0 and end at index
		// 1; a shorter array throws ArrayIndexOutOfBoundsException.
		this(content, offsets != null ? offsets[0] : -1,
				offsets != null ? offsets[1] : -1);
	}

	public MatchedText(String content, int start, int end) {
		this.content = content;
		this.start = start;
		this.end = end;
	}

	public final int getStart() {
		return start;
	}

	public final int getEnd() {
		return end;
	}

	public final String getContent() {
		return content;
	}
}
