// Stand-in for the Baidu Location SDK (com.baidu.location): the position comes from the JVM settings normevex.location.lat / normevex.location.lng instead of a location device.
package com.baidu.location;

/**
 * Settings of a location request, kept as given.
 */
public class LocationClientOption {

    /**
     * Only Hight_Accuracy here; Baidu's enum also has Battery_Saving and Device_Sensors.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    private LocationMode mLocationMode = LocationMode.Hight_Accuracy;
    private boolean mOpenGps;
    private String mCoorType;
    private int mScanSpan;
    private boolean mIsNeedAddress;
    private boolean mLocationNotify;
    private boolean mIsNeedLocationDescribe;
    private boolean mIsNeedLocationPoiList;
    private boolean mIgnoreKillProcess = true;
    private boolean mIgnoreCacheException = true;
    private boolean mEnableSimulateGps;

    public void setLocationMode(LocationMode mode) {
        mLocationMode = mode;
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    /**
     * Interval between fixes in ms; 0 asks for one fix per start or requestLocation.
     */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    public void setLocationNotify(boolean locationNotify) {
        mLocationNotify = locationNotify;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        mIsNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
        mIsNeedLocationPoiList = isNeedLocationPoiList;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        mIgnoreKillProcess = ignoreKillProcess;
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
        mIgnoreCacheException = ignoreCacheException;
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
        mEnableSimulateGps = enableSimulateGps;
    }
}
