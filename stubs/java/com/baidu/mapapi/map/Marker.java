// Stand-in for the Baidu map SDK's Marker: a marker on the map, shown by MapView as a small
// ImageView child (tagged with this Marker) whose tap reaches the marker-click listener.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public final class Marker {
    private final String title;
    private final LatLng position;
    private final Bundle extraInfo;
    final ImageView view;

    Marker(MarkerOptions options, ImageView view) {
        this.title = options.title;
        this.position = options.position;
        this.extraInfo = options.extraInfo;
        this.view = view;
        setIcon(options.icon);
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setIcon(BitmapDescriptor icon) {
        if (icon != null) {
            view.setImageResource(icon.resId);
        }
    }
}
