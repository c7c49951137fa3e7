// Stand-in for the Baidu map SDK's BaiduMap (the map renderer's controller): keeps the overlays, markers and status
// it is given. Nothing is drawn and no map point is ever tapped, so the location layer and click listeners do nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final List<Object> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(null, 12); // no centre yet, a city-wide zoom

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public Object addOverlay(OverlayOptions options) {
        Object overlay = options instanceof MarkerOptions ? new Marker((MarkerOptions) options) : options;
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
    }

    /**
     * Applied at once here; Baidu's map moves to the new status over an animation.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }
}
