// Stand-in for the Baidu navi SDK's BNRouteGuideManager (a renderer: no guidance is drawn).
// onCreate(Activity, listener) returns a plain view naming the start and end of the route last
// given to BaiduNaviManager.launchNavigator; its "结束导航" text calls onNaviGuideEnd().
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class BNRouteGuideManager {
    public interface OnNavigationListener {
        void onNaviGuideEnd();
    }

    private static final BNRouteGuideManager INSTANCE = new BNRouteGuideManager();

    public static BNRouteGuideManager getInstance() {
        return INSTANCE;
    }

    public View onCreate(Activity activity, OnNavigationListener listener) {
        List<BNRoutePlanNode> route = BaiduNaviManager.getInstance().route;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        String start = route.get(0).getName();
        String end = route.get(route.size() - 1).getName();
        layout.addView(text(activity, "起点：" + (start == null ? "我的位置" : start)));
        layout.addView(text(activity, "终点：" + (end == null ? "" : end)));
        TextView exit = text(activity, "结束导航");
        exit.setOnClickListener(v -> listener.onNaviGuideEnd());
        layout.addView(exit);
        return layout;
    }

    public void onDestroy() {
    }

    private static TextView text(Activity activity, String s) {
        TextView t = new TextView(activity);
        t.setText(s);
        t.setPadding(24, 24, 24, 24);
        return t;
    }
}
