// Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map): something added to a BaiduMap,
// drawn while it is visible and until it is removed.
package com.baidu.mapapi.map;

public class Overlay {

    final BaiduMap map;
    final OverlayOptions options;
    boolean visible = true;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        map.view.refresh();
    }

    public boolean isVisible() {
        return visible;
    }

    public void remove() {
        map.overlays.remove(this);
        map.view.refresh();
    }
}
