// Stand-in for the Baidu map SDK's BaiduMapOptions: the starting camera of a MapView (zoom
// controls are not drawn by the stand-in).
package com.baidu.mapapi.map;

public final class BaiduMapOptions {
    MapStatus mapStatus = new MapStatus.Builder().build();
    boolean zoomControlsEnabled = true;

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }

    public BaiduMapOptions mapStatus(MapStatus status) {
        mapStatus = status;
        return this;
    }
}
