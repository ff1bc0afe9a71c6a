/*
 * Converts a string to toneless lowercase pinyin one Chinese character at a time, leaving every
 * other character unchanged and writing ü as v.
 */
package com.albetix.phone.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {
    /**
     * 获取汉字串拼音，非汉字字符不变
     *
     * @param text 汉字字符串
     * @return 汉语拼音
     */
    public static String getPingYin(String text) {

        //初始化拼音工具类
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE); // 设置为全小写
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE); // 设置为不带音调
        outputFormat.setVCharType(HanyuPinyinVCharType.WITH_V); // 设置ü显示为v

        //判断参数：（1）空（2）不需要吧为null的集合转成拼音
        if (text == null || text.length() <= 0 || "null".equals(text)) {
            return "*"; //特殊情况统一返回‘*’
        }
        text = text.trim();
        char[] chars = text.toCharArray();

        StringBuffer output = new StringBuffer("");

        /**
         * 提取每个字符的拼音，并添加入之前创建的StringBuffer对象中
         */
        try {
            for (int i = 0; i < chars.length; i++) {
                // Only characters in U+4E00–U+9FA5 are looked up; a character with several
                // readings gets its first one, and a null or empty lookup keeps the character
                // itself.
                if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) {//如果字符是中文,则将中文转为汉语拼音，并取第一个读音
                    String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(chars[i], outputFormat);
                    output.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : Character.toString(chars[i]));
                } else {//如果字符不是中文,则不转换
                    output.append(Character.toString(chars[i]));
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return output.toString();

    }
}
