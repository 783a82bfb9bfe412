// Stand-in for the Baidu engine's VDeviceAPI: no network-change callback is ever set, so
// unsetNetworkChangedCallback() does nothing.
package com.baidu.vi;

public class VDeviceAPI {
    public static void unsetNetworkChangedCallback() {
    }
}
