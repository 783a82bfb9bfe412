// Stand-in for the Getui push SDK's PushManager: there is no push service here, so initialize,
// bindAlias and unBindAlias record nothing and answer true. A push reaches the app as the push
// service's broadcast to its PushReceiver (extras PushConsts.CMD_ACTION and "payload").
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public boolean bindAlias(Context context, String alias) {
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        return true;
    }
}
