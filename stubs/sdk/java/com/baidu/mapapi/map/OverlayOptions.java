// Stand-in for the Baidu map SDK's OverlayOptions: what can be added to a BaiduMap (markers, polylines).
package com.baidu.mapapi.map;

public interface OverlayOptions {
}
