// Stand-in for the Baidu map SDK's BaiduMap (a renderer: nothing is drawn). It keeps the camera
// (centre/zoom), the "my location" data and the markers; each marker is a small ImageView child
// of the MapView, tagged with its Marker, whose tap calls the OnMarkerClickListener.
// onMapLoaded() fires once, after the MapView has been laid out.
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
    private MapStatus status;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;
    private MyLocationData myLocation;
    private MyLocationConfiguration myLocationConfiguration;
    private boolean myLocationEnabled;
    boolean loaded;

    BaiduMap(MapView view, MapStatus status) {
        this.view = view;
        this.status = status;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (view.isLaidOut()) {
            view.post(this::laidOut);
        }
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
        MarkerOptions o = (MarkerOptions) options;
        ImageView image = new ImageView(view.getContext());
        Marker marker = new Marker(o, image);
        image.setTag(marker);
        image.setContentDescription(o.title);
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
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
    }
}
