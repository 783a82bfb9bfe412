/*
 * Receives each location fix from the Baidu location SDK and stores it through
 * TjnyApplication.setLocation so that the rest of the app can read it.
 */
package com.welrerex.chargingpile.d;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.welrerex.chargingpile.TjnyApplication;

public class LocationReceiver implements BDLocationListener {
    @Override
    public void onReceiveLocation(BDLocation location) {
        TjnyApplication.setLocation(location);
    }
}
