/*
 * Holds small string helpers, one of which keeps its tally in an instance field.
 */
package com.welvidex.gophar.util;

/**
 * 字符串处理工具类。
 *
 */
public class StringUtils {
    private int count = 0;

    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    /**
     * 统计字符出现的次数
     */
    public int countOccurrences(String s, String key) {
        if (!s.contains(key)) {
            return 0;
        }
        // Each call that finds the key adds one to the field, then recurses on the text after that
        // match. Matches do not overlap, so "aaaa" with key "aa" counts 2.
        count++;
        int index = s.indexOf(key);
        String part = s.substring(index + key.length());
        countOccurrences(part, key);

        return count;
    }

    /**
     * 寻找在指定起始位置后出现指定子串的索引位置。
     *
     * @param str       字符串
     * @param seek      待寻找的子串
     * @param prevIndex 起始位置，从此位置开始寻找子串。
     * @return int 成功找到则为子串在字符串的索引位置，未找到则返回-1。
     */
    public static int indexOfAfter(String str, String seek, int prevIndex) {
        // Starts the search one seek-length past prevIndex. For example, "a,b,c" with "," and
        // prevIndex 1 searches from 2 and returns 3.
        return str.indexOf(seek, prevIndex + seek.length());
    }
}
