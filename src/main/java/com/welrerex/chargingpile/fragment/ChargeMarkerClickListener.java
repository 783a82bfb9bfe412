/*
 * Adapts the map's marker click callback to ChargeFragment.onMarkerClick and returns that method's
 * boolean to the map unchanged; instances come only from create, since the constructor is private.
 */
package com.welrerex.chargingpile.fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

final class ChargeMarkerClickListener implements BaiduMap.OnMarkerClickListener {

    private final ChargeFragment fragment;

    private ChargeMarkerClickListener(ChargeFragment fragment) {
        this.fragment = fragment;
    }

    public static BaiduMap.OnMarkerClickListener create(ChargeFragment fragment) {
        return new ChargeMarkerClickListener(fragment);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return fragment.onMarkerClick(marker);
    }
}
