// Stand-ins for every host the app talks to, started and stopped together, with the system properties
// that point the app at them.
package com.normevex.standin;

import java.io.IOException;

/**
 * The backend, the cloud socket (wired as the backend's push sink and socket address), a second cloud
 * socket on port 9000 for the socket test screen (taking any login), the MQTT broker, the Wi-Fi-bridge
 * gateway and the smart-config device, all on 127.0.0.1.
 */
public class StandIns {

    public static final String HOST = "127.0.0.1";
    private static final String[] PROPERTIES = {
            "normevex.server", "normevex.bridge", "normevex.smartconfig", "normevex.tcptest"};

    public final Backend backend = new Backend();
    public final CloudSocket cloud = new CloudSocket(backend, 0);
    public final CloudSocket testSocket = new CloudSocket(null, 9000);
    public final MqttBroker broker = new MqttBroker();
    public final BridgeDevice bridge = new BridgeDevice();
    public final SmartConfigResponder smartConfig = new SmartConfigResponder(backend);

    public StandIns start() throws IOException {
        backend.start();
        cloud.start();
        testSocket.start();
        backend.setPushSink(cloud);
        backend.setSocketAddress(cloud.host(), cloud.port());
        broker.start();
        bridge.start();
        smartConfig.start();
        System.setProperty("normevex.server", backend.baseUrl());
        System.setProperty("normevex.bridge", HOST);
        System.setProperty("normevex.smartconfig", HOST);
        System.setProperty("normevex.tcptest", HOST);
        return this;
    }

    public void stop() throws IOException {
        for (String property : PROPERTIES) {
            System.clearProperty(property);
        }
        smartConfig.stop();
        bridge.stop();
        broker.stop();
        testSocket.stop();
        cloud.stop();
        backend.shutdown();
    }
}
