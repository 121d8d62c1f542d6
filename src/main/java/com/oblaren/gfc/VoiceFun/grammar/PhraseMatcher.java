/*
 * Matches text against a set of alternatives separated by '|', reading one character at a time and
 * advancing every alternative in parallel until each has failed or completed. An alternative is a
 * sequence of literal characters and '%N' references, where N is a single digit that indexes the
 * sub-patterns added through addSubPattern. A reference calls that sub-pattern's matchFrom at the
 * current position and skips the characters it consumed. parse splits the content and strips any
 * exclusion text, and matchFrom returns the exclusive end of the longest completed alternative or
 * -1.
 */
package com.oblaren.gfc.VoiceFun.grammar;

import java.util.ArrayList;
import java.util.Arrays;

public class PhraseMatcher {
    String source;
    /**
     * Sub-patterns are addressed by insertion order, and the single digit after '%' can only name
     * indices 0 to 9.
     */
    private ArrayList subPatterns = new ArrayList();
    private boolean strict;
    private String[] parts;
    /**
     * Per-alternative text that must not directly follow a match, or null where none was given.
     */
    private String[] exclusions;

    public PhraseMatcher(String content) {
        if (content == null) {
            throw new NullPointerException("token content is null");
        } else {
            this.source = content;
            this.parse(this.source);
        }
    }

    PhraseMatcher(String content, boolean strict) {
        this(content);
        this.strict = strict;
    }

    // Advances one alternative by one input character; "%N" delegates to sub-pattern N.
    // Returns -1 on mismatch, otherwise the number of characters consumed.
    private int matchAlternative(short[] offsets, String alternative, int index, int pos, String text, int altLength, char ch) {
        int offset = offsets[index];
        char current = alternative.charAt(offset);
        int result;
        if (current == '%') {
            // The character after '%' is read as a decimal digit, so "%2" selects the third
            // sub-pattern that was added.
            result = alternative.charAt(offset + 1) - 48;
            offsets[index] += 2;
            // A failed sub-pattern returns -1, which gives a count of -1 - pos; that is negative
            // for any position, so the caller treats it as a mismatch.
            result = ((PhraseMatcher) this.subPatterns.get(result)).matchFrom(text, pos) - pos;
            // If the sub-pattern consumed nothing and the alternative continues, the same
            // character is tried against the next element instead of being lost.
            if (result == 0 && (offset += 2) < altLength) {
                result = this.matchAlternative(offsets, alternative, index, pos, text, altLength, ch);
            }

            return result;
        } else {
            if (current == ch) {
                result = 1;
            } else {
                result = -1;
            }

            // The offset advances even on a mismatch, because the caller then marks the
            // alternative done and never reads it again.
            ++offsets[index];
            return result;
        }
    }

    // Splits the content into alternatives; a "(!text)" suffix marks text that must not follow a match.
    private void parse(String content) {
        // Trailing empty alternatives are dropped by split, while an empty alternative in the
        // middle stops the exclusion scan for itself and every later alternative.
        this.parts = content.split("\\|");
        if (this.parts != null && this.parts.length > 0) {
            int count = this.parts.length;
            this.exclusions = new String[count];

            for (int i = 0; i < count; ++i) {
                String part = this.parts[i];
                if (part == null || part.isEmpty()) {
                    break;
                }

                int open = part.indexOf("(!");
                // The marker must not start the alternative, and the exclusion needs at least one
                // character, so "ab(!c)" yields the alternative "ab" with the exclusion "c".
                if (open > 0) {
                    do {
                        int close = part.indexOf(")", open);
                        if (close <= 0 || close <= open + 2) {
                            break;
                        }

                        this.exclusions[i] = part.substring(open + 2, close);
                        this.parts[i] = part.substring(0, open);
                    } while (false);
                }
            }

            return;
        }

    }

    public void addSubPattern(PhraseMatcher pattern) {
        this.subPatterns.add(pattern);
    }

    /**
     * Returns the exclusive end index of the longest alternative matched from start, or -1 when
     * none completes or the winner's exclusion follows it.
     */
    public int matchFrom(String text, int start) {
        int length = text.length();
        // Positions are kept in short arrays, so start is narrowed to a short as well; a start at
        // or past the end skips the loop and returns -1.
        int pos = (short) start;
        int remaining = this.parts.length;
        // done marks alternatives that failed or completed, offsets holds each one's read
        // position, and lastMatched holds the last text index each has consumed.
        boolean[] done = new boolean[remaining];
        short[] offsets = new short[remaining];
        short[] lastMatched = new short[remaining];
        Arrays.fill(lastMatched, (short) -1);
        int bestEnd = -1;
        int bestIndex = 0;

        outer:
        for (; pos < length; ++pos) {
            char ch = text.charAt(pos);
            String[] alternatives = this.parts;
            int count = alternatives.length;
            // index advances in every branch, so it always equals k.
            int index = 0;

            for (int k = 0; k < count; ++k) {
                String alternative = alternatives[k];
                if (done[index]) {
                    ++index;
                } else if (pos <= lastMatched[index]) {
                    ++index;
                } else {
                    int altLength = alternative.length();
                    int end;
                    if (altLength == 0) {
                        done[index] = true;
                        --remaining;
                        // An empty alternative completes at once with an empty match at the
                        // current position, unless a longer end is already known.
                        if (bestEnd < 0) {
                            end = pos;
                        } else {
                            end = bestEnd;
                        }
                    } else {
                        int step = this.matchAlternative(offsets, alternative, index, pos, text, altLength, ch);
                        if (step < 0) {
                            done[index] = true;
                            --remaining;
                        } else if (step > 1) {
                            // When a sub-pattern consumes several characters, its last consumed
                            // index is recorded so the following positions are skipped for this
                            // alternative.
                            lastMatched[index] = (short) (pos + step - 1);
                        } else {
                            lastMatched[index] = (short) pos;
                        }

                        if (step < 0 || offsets[index] < altLength) {
                            end = bestEnd;
                        } else {
                            // the whole alternative has been matched
                            done[index] = true;
                            --remaining;
                            // A zero step means the final element was a sub-pattern that matched
                            // nothing, so the end is the current position rather than one past it.
                            if (step == 0) {
                                end = lastMatched[index];
                            } else {
                                end = lastMatched[index] + 1;
                            }

                            // Only a strictly longer end replaces the best one, so on a tie the
                            // earlier alternative wins. For example, "ab|a" on "abc" completes "a"
                            // with end 1 at position 0, then "ab" with end 2, and returns 2.
                            if (end > bestEnd) {
                                bestIndex = index;
                            } else {
                                end = bestEnd;
                            }
                        }
                    }

                    ++index;
                    // Scanning stops once every alternative is finished; otherwise it runs to the
                    // end of the text and keeps the best end found.
                    if (remaining <= 0) {
                        bestEnd = end;
                        break outer;
                    }
                    bestEnd = end;
                }
            }
        }

        // The exclusion applies only to the winning alternative and only to the text right after
        // its end: "ab(!c)" gives -1 on "abc" and 2 on "abd".
        if (bestEnd > start && this.exclusions[bestIndex] != null && text.substring(bestEnd).startsWith(this.exclusions[bestIndex])) {
            return -1;
        } else {
            return bestEnd;
        }
    }
}
