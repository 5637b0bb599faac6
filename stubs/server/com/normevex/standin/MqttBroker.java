// Stand-in for the push MQTT broker: the served Moquette broker on 127.0.0.1:61616, kept in memory.
package com.normevex.standin;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.util.Properties;

/**
 * The broker the app's PushService connects to at tcp://{host of the base URL}:61616.
 */
public class MqttBroker {

    public static final int PORT = 61616;

    private final Server server = new Server();

    public MqttBroker start() throws IOException {
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(PORT));
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("telemetry_enabled", "false");
        server.startServer(new MemoryConfig(properties));
        return this;
    }

    public void stop() {
        server.stopServer();
    }
}
