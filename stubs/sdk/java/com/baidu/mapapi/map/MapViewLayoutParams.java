// Stand-in for the Baidu map SDK's MapViewLayoutParams: the size of a view put on a MapView; its map position and
// offset need a real map's projection, so a plain MapView lays it out by size only.
package com.baidu.mapapi.map;

import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapViewLayoutParams extends FrameLayout.LayoutParams {
    public enum ELayoutMode { mapMode }

    MapViewLayoutParams(int width, int height) {
        super(width, height);
    }

    public static class Builder {
        private int width = WRAP_CONTENT, height = WRAP_CONTENT;

        public Builder layoutMode(ELayoutMode mode) {
            return this;
        }

        public Builder position(LatLng position) {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder yOffset(int yOffset) {
            return this;
        }

        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(width, height);
        }
    }
}
