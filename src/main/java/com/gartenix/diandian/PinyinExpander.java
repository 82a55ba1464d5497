/*
 * Expands a text into every string of pinyin initials it could be read as, so typed abbreviations
 * can be matched against school names. Each character becomes a small array of options, and the
 * result is every way of picking one option per character, in character order. The combinations go
 * into a set, so readings that share an initial collapse into one string. Only the static method
 * does the work.
 */
package com.gartenix.diandian;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;

final class PinyinExpander {

    // 宿主Activity
    private final SchoolSelectActivity activity;
    
    public PinyinExpander(SchoolSelectActivity activity) {
        this.activity = activity;
    }

    // 把文字转换为所有可能的拼音首字母组合
    public static Set toPinyinVariants(String text) {

        char[] textArray = text.toCharArray();
        String[][] words = new String[text.length()][];
        String[] combinations = null;

        for (int i = 0; i < textArray.length; i++) {
            char c = textArray[i];
            String s = String.valueOf(c);

            // Only characters in the basic CJK range are looked up; a reading such as zhong1
            // contributes just its first letter, z.
            if (s.matches("[\\u4E00-\\u9FA5]+")) {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
                words[i] = new String[readings.length];
                for (int j = 0; j < readings.length; j++) {
                    words[i][j] = readings[j].substring(0, 1);
                }
            } else if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '*') {
                // 如果是字母、数字或*
                words[i] = new String[] { String.valueOf(textArray[i]) };
            } else {
                // Any other character contributes exactly one fixed option, so it never changes
                // the number of combinations.
                words[i] = new String[] { "null!" };
            }
        }
        // 所有拼音组合的数量
        int total = 1;

        // total is the product of the option counts; empty text leaves it at 1, which yields one
        // empty combination.
        for (int i = 0; i < words.length; i++) {
            total *= words[i].length;
        }
        combinations = new String[total];
        for (int i = 0; i < total; i++) {
            int product = 1;
            String combination = "";
            for (int j = 0; j < words.length; j++) {
                int options = words[j].length;
                product *= words[j].length;
                // This is mixed-radix counting, where product is the option product up to j. With
                // counts 2 and 3 (total=6), i=4 picks index 4/3%2=1, then 4/1%3=1.
                int pick = (i / (total / product)) % options;
                combination += words[j][pick];
            }
            combinations[i] = combination;
        }
        // Duplicate combinations, which come from two readings with the same initial, are merged
        // by the set.
        return new HashSet(Arrays.asList(combinations));
    }

}
