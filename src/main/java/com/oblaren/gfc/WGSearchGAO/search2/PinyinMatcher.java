/*
 * Finds where a search key occurs in a string, letting each Chinese character be matched by its
 * pinyin, and reports the hit as a start offset and length in the original string. matchExact and
 * matchIgnoreCase check their input and call matchIndices, which drops spaces and newlines, tries
 * a plain substring search, and otherwise falls back to matchPinyinIndices. That method picks a
 * Chinese character and a key position as an anchor, uses the recursive matchPinyinAt to match the
 * rest of the key forward, and compares the key prefix backward literally. Pinyin readings come
 * from GBIMEHelper.getPinyinCode, queried by character and reading index until it returns nothing.
 */
package com.oblaren.gfc.WGSearchGAO.search2;

import android.util.Log;

import com.oblaren.gbime.engine.GBIMEHelper;

import java.lang.Character.UnicodeBlock;
import java.util.ArrayList;
import java.util.List;

public final class PinyinMatcher {
    /**
     * 位置匹配，返回匹配的字符数，不匹配返回-1
     */
    private static int matchPinyinAt(final char[] cs, final int cidx, final char[] box,
            final int bidx, final int bmax, final int count, final boolean ignoreCase) {
        // Returns the number of string characters consumed from cidx when key positions bidx up to
        // bmax all match, or -1. Each step takes one character of cs and, from the key, either one
        // equal character or, for a Chinese character with a reading whose first letter matches,
        // the initial letter alone, a two-letter initial ending in h, or the whole reading spelled
        // out. Example: if a character's reading is "zhang", keys "z", "zh" and "zhang" each
        // consume it.
        if (bidx == bmax) {
            return count;
        }

        // The string ran out while key letters remain, so there is no match.
        if (cidx == cs.length) {
            return -1;
        }

        if (box[bidx] == cs[cidx]) {
            final int next = bidx + 1;
            if (next == bmax) {
                return count + 1;
            }
            return matchPinyinAt(cs, cidx + 1, box, next, bmax, count + 1, ignoreCase);
        }

        // A differing character that is not Chinese cannot be matched by pinyin.
        if (!isChinese(cs[cidx])) {
            return -1;
        }

        // 拼音索引
        int pyidx = 0;

        // Tries reading index 0, 1, 2 and so on in turn; a reading that does not lead to a full
        // match falls through to the next, and running out of readings ends with -1.
        while (true) {
            // 字符
            final String hy = "" + cs[cidx];
            // 拼音
            final String test = GBIMEHelper.getPinyinCode(hy, pyidx++);
            if (test == null || test.length() <= 0) {
                return -1;
            }

            final char[] pys = test.toCharArray();
            final int len = pys.length;
            final char py = pys[0];

            // 小写
            int pcode = box[bidx];
            // Only in exact mode is an uppercase key letter folded to lowercase, adding 32 turns
            // 'Z' into 'z', before it is compared with the reading's first letter.
            if (!ignoreCase) {
                // 取小写
                if (pcode >= 'A' && pcode <= 'Z') {
                    pcode += 32;
                }
            }
            if (pcode != py) {
                continue;
            }

            int tmp = 0;

            // 匹配a，o和e开头
            if (isAoeVowel((char)pcode)) {
                // A key letter a, e or o must be followed by the rest of the reading: for reading
                // "an", key "an" consumes the character, but key "a" alone leaves tmp at 1 and the
                // reading is skipped.
                tmp = 1;
                for (int i = bidx + 1; tmp < len && i < box.length; i++, tmp++) {
                    if (pys[tmp] != box[i]) {
                        break;
                    }
                }

                // 根据拼音长度判断，如果符合就递归
                if (tmp == len) {
                    if (bidx + tmp == bmax) {
                        return count + 1;
                    }

                    // 测试后续是否匹配
                    final int result = matchPinyinAt(cs, cidx + 1, box, bidx + tmp, bmax,
                            count + 1, ignoreCase);
                    if (result >= 0) {
                        return result;
                    }
                }
                continue;
            }

            // 普通匹配
            int result = matchPinyinAt(cs, cidx + 1, box, bidx + 1, bmax, count + 1, ignoreCase);
            // First tries the reading's initial alone, so one key letter stands for the whole
            // character.
            if (result >= 0) {
                return result;
            }

            // h 测试
            if (pys[1] == box[bidx + 1]) {
                // 检查是否包含 h0 格式
                if (box[bidx + 1] == 'h') {
                    // When the key repeats the reading's second letter and it is h, as with
                    // reading "shi" and key "sh", the two-letter initial is consumed as one step.
                    result = matchPinyinAt(cs, cidx + 1, box, bidx + 2, bmax, count + 1,
                            ignoreCase);
                }
                if (result >= 0) {
                    return result;
                }

                // Failing that, the rest of the reading is compared from its third letter, so only
                // a complete spelling such as "shi" is consumed.
                tmp = 2;
                for (int i = bidx + 2; tmp < len && i < box.length; i++, tmp++) {
                    if (pys[tmp] != box[i]) {
                        break;
                    }
                }

                if (tmp == len) {
                    result = matchPinyinAt(cs, cidx + 1, box, bidx + tmp, bmax, count + 1,
                            ignoreCase);
                    if (result >= 0) {
                        return result;
                    }
                }
            }
        }
    }

    /**
     * 匹配
     */
    private static int[] matchIndices(final String str, final String keyword,
            final boolean ignoreCase) {
        // 字符串
        final StringBuffer buffer = new StringBuffer();
        // 索引链表
        final List alist = new ArrayList();

        // alist holds, for each kept character, how many spaces or newlines were dropped before
        // it; adding that to a filtered position gives the original one. Example: "ab cd" filters
        // to "abcd" with alist [0,0,1,1].
        final char[] ch = str.toCharArray();
        int index = 0;

        // 过滤字符串
        for (final char c : ch) {
            if (c != ' ' && c != '\n') {
                buffer.append(c);
                alist.add(new Integer(index));
            } else {
                index++;
            }
        }

        // 查询词
        final String key = stripWhitespace(keyword);

        // 过滤结果
        final String filter = buffer.toString();

        // A key or string made only of spaces and newlines gives null.
        if (key.length() == 0 || filter.length() == 0) {
            return null;
        }

        // 查询词的长度
        final int keylen = key.length();
        int index2;

        // 直接匹配
        index2 = filter.indexOf(key);
        if (index2 > -1) {
            final int[] indices = new int[2];

            final int begin = ((Integer)alist.get(index2)).intValue();
            final int end = ((Integer)alist.get(index2 + keylen - 1)).intValue();

            // For key "bc" in "ab cd": index2 is 1, begin 0 and end 1, so the result is start 1
            // and length 1 - 0 + 2 = 3, spanning "b c" in the original.
            indices[0] = index2 + begin;
            indices[1] = end - begin + keylen;

            return indices;
        }

        // 拼音匹配
        return matchPinyinIndices(filter, key, ignoreCase, alist);
    }

    /**
     * 拼音匹配
     */
    private static int[] matchPinyinIndices(final String str, final String keyword,
            final boolean ignoreCase, final List alist) {
        // 字符串长度
        final int strlen = str.length();
        // 查询词长度
        final int keylen = keyword.length();

        // 字符数组
        final char[] s1 = str.toCharArray();
        final char[] s2 = keyword.toCharArray();

        // 查找到第一个字母，记录位置
        final int pos = indexOfLetter(s2, 0);
        // A key with no ASCII letter cannot be matched by pinyin; otherwise both loops below start
        // at the first letter's index, and earlier key characters can only match through the
        // backward literal check.
        if (pos < 0) {
            return null;
        }

        // Each Chinese character in turn, against each key position in turn, is tried as the
        // anchor; the first anchor that matches the whole key wins, so the earliest such character
        // gives the result.
        for (int ii = pos; ii < strlen; ii++) {
            if (!isChinese(s1[ii])) {
                continue;
            }
            final String hy = "" + s1[ii];

            for (int jjj = pos; jjj < keylen; jjj++) {
                // 匹配
                int pyidx = 0;

                // Readings of the anchor character are tried in order with the same branches as
                // matchPinyinAt: full spelling for a, e or o, the initial alone, a two-letter h
                // initial, then the spelled-out reading.
                while (true) {

                    // 测试拼音
                    final String test = GBIMEHelper.getPinyinCode(hy, pyidx++);
                    if (test == null || test.length() <= 0) {
                        break;
                    }

                    final char[] pys = test.toCharArray();
                    final int len = pys.length;
                    final char py = pys[0];

                    // 大写
                    int pcode = s2[jjj];
                    if (!ignoreCase) {
                        // 取小写
                        if (pcode >= 'A' && pcode <= 'Z') {
                            pcode += 32;
                        }
                    }

                    if (pcode != py) {
                        continue;
                    }

                    // 匹配a，o和e开头
                    if (isAoeVowel((char)pcode)) {
                        // 匹配拼音
                        int tmp = 1;
                        for (int i = jjj + 1; tmp < len && i < keylen; i++, tmp++) {
                            if (pys[tmp] != s2[i]) {
                                break;
                            }
                        }

                        // 根据拼音长度判断，如果符合就递归
                        if (tmp != len) {
                            continue;
                        }

                        // Matches the key after the spelled reading against the characters after
                        // the anchor; item1 starts at 1 to count the anchor itself.
                        int item1 = matchPinyinAt(s1, ii + 1, s2, jjj + tmp, keylen, 1,
                                ignoreCase);
                        if (item1 < 0) {
                            continue;
                        }
                        // When the key position is further in than the string position, the key
                        // prefix cannot fit before it, and this key position is abandoned.
                        if (jjj > ii) {
                            break;
                        }

                        // 测试前面是否有连续匹配的
                        int iii = jjj;
                        int ii2 = ii;

                        // Walks backward from just before the anchor, counting key characters that
                        // equal string characters one for one; iii reaching -1 means the whole key
                        // prefix matched, and ii2 is then the match start, the anchor index minus
                        // the key position.
                        while (--iii >= 0 && --ii2 >= 0 && s2[iii] == s1[ii2]) {
                            item1++;
                        }

                        // 如果匹配到最后才返回
                        if (iii == -1) {
                            Log.e("xxx", "matcher：" + item1);

                            final int[] indices = new int[2];
                            // indices[0] is the original start, and indices[1] is the original
                            // span including removed whitespace.
                            final int end = ((Integer)alist.get(ii2 + item1 - 1))
                                    .intValue();
                            final int begin = ((Integer)alist.get(ii2)).intValue();

                            indices[0] = ii2 + begin;
                            indices[1] = end + item1 - begin;
                            return indices;
                        }
                        // The prefix did not match literally, so the remaining readings for this
                        // key position are dropped and the next key position is tried.
                        break;
                    }

                    // 搜索匹配字串
                    int item1 = matchPinyinAt(s1, ii + 1, s2, jjj + 1, keylen, 1, ignoreCase);
                    // Succeeds when the initial alone matched the anchor and the rest of the key
                    // followed; the same backward prefix check then decides the result.
                    if (item1 >= 0) {
                        // 测试前面是否有连续匹配的
                        int iii = jjj;
                        int ii2 = ii;

                        while (--iii >= 0 && --ii2 >= 0 && s2[iii] == s1[ii2]) {
                            item1++;
                        }

                        // 如果匹配到最后才返回
                        if (iii == -1) {
                            Log.e("xxx", "matcher：" + item1);

                            final int[] indices = new int[2];
                            final int end = ((Integer)alist.get(ii2 + item1 - 1))
                                    .intValue();
                            final int begin = ((Integer)alist.get(ii2)).intValue();

                            indices[0] = ii2 + begin;
                            indices[1] = end + item1 - begin;
                            return indices;
                        }
                        break;
                    } // if

                    // h 测试
                    if (pys[1] == s2[jjj + 1]) {
                        // 检查是否包含 h0 格式
                        if (s2[jjj + 1] == 'h') {
                            // Same two-letter initial step as in matchPinyinAt; if the second key
                            // letter is not h, item1 keeps the -1 from the failed attempt above.
                            item1 = matchPinyinAt(s1, ii + 1, s2, jjj + 2, keylen, 1,
                                    ignoreCase);
                        }
                        if (item1 >= 0) {
                            // 测试前面是否有连续匹配的
                            int iii = jjj;
                            int ii2 = ii;

                            while (--iii >= 0 && --ii2 >= 0 && s2[iii] == s1[ii2]) {
                                item1++;
                            }

                            // 如果匹配到最后才返回
                            if (iii == -1) {
                                Log.e("xxx", "matcher：" + item1);

                                final int[] indices = new int[2];
                                final int end = ((Integer)alist.get(ii2 + item1 - 1))
                                        .intValue();
                                final int begin = ((Integer)alist.get(ii2)).intValue();

                                indices[0] = ii2 + begin;
                                indices[1] = end + item1 - begin;
                                return indices;
                            }
                            break;
                        }

                        // 匹配拼音
                        int tmp = 2;
                        // Compares the reading from its third letter, so only a full spelling is
                        // consumed; a partial one moves on to the next reading.
                        for (int i = jjj + 2; tmp < len && i < keylen; i++, tmp++) {
                            if (pys[tmp] != s2[i]) {
                                break;
                            }
                        }

                        if (tmp == len) {
                            // 继续匹配
                            item1 = matchPinyinAt(s1, ii + 1, s2, jjj + tmp, keylen, 1,
                                    ignoreCase);
                            if (item1 < 0) {
                                continue;
                            }

                            // 测试前面是否有连续匹配的
                            int iii = jjj;
                            int ii2 = ii;

                            while (--iii >= 0 && --ii2 >= 0 && s2[iii] == s1[ii2]) {
                                item1++;
                            }

                            // 如果匹配到最后才返回
                            if (iii == -1) {
                                Log.e("xxx", "matcher：" + item1);

                                final int[] indices = new int[2];
                                final int end = ((Integer)alist.get(ii2 + item1 - 1))
                                        .intValue();
                                final int begin = ((Integer)alist.get(ii2)).intValue();

                                indices[0] = ii2 + begin;
                                indices[1] = end + item1 - begin;
                                return indices;
                            }
                            break;
                        }
                    }
                } // while
            } // for j
        } // i
        // No anchor led to a full match of the key.
        return null;
    }

    // //
    // 工具方法
    // //
    /**
     * 过滤空白字符
     */
    private static String stripWhitespace(final String str) {
        // Removes only spaces and newlines, the same characters matchIndices drops from the
        // searched string; tabs and other whitespace stay.
        final char[] ch = str.toCharArray();
        final StringBuffer buffer = new StringBuffer();

        // 过滤字符串
        for (final char c : ch) {
            if (c != ' ' && c != '\n') {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }

    /**
     * 获取字母的位置
     */
    private static int indexOfLetter(final char[] box, final int start) {
        final int len = box.length;
        int pos;

        // Only ASCII letters count; returns -1 when none is found from start on.
        for (pos = start; pos < len; pos++) {
            if ((box[pos] <= 'z' && box[pos] >= 'a') || (box[pos] <= 'Z' && box[pos] >= 'A')) {
                return pos;
            }
        }
        return -1;
    }

    /**
     * 是否以a, o, e开头
     */
    private static boolean isAoeVowel(final char c) {
        // Letters for which the pinyin branches demand the full reading rather than the initial
        // alone.
        return (c == 'a' || c == 'e' || c == 'o');
    }

    /**
     * 判断中文
     */
    public static final boolean isChinese(final char c) {
        // A character counts as Chinese only in the basic CJK unified block, its extension A, or
        // the compatibility block; characters in other blocks get no pinyin matching.
        final UnicodeBlock ub = UnicodeBlock.of(c);
        return ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A;
    }

    // ///
    // 接口方法
    // ///
    /**
     * 匹配（忽略大小写）
     */
    public static int[] matchIgnoreCase(final String recording, final String cursor) {
        if (recording == null || cursor == null || recording.length() == 0 || cursor.length() == 0) {
            return null;
        }
        // Both strings are lowercased and true is passed, so the pinyin branches skip their own
        // case folding; the result is [start, length] in the original string, or null.
        return matchIndices(recording.toLowerCase(), cursor.toLowerCase(), true);
    }

    /**
     * 匹配（精确）
     */
    public static int[] matchExact(final String str, final String sequence) {
        if (str == null || sequence == null || str.length() == 0 || sequence.length() == 0) {
            return null;
        }
        // Literal characters must match case exactly; only the key letter compared with a
        // reading's first letter is folded to lowercase.
        return matchIndices(str, sequence, false);
    }

}
