// Stand-in for the Baidu Location SDK (com.baidu.location): the position comes from the JVM settings normevex.location.lat / normevex.location.lng instead of a location device.
package com.baidu.location;

import java.util.List;

/**
 * A found position. Only latitude and longitude are known here: address parts and nearby points
 * come from Baidu's servers, which are not reachable, so they are null; radius and direction are 0.
 */
public class BDLocation {
    private final double mLatitude;
    private final double mLongitude;

    BDLocation(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return 0f;
    }

    public float getDirection() {
        return 0f;
    }

    public List<Poi> getPoiList() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }
}
