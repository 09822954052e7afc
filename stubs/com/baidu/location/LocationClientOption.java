package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's request options (com.baidu.location.LocationClientOption).
 */
public class LocationClientOption {
    boolean openGps;
    String coorType;
    int scanSpan;
    boolean isNeedAddress;

    public LocationClientOption() {
    }

    /** Also ask the GPS provider, not only the network one. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Only stored: coordinates pass through unchanged. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between fixes; below 1000 a single fix is delivered. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** Fill city and address of each fix (from Android's Geocoder). */
    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
