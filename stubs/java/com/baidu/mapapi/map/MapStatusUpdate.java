// Stand-in for the Baidu map SDK's MapStatusUpdate: a camera change, which the stand-in map does
// not apply (nothing is drawn).
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
}
