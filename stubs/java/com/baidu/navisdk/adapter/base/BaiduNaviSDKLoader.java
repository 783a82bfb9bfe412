// Stand-in for the Baidu navi SDK's BaiduNaviSDKLoader: there is no separately loaded engine, so
// the "SDK class loader" is the one that loaded these stand-ins.
package com.baidu.navisdk.adapter.base;

public class BaiduNaviSDKLoader {
    public static ClassLoader getSDKClassLoader() {
        return BaiduNaviSDKLoader.class.getClassLoader();
    }
}
