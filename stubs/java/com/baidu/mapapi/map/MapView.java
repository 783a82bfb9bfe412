// Stand-in for the Baidu map SDK's MapView (a renderer can't be had): a plain FrameLayout whose
// BaiduMap shows markers as child views; the lifecycle calls do nothing.
package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map;

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!map.loaded) {
            post(map::laidOut);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
