// Stand-in for the Baidu navi SDK's BaiduNaviManager (a renderer/engine: nothing is computed).
// init(...) reports start, key check OK and success to its listener on the main looper;
// launchNavigator(...) keeps the route (start first, end last) for BNRouteGuideManager and calls
// onJumpToNavigator() on the main looper.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduNaviManager {
    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private static boolean inited;
    private final Handler main = new Handler(Looper.getMainLooper());
    List<BNRoutePlanNode> route;

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public static boolean isNaviInited() {
        return inited;
    }

    public void init(Activity activity, String sdcardRootPath, String appFolderName,
                     NaviInitListener listener, Object ttsCallback, Handler ttsHandler,
                     Object ttsStateListener) {
        main.post(() -> {
            inited = true;
            listener.initStart();
            listener.onAuthResult(0, "");
            listener.initSuccess();
        });
    }

    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference,
                                   boolean realGuide, RoutePlanListener listener) {
        route = new ArrayList<>(nodes);
        main.post(listener::onJumpToNavigator);
        return true;
    }
}
