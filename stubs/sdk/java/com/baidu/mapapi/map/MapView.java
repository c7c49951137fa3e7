// Stand-in for the Baidu map SDK's MapView (a map renderer): a plain FrameLayout that draws no map; it holds the
// views put on it and one BaiduMap that keeps what the app gives the map. It has no zoom controls to show and no
// native resources to pause or free.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
