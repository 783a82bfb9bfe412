// Stand-in for the Baidu search SDK's GeoCoder (a server): a small working geocoder over
// stub/places.json. An address naming a place gives that place; otherwise the address or the
// city naming a city centre (with or without the trailing "市") gives the centre; otherwise
// RESULT_NOT_FOUND. Answered to the listener on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.PoiInfo;

public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        LatLng found = null;
        for (PoiInfo p : PlaceData.places()) {
            if (p.name.equals(option.address) || p.address.equals(option.address)) {
                found = p.location;
                break;
            }
        }
        for (PoiInfo c : PlaceData.cities()) {
            if (found == null && (sameCity(c.name, option.address) || sameCity(c.name, option.city))) {
                found = c.location;
            }
        }
        GeoCodeResult result = new GeoCodeResult(found);
        main.post(() -> {
            if (listener != null) {
                listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    private static boolean sameCity(String a, String b) {
        return b != null && strip(a).equals(strip(b.trim()));
    }

    private static String strip(String s) {
        return s.endsWith("市") ? s.substring(0, s.length() - 1) : s;
    }
}
