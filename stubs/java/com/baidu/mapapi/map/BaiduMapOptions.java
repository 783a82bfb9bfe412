// Stand-in for the Baidu map SDK's BaiduMapOptions: the starting camera and zoom controls of a
// MapView, which the stand-in neither keeps nor draws.
package com.baidu.mapapi.map;

public final class BaiduMapOptions {
    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions mapStatus(MapStatus status) {
        return this;
    }
}
