/*
 * Converts dp and sp to pixels using the display's densities, and reports the screen width in
 * pixels.
 */
package com.welrerex.chargingpile.f;

import android.content.Context;

/**
 * <p>屏幕尺寸换算工具类</p>
 */
public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
