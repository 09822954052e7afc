package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation).
 * Coordinates are kept as given; city and address come from the fix's Address.
 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius;
    private Address addr;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Accuracy of the fix, in metres. */
    public float getRadius() {
        return radius;
    }

    void setRadius(float radius) {
        this.radius = radius;
    }

    public void setAddr(Address addr) {
        this.addr = addr;
    }

    public String getCity() {
        return addr == null ? null : addr.city;
    }

    public String getAddrStr() {
        return addr == null ? null : addr.address;
    }
}
