/*
 * Hosts the navigation SDK's guidance screen by forwarding this activity's create and destroy to
 * BNRouteGuideManager, which supplies the view to show.
 */
package com.welrerex.chargingpile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.adapter.BNRouteGuideManager;

/**
 * 导航页面，显示导航引擎的诱导界面
 */
public class BNGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes finish as the callback the manager can use to close this screen; a null view
        // leaves the activity without content.
        View view = BNRouteGuideManager.getInstance().onCreate(this, this::finish);
        if (view != null) {
            setContentView(view);
        }
    }

    @Override
    protected void onDestroy() {
        BNRouteGuideManager.getInstance().onDestroy();
        super.onDestroy();
    }
}
