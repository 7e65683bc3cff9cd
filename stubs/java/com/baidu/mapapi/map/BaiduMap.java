// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map): keeps the overlays, map status,
// info window and my-location data that the app hands it, has its TextureMapView draw them, and
// calls the marker click and drag listeners when markers are tapped or dragged on that view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    final TextureMapView view;
    final List<Overlay> overlays = new ArrayList<>();
    int mapType = MAP_TYPE_NORMAL;
    // Until the app moves the map, it shows Beijing's centre at city zoom.
    MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12.0f);
    InfoWindow infoWindow;
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    OnMarkerClickListener markerClickListener;
    OnMarkerDragListener markerDragListener;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    /**
     * The type is only stored here; this view draws no map tiles, so unlike the SDK, changing the
     * type changes nothing on screen.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options instanceof MarkerOptions
                ? new Marker(this, (MarkerOptions) options)
                : new Overlay(this, options);
        overlays.add(overlay);
        view.refresh();
        return overlay;
    }

    /**
     * The new status is applied at once and redrawn, whereas the SDK animates the move, so no
     * in-between states are ever drawn here.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        status = update.status;
        view.refresh();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        this.infoWindow = infoWindow;
        view.showInfoView(infoWindow.view);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.refresh();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.refresh();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }
}
