/*
 * Holds server URLs in reassignable static fields and six avatar drawable ids in a fixed-length
 * array.
 */
package com.welrerex.chargingpile.session;

import com.welrerex.chargingpile.R;

public class AppConfig {

    public static String serverUrl = "http://203.0.113.10:8085/CPService/main";
    public static String imageUploadUrl = "http://203.0.113.10:8085/CPService/ImageUpload";
    public static String picBaseUrl = "http://203.0.113.10:8080/pic";

    /**
     * Only the reference is final; the elements can still be overwritten, and valid indexes run
     * from 0 to 5.
     */
    public static final int[] avatarResIds = {
            R.drawable.xtx_nan1,
            R.drawable.xtx_nan2,
            R.drawable.xtx_nan3,
            R.drawable.xtx_nv1,
            R.drawable.xtx_nv2,
            R.drawable.xtx_nv3,
    };
}
