// Stand-in for the Baidu navi engine's BNaviModuleManager, which the app reaches by reflection
// through BaiduNaviSDKLoader to release the engine: destory() (the SDK's spelling) does nothing.
package com.baidu.navisdk;

public class BNaviModuleManager {
    public static void destory() {
    }
}
