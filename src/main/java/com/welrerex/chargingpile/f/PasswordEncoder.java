/*
 * Turns a password into its MD5 hex text; if MD5 is unavailable, an unchecked
 * IllegalStateException is thrown.
 */
package com.welrerex.chargingpile.f;

import com.welrerex.chargingpile.e.Md5Util;

import java.security.NoSuchAlgorithmException;

/**
 * <p>密码加密，提交和保存的都是密码的MD5值</p>
 */
public class PasswordEncoder {

    public static String encode(String password) {
        try {
            return Md5Util.md5Hex(password);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
