// Stand-in for the Baidu map SDK's OverlayOptions: the base of what BaiduMap.addOverlay takes
// (only markers are used).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
