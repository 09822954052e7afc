package com.aldelin.mobile.library.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

/**
 * 拼音工具
 */
public class PinYinUtils {

    /**
     * 获取汉字串的拼音首字母(小写)，非汉字的字母数字保留，其余字符忽略
     */
    public static String getPinYinHeadChar(String text, HanyuPinyinOutputFormat format) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) {
                pinyins = null;
            }
            if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
                c = pinyins[0].charAt(0);
            }
            c = Character.toLowerCase(c);
            if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
