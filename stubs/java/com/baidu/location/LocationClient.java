// Stand-in for Baidu location's LocationClient (a device: no positioning here). start() reports
// one fix to the registered listeners, posted on the main looper, taken from system properties:
// stub.location.lat (34.7466), stub.location.lng (113.6253), stub.location.city ("郑州市"),
// stub.location.cityCode ("410100"), stub.location.type (161). A type other than 61/66/161 is
// reported as a failed fix: the code only, without coordinates or city.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        main.post(() -> {
            if (!started) {
                return;
            }
            BDLocation fix = currentFix();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(fix);
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation currentFix() {
        BDLocation fix = new BDLocation();
        int type = Integer.parseInt(System.getProperty("stub.location.type", "161"));
        fix.setLocType(type);
        if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation) {
            fix.setLatitude(Double.parseDouble(System.getProperty("stub.location.lat", "34.7466")));
            fix.setLongitude(Double.parseDouble(System.getProperty("stub.location.lng", "113.6253")));
            fix.setRadius(30f);
            fix.setCity(System.getProperty("stub.location.city", "郑州市"));
            fix.setCityCode(System.getProperty("stub.location.cityCode", "410100"));
        }
        return fix;
    }
}
