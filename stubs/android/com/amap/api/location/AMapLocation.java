// Stand-in for AMap location (com.amap.api.location.AMapLocation): one fix with its address.
// getErrorCode() is 0 for a fix; the stand-in uses 12 for "no location permission" and 13 for
// "the device holds no fix". Address parts are "" when unknown.
package com.amap.api.location;

public class AMapLocation {

    int errorCode;
    double latitude;
    double longitude;
    String province = "";
    String city = "";
    String district = "";
    String street = "";
    String streetNum = "";

    AMapLocation(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }
}
