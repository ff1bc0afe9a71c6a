/*
 * Turns a string into the lowercase hexadecimal text of its MD5 digest, taking the string's bytes
 * in the platform default charset; any exception, including one from a null argument, is printed
 * and yields null.
 */
package com.albetix.phone.utils;

import java.security.MessageDigest;

/**
 * MD5加密算法
 */

public class MD5Util {

    private static char[] sHexDigits = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String getMD5(String str) {//对字符串进行加密
        try {
            byte[] btInput = str.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");// 获得MD5摘要算法的 MessageDigest 对象
            mdInst.update(btInput);// 使用指定的字节更新摘要
            byte[] md = mdInst.digest();// 获得密文
            int j = md.length;
            char[] chars = new char[j * 2];// 把密文转换成十六进制的字符串形式
            int k = 0;
            // Each digest byte becomes two characters, high nibble first, and the mask drops the
            // sign bits the shift brings in: byte 0xA5 gives "a5", so the 16-byte digest yields 32
            // characters.
            for (byte byte0 : md) {
                chars[k++] = sHexDigits[byte0 >>> 4 & 0xf];
                chars[k++] = sHexDigits[byte0 & 0xf];
            }
            return new String(chars);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
