// Stand-in for the push MQTT broker: the served Moquette broker on 127.0.0.1:61616, kept in memory.
package com.normevex.standin;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The broker the app's PushService connects to at tcp://{host of the base URL}:61616.
 */
public class MqttBroker {

    public static final int PORT = 61616;

    private final Server server = new Server();
    private final List<String> topics = new CopyOnWriteArrayList<>();

    public MqttBroker start() throws IOException {
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(PORT));
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("telemetry_enabled", "false");
        server.startServer(new MemoryConfig(properties), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "standin";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                topics.add(message.getTopicFilter());
            }
        }));
        return this;
    }

    /** The topic filters clients have subscribed to, in order. */
    public List<String> topics() {
        return topics;
    }

    public void stop() {
        server.stopServer();
    }
}
