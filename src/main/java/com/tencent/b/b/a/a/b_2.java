/*
 * Builds a byte array by hashing, via Md5Util.md5Hex, an eight-character slice of appId,
 * timestamp, nonce and a fixed suffix joined together.
 */
package com.tencent.b.b.a.a;

import com.welrerex.chargingpile.e.Md5Util;

import java.security.NoSuchAlgorithmException;

public final class b_2 {

    public static byte[] a(String appId, int timestamp, String noncestr) throws NoSuchAlgorithmException {
        StringBuffer sb = new StringBuffer();
        if (appId != null) {
            sb.append(appId);
        }
        // Only characters 1 to 8 are kept; the nine-character suffix guarantees enough length, so
        // later input never changes the hash.
        return Md5Util.md5Hex(sb.append(timestamp).append(noncestr).append("mMcShCsTr").toString().substring(1, 9))
                .getBytes();
    }


}
