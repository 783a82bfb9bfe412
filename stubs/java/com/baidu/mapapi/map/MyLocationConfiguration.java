// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the "my location" layer looks
// (not drawn, so not kept).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
