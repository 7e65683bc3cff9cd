// Stand-in for the Baidu map SDK's TextureMapView (com.baidu.mapapi.map), a renderer stand-in: a
// FrameLayout whose first child draws the BaiduMap's overlays (marker icons, circles, the
// my-location dot) in Web Mercator around the map status' centre, with no map tiles. A tap on a
// marker goes to the marker click listener; a draggable marker follows a drag and reports it to
// the marker drag listener. The info window's view is laid out above its point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class TextureMapView extends FrameLayout {

    private static final double TILE = 256.0;

    private final BaiduMap map;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        addView(new MapSurface(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls do nothing in this stub, while the SDK's view pauses, resumes and
     * releases its map rendering in them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    void refresh() {
        getChildAt(0).invalidate();
        requestLayout();
    }

    void showInfoView(View infoView) {
        if (infoView.getParent() != null) {
            ((ViewGroup) infoView.getParent()).removeView(infoView);
        }
        addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow infoWindow = map.infoWindow;
        if (infoWindow != null) {
            View infoView = infoWindow.view;
            float[] point = toScreen(infoWindow.position);
            int x = (int) point[0] - infoView.getMeasuredWidth() / 2;
            int y = (int) point[1] + infoWindow.yOffset - infoView.getMeasuredHeight();
            infoView.layout(x, y, x + infoView.getMeasuredWidth(), y + infoView.getMeasuredHeight());
        }
    }

    private double worldSize() {
        return TILE * Math.pow(2, map.status.zoom);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    float[] toScreen(LatLng point) {
        double size = worldSize();
        LatLng centre = map.status.target;
        double x = (mercatorX(point.longitude) - mercatorX(centre.longitude)) * size + getWidth() / 2.0;
        double y = (mercatorY(point.latitude) - mercatorY(centre.latitude)) * size + getHeight() / 2.0;
        return new float[]{(float) x, (float) y};
    }

    LatLng fromScreen(float x, float y) {
        double size = worldSize();
        LatLng centre = map.status.target;
        double mx = mercatorX(centre.longitude) + (x - getWidth() / 2.0) / size;
        double my = mercatorY(centre.latitude) + (y - getHeight() / 2.0) / size;
        double longitude = mx * 360.0 - 180.0;
        double latitude = 90.0 - 360.0 * Math.atan(Math.exp((my - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(latitude, longitude);
    }

    private float metresToPixels(double metres, double latitude) {
        double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(latitude)) / Math.pow(2, map.status.zoom);
        return (float) (metres / metresPerPixel);
    }

    private Drawable icon(Marker marker) {
        return getResources().getDrawable(((MarkerOptions) marker.options).icon.resourceId);
    }

    /** Marker icons stand on their point, centred horizontally. */
    private Marker markerAt(float x, float y) {
        for (int i = map.overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = map.overlays.get(i);
            if (overlay instanceof Marker && overlay.visible) {
                Drawable icon = icon((Marker) overlay);
                float[] point = toScreen(((Marker) overlay).position);
                if (Math.abs(x - point[0]) <= icon.getIntrinsicWidth() / 2f
                        && y <= point[1] && y >= point[1] - icon.getIntrinsicHeight()) {
                    return (Marker) overlay;
                }
            }
        }
        return null;
    }

    private class MapSurface extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Marker touched;
        private boolean dragging;

        MapSurface(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xFFF2EFE9);
            for (Overlay overlay : map.overlays) {
                if (!overlay.visible) {
                    continue;
                }
                if (overlay.options instanceof CircleOptions) {
                    CircleOptions circle = (CircleOptions) overlay.options;
                    float[] point = toScreen(circle.center);
                    float radius = metresToPixels(circle.radius, circle.center.latitude);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(circle.fillColor);
                    canvas.drawCircle(point[0], point[1], radius, paint);
                    if (circle.stroke != null) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(circle.stroke.strokeWidth);
                        paint.setColor(circle.stroke.color);
                        canvas.drawCircle(point[0], point[1], radius, paint);
                    }
                } else if (overlay instanceof Marker) {
                    Drawable icon = icon((Marker) overlay);
                    float[] point = toScreen(((Marker) overlay).position);
                    int left = (int) point[0] - icon.getIntrinsicWidth() / 2;
                    int top = (int) point[1] - icon.getIntrinsicHeight();
                    icon.setBounds(left, top, left + icon.getIntrinsicWidth(), top + icon.getIntrinsicHeight());
                    icon.draw(canvas);
                }
            }
            if (map.myLocationEnabled && map.myLocationData != null) {
                LatLng me = new LatLng(map.myLocationData.latitude, map.myLocationData.longitude);
                float[] point = toScreen(me);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0x331E88E5);
                canvas.drawCircle(point[0], point[1], metresToPixels(map.myLocationData.accuracy, me.latitude), paint);
                paint.setColor(0xFF1E88E5);
                canvas.drawCircle(point[0], point[1], 8 * getResources().getDisplayMetrics().density, paint);
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
                canvas.drawCircle(point[0], point[1], 8 * getResources().getDisplayMetrics().density, paint);
            }
        }

        /**
         * Touches only pick and drag markers: unlike the SDK's view, dragging empty map or
         * pinching never pans or zooms. The centre and zoom therefore change only through
         * BaiduMap.animateMapStatus.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touched = markerAt(event.getX(), event.getY());
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (touched != null && ((MarkerOptions) touched.options).draggable) {
                        if (!dragging) {
                            dragging = true;
                            if (map.markerDragListener != null) {
                                map.markerDragListener.onMarkerDragStart(touched);
                            }
                        }
                        touched.position = fromScreen(event.getX(), event.getY());
                        refresh();
                        if (map.markerDragListener != null) {
                            map.markerDragListener.onMarkerDrag(touched);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        if (map.markerDragListener != null) {
                            map.markerDragListener.onMarkerDragEnd(touched);
                        }
                    } else if (touched != null && touched == markerAt(event.getX(), event.getY())
                            && map.markerClickListener != null) {
                        map.markerClickListener.onMarkerClick(touched);
                    }
                    touched = null;
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    touched = null;
                    dragging = false;
                    return true;
                default:
                    return true;
            }
        }
    }
}
