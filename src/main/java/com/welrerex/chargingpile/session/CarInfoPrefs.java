/*
 * Checks and clears the car details kept in SharedPreferences under fixed keys.
 */
package com.welrerex.chargingpile.session;

import android.content.SharedPreferences;

public class CarInfoPrefs {
    public static boolean isCarInfoMissing(SharedPreferences prefs) {
        // Returns true if any of the five keys is absent or empty, since the default is an empty
        // string; carType is not checked.
        return prefs.getString("city", "").isEmpty()
                || prefs.getString("cityCode", "").isEmpty()
                || prefs.getString("hphm", "").isEmpty()
                || prefs.getString("engineno", "").isEmpty()
                || prefs.getString("classno", "").isEmpty();
    }

    public static void clearCarInfo(SharedPreferences prefs) {
        // Removes carType as well. apply() updates memory at once and writes to disk in the
        // background.
        prefs.edit()
                .remove("city")
                .remove("cityCode")
                .remove("hphm")
                .remove("engineno")
                .remove("classno")
                .remove("carType")
                .apply();
    }
}
