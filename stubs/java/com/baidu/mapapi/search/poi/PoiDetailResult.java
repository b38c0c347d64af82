// Stand-in for the Baidu search SDK's PoiDetailResult (never produced here; a listener parameter).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
