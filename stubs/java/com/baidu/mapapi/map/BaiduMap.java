// Stand-in for the Baidu map SDK's BaiduMap (a renderer: nothing is drawn, the camera and the
// "my location" layer are not kept; each camera change is reported to the status listener as a
// start, then a finish). It keeps the markers; each
// marker is a small ImageView child of the MapView, tagged with its Marker, whose tap calls the
// OnMarkerClickListener. onMapLoaded() fires once, after the MapView has been laid out.
package com.baidu.mapapi.map;

import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private OnMapLoadedCallback loadedCallback;
    private OnMarkerClickListener markerListener;
    private OnMapStatusChangeListener statusListener;
    boolean loaded;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    /** Called by MapView after a layout pass. */
    void laidOut() {
        if (!loaded && loadedCallback != null) {
            loaded = true;
            loadedCallback.onMapLoaded();
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public Marker addOverlay(OverlayOptions options) {
        // Any overlay other than a MarkerOptions throws ClassCastException here, unlike the Baidu
        // SDK, which also draws polylines, circles and its other overlay kinds.
        MarkerOptions o = (MarkerOptions) options;
        ImageView image = new ImageView(view.getContext());
        Marker marker = new Marker(o, image);
        image.setTag(marker);
        image.setOnClickListener(v -> {
            if (markerListener != null) {
                markerListener.onMarkerClick(marker);
            }
        });
        markers.add(marker);
        view.addView(image, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public void clear() {
        for (Marker m : markers) {
            view.removeView(m.view);
        }
        markers.clear();
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (statusListener != null) {
            MapStatus status = new MapStatus();
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }
}
