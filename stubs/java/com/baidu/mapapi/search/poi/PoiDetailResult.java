// Stand-in for the Baidu search SDK's PoiDetailResult: named by the listener interface; the
// stand-in never runs detail searches.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
