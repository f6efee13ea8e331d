/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters. If the algorithm
 * or the encoding is unavailable, it returns one of the two message strings instead of a hash.
 */
package com.rallevel.partner.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    /**
     * 不支持的加密方式
     */
    public static String errorAlgorithm = "不支持此种加密方式";
    /**
     * 不支持的编码格式
     */
    public static String errorEncoding = "不支持的编码格式";

    /**
     * 获取给定字符串的MD5
     *
     * @param str 给定的字符串
     * @return MD5
     */
    public static String md5(String str) {
        String result;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes("UTF-8"));
            result = toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            result = errorAlgorithm;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = errorEncoding;
        }
        return result;
    }

    /**
     * 转化为16进制
     *
     * @param bytes 字节数组
     * @return 16进制字符串
     */
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        int count;
        for (byte b : bytes) {
            count = b & 0xFF;
            // Values up to 0xF get a leading zero so every byte yields two characters: byte 0x0A
            // becomes "0a", and byte -1 becomes 255 and then "ff".
            if (count <= 0xF) {
                sb.append(0);
            }
            sb.append(Integer.toHexString(count));
        }
        return sb.toString().toLowerCase();
    }
}
