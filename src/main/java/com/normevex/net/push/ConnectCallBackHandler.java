/*
 * Receives the outcome of the asynchronous MQTT connect that PushService starts: success moves on
 * to subscribing, and failure drops the client.
 */
package com.normevex.net.push;

import android.content.Context;

import com.normevex.util.Logger;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class ConnectCallBackHandler implements IMqttActionListener {
    Logger logger = Logger.getLogger(ConnectCallBackHandler.class);
    private Context context;

    public ConnectCallBackHandler(Context context) {
        this.context = context;
    }


    @Override
    public void onSuccess(IMqttToken iMqttToken) {
        logger.e("消息推送#ConnectCallBackHandler/onSuccess");
        // The subscription is chained here so it runs only once connected, and startSubscriber
        // does nothing if the client was already cleared.
        PushService.startSubscriber(context);
    }

    @Override
    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
        logger.e("消息推送#ConnectCallBackHandler/onFailure");
        // The failed client is released and cleared, so the next start command connects anew.
        PushService.onPushDisconnect();
    }
}
