// Stand-in for the Baidu Location SDK (com.baidu.location): the position comes from the JVM settings normevex.location.lat / normevex.location.lng instead of a location device.
package com.baidu.location;

/**
 * A point of interest near a found position.
 */
public class Poi {
    private final String mName;

    public Poi(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
