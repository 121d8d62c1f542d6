/*
 * Applies text to a WGDummyInputEdit the way an input method does, tracking a composing region
 * with a private marker span. replaceText takes the range to overwrite from the marker or, if no
 * marker is attached, from the selection. It then drops the old composing spans, can mark the new
 * text as composing, places the cursor and performs the replacement. The span helpers read and
 * rewrite span flags on the editor's Editable.
 */
package com.oblaren.gfc.WGSearchGAO.dummy;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class InputComposer {
	private boolean composingPending = false;
	/**
	 * One marker per composer; its bounds are the composing region, and getSpanStart/End give -1
	 * while it is not attached.
	 */
	final Object composingMarker = new ComposingMarker(this);
	/**
	 * Theme spans cached by loadComposingSpans; stays null while the theme offers none.
	 */
	private Object[] composingSpans;
	private final WGDummyInputEdit inputEdit;

	// Replaces the composing region (or the selection when there is none) with the text
	private void replaceText(CharSequence text, int cursorPos, boolean composing) {
		int start = 0;
		int end = 0;
		int positon = 0;
		Editable sourceText = inputEdit.getText();
		if (sourceText != null) {
			start = getComposingSpanStart(sourceText);
			end = getComposingSpanEnd(sourceText);
			// Swap reversed bounds so start never lies after end.
			if (end < start) {
				positon = start;
				start = end;
				end = positon;
			}
			if (composingPending) {
				removeComposingSpans(sourceText);
				composingPending = false;
			}
			// Both -1 means no marker is attached, so the selection is used instead, clamped to 0
			// and ordered: a selection of 7..4 gives start 4, end 7.
			if (start != -1 && end != -1) {
				removeComposingSpans(sourceText);
			} else {
				start = Selection.getSelectionStart(sourceText);
				positon = Selection.getSelectionEnd(sourceText);
				if (start < 0) {
					start = 0;
				}
				if (positon < 0) {
					positon = 0;
				}
				if (positon < start) {
					end = start;
					start = positon;
				} else {
					end = positon;
				}
			}
			if (composing) {
				Spannable composingText = null;
				// Plain text is wrapped in a builder so the theme's composing styles can cover its
				// whole length; Spannable text keeps its own spans.
				if (!(text instanceof Spannable)) {
					SpannableStringBuilder spannerBuilder = new SpannableStringBuilder(
							text);
					text = spannerBuilder;
					composingText = spannerBuilder;
					loadComposingSpans();
					if (composingSpans != null) {
						for (int i = 0; i < composingSpans.length; i++) {
							spannerBuilder.setSpan(composingSpans[i], 0,
									spannerBuilder.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE | Spanned.SPAN_COMPOSING);
						}
					}
				} else {
					composingText = (Spannable) text;
				}
				// Marks the new text as composing and attaches the marker over it, so the next
				// call replaces this text again.
				setComposingSpans(composingText);
			}
			// A positive cursorPos counts from the end of the replaced range, any other value from
			// its start: for range 3..5, 1 gives 5 and 0 gives 3. The result is then clamped to
			// 0..current length.
			if (cursorPos > 0) {
				cursorPos = (end - 1) + cursorPos;
			} else {
				cursorPos = cursorPos + start;
			}
			if (cursorPos < 0) {
				cursorPos = 0;
			}
			if (cursorPos > sourceText.length()) {
				cursorPos = sourceText.length();
			}
			Selection.setSelection(sourceText, cursorPos);
			sourceText.replace(start, end, text);
		}
	}

	/**
	 * Reads the theme's candidatesTextStyleSpans once. If the context is null or the value is not
	 * Spanned, the cache stays null and the lookup repeats on the next call.
	 */
	private void loadComposingSpans() {
		if (composingSpans == null) {
			Context context = inputEdit.getContext();
			if (context != null) {
				TypedArray array = context
						.getTheme()
						.obtainStyledAttributes(
								new int[] { android.R.attr.candidatesTextStyleSpans });
				CharSequence originSpan = array.getText(0);
				array.recycle();
				if (originSpan != null && originSpan instanceof Spanned) {
					Spanned spannedSpan = (Spanned) originSpan;
					composingSpans = spannedSpan.getSpans(0, spannedSpan
							.length(), Object.class);
				}
			}
		}
	}

	/**
	 * Passes cursorPos 1, so the cursor lands at the end of the replaced range, and the new text
	 * is not marked as composing.
	 */
	public void commitText(String text) {
		Editable editText = inputEdit.getText();
		if (editText != null) {
			replaceText(text, 1, false);
		}
	}

	/**
	 * Strips the marker and every SPAN_COMPOSING span, leaving the characters unchanged.
	 */
	public void clearComposing() {
		Editable editText = inputEdit.getText();
		if (editText != null) {
			removeComposingSpans(editText);
		}
	}

	public int getComposingSpanEnd(Spannable span) {
		return span.getSpanEnd(composingMarker);
	}

	public int getComposingSpanStart(Spannable span) {
		return span.getSpanStart(composingMarker);
	}

	/**
	 * Removes the marker first, then every span flagged SPAN_COMPOSING anywhere in the text, not
	 * only inside the old region.
	 */
	void removeComposingSpans(Spannable sp) {
		sp.removeSpan(composingMarker);
		Object[] spans = sp.getSpans(0, sp.length(), Object.class);
		if (spans != null) {
			for (int i = spans.length - 1; i >= 0; i--) {
				Object span = spans[i];
				if ((sp.getSpanFlags(span) & Spanned.SPAN_COMPOSING) != 0) {
					sp.removeSpan(span);
				}
			}
		}
	}

	public void setComposingSpans(Spannable primaryText) {
		setComposingSpans(primaryText, 0, primaryText.length());
	}

	/**
	 * Spans in the range are re-flagged EXCLUSIVE_EXCLUSIVE plus COMPOSING with their other flag
	 * bits kept, and spans already flagged that way are skipped. A marker found in the loop is
	 * removed and then re-attached over start..end, so only one marker exists.
	 */
	public void setComposingSpans(Spannable primaryText, int start, int end) {
		Object[] spans = primaryText.getSpans(start, end, Object.class);
		if (spans != null) {
			for (int i = spans.length - 1; i >= 0; i--) {
				Object span = spans[i];
				if (span == composingMarker) {
					primaryText.removeSpan(span);
				} else {
					int flags = primaryText.getSpanFlags(span);
					if ((flags & (Spanned.SPAN_COMPOSING
							| Spanned.SPAN_POINT_MARK_MASK)) != (Spanned.SPAN_EXCLUSIVE_EXCLUSIVE | Spanned.SPAN_COMPOSING)) {
						primaryText.setSpan(span, primaryText
								.getSpanStart(span), primaryText
								.getSpanEnd(span), Spanned.SPAN_COMPOSING
								| Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
								| (flags & ~Spanned.SPAN_POINT_MARK_MASK));
					}
				}
			}
		}
		primaryText.setSpan(composingMarker, start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE | Spanned.SPAN_COMPOSING);
	}

	public InputComposer(WGDummyInputEdit inputEdit) {
		this.inputEdit = inputEdit;
	}
}
