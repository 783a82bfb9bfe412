/*
 * Produces MD5 digests and renders them as uppercase hexadecimal text. md5Hex chains the steps: it
 * encodes the string to bytes, hashes them with md5, then passes the 16 digest bytes through
 * toHex, which calls byteToHex once per byte.
 */
package com.welrerex.chargingpile.e;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p>MD5 工具类</p>
 */
public class Md5Util {
    /**
     * 将字节转换为十六进制
     */
    public static String toHex(byte[] bytes) {
        // Each byte adds exactly two characters, so a 16-byte MD5 digest yields a 32-character
        // string.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(byteToHex(bytes[i]));
        }
        return sb.toString();
    }

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};

    /**
     * <p>将一个字节转换为16进制的字符串</p>
     */
    private static String byteToHex(byte b) {
        // Java bytes are signed, so values from -128 to -1 are shifted into 128 to 255. For
        // example, byte -1 becomes 255, which renders as "FF".
        int n = b;
        if (n < 0)
            n = 256 + n;
        // d1 is the high nibble and d2 the low nibble. For example, 171 gives 10 and 11, which
        // index to "A" and "B", producing "AB".
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * <p> 计算 md5 值</p>
     */
    public static byte[] md5(byte[] bytes)
            throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        return md.digest(bytes);
    }

    public static String md5Hex(String text) throws NoSuchAlgorithmException {
        // String.getBytes() uses the platform default charset, so the hash of non-ASCII text
        // depends on that encoding.
        return toHex(md5(text.getBytes()));
    }
}
