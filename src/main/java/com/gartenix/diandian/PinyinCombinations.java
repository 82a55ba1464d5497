/*
 * Expands a string into every initial-letter abbreviation it could have. A Chinese character
 * contributes the first letter of each of its pinyin readings. ASCII letters, digits and '*'
 * contribute themselves, and any other character contributes "null!". Readings that differ only in
 * tone give the same letter, and the returned set drops such duplicates.
 */
package com.gartenix.diandian;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;

final class PinyinCombinations {
	final BoardSelectActivity activity;

	public PinyinCombinations(BoardSelectActivity activity) {
		this.activity = activity;
	}

	public static Set toPinyinAbbreviations(String text) {
		char[] charArr = text.toCharArray();
		String[][] firstLetter = new String[text.length()][];
		for (int i = 0; i < charArr.length; i++) {
			char ch = charArr[i];
			String s = String.valueOf(ch);
			if (s.matches("[\\u4E00-\\u9FA5]+")) {
				// 汉字
				String[] readings = PinyinHelper.toHanyuPinyinStringArray(ch);
				firstLetter[i] = new String[readings.length];
				for (int j = 0; j < readings.length; j++) {
					firstLetter[i][j] = readings[j].substring(0, 1);
				}
			} else {
				// 大小写字母、数字或*
				if ((ch >= 65 && ch <= 90) || (ch >= 97 && ch <= 122)
						|| (ch >= 48 && ch <= 57) || ch == 42) {
					firstLetter[i] = new String[1];
					firstLetter[i][0] = String.valueOf(charArr[i]);
				} else {
					firstLetter[i] = new String[1];
					firstLetter[i][0] = "null!";
				}
			}
		}
		int sum = 1;
		for (int i = 0; i < firstLetter.length; i++) {
			sum *= firstLetter[i].length;
		}
		String[] result = new String[sum];
		for (int i = 0; i < sum; i++) {
			String word = "";
			int div = 1;
			// Mixed-radix counting: for combination i, character j takes option (i / (sum / div))
			// % count. For example, with counts 2 and 3 (sum 6), i = 4 picks option 4/3 % 2 = 1
			// and then option 4/1 % 3 = 1.
			for (int j = 0; j < firstLetter.length; j++) {
				div *= firstLetter[j].length;
				word += firstLetter[j][(i / (sum / div)) % firstLetter[j].length];
			}
			result[i] = word;
		}
		return new HashSet(Arrays.asList(result));
	}
}
