// Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map): an icon at a position, with a
// Bundle of extra info; a draggable one moves when dragged on the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    LatLng position;
    private Bundle extraInfo;

    Marker(BaiduMap map, MarkerOptions options) {
        super(map, options);
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
