// Stand-in for the Baidu Location SDK (com.baidu.location): the position comes from the JVM settings normevex.location.lat / normevex.location.lng instead of a location device.
package com.baidu.location;

/**
 * Receives the positions a LocationClient finds.
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
