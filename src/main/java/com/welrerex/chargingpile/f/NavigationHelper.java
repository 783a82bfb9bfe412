/*
 * Starts Baidu turn-by-turn navigation between two coordinates. A single shared instance uses
 * whichever activity was last passed to getInstance. startNavigation shows a loading indicator and
 * asks BaiduNaviManager to plan the route. RoutePlanCallback then hides the indicator and either
 * opens BNGuideActivity or shows a failure toast.
 */
package com.welrerex.chargingpile.f;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.welrerex.chargingpile.activity.BNGuideActivity;
import com.welrerex.chargingpile.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>导航辅助类</p>
 */

public class NavigationHelper {
    private static NavigationHelper instance;
    /**
     * This is static and overwritten on every getInstance call, so the callbacks use the activity
     * stored when they run, not necessarily the one that started the route.
     */
    private static Activity activity;

    public static NavigationHelper getInstance(Activity activity) {
        NavigationHelper.activity = activity;
        if (instance == null) {
            instance = new NavigationHelper();
        }
        return instance;
    }

    public void startNavigation(LatLng startLoc, LatLng endLoc, String startName, String endName) {
        // Returns before the loading indicator appears, so no dismiss call is needed on this path.
        if (startLoc == null || endLoc == null) {
            return;
        }


        // The loading indicator appears only for BaseActivity hosts; both callback methods hide it
        // again.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }

        // BNRoutePlanNode takes longitude before latitude, which is the reverse of the LatLng
        // field order. Both nodes are marked as BD09LL, matching the bd09ll coordinates that
        // LocationHelper requests.
        BNRoutePlanNode startNode = new BNRoutePlanNode(startLoc.longitude, startLoc.latitude,
                startName, null, BNRoutePlanNode.CoordinateType.BD09LL);
        //目的地
        BNRoutePlanNode endNode = new BNRoutePlanNode(endLoc.longitude, endLoc.latitude,
                endName, null, BNRoutePlanNode.CoordinateType.BD09LL);


        List<BNRoutePlanNode> nodes = new ArrayList<>();
        nodes.add(startNode);
        nodes.add(endNode);

        BaiduNaviManager.getInstance().launchNavigator(activity, nodes, 1, true,
                new RoutePlanCallback());
    }

    /**
     * An inner class, so it reaches the static activity at callback time.
     */
    class RoutePlanCallback implements BaiduNaviManager.RoutePlanListener {

        @Override
        public void onJumpToNavigator() {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).dismissLoading();
            }
            // The extras bundle is empty, so BNGuideActivity starts without extra data.
            Intent intent = new Intent(activity, BNGuideActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }

        @Override
        public void onRoutePlanFailed() {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).dismissLoading();
            }
            Toast.makeText(activity, "路线规划失败", Toast.LENGTH_SHORT).show();
        }
    }
}
