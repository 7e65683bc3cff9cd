// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): a position fix with its
// accuracy radius in metres. The stand-in's fixes all count as network ones.
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final float radius;

    /**
     * Package-private and fixed at construction here; the SDK's BDLocation has a public
     * constructor and setters.
     */
    BDLocation(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return TypeNetWorkLocation;
    }
}
