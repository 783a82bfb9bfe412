// Stand-in for the Baidu map SDK's BitmapDescriptor: an icon, here just a drawable resource id
// that MapView shows in a marker's ImageView.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
