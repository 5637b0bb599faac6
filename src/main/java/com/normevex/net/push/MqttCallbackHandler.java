/*
 * Handles events on an open MQTT connection for PushService: a lost connection clears the shared
 * client, and incoming messages and delivery receipts are only logged.
 */
package com.normevex.net.push;

import android.content.Context;

import com.normevex.ui.base.X2Application;
import com.normevex.util.CommonUtil;
import com.normevex.util.Logger;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttCallbackHandler implements MqttCallback {
    Logger logger=Logger.getLogger(MqttCallbackHandler.class);
    private Context context;
    private String clientId;

    public MqttCallbackHandler(Context context, String clientId) {
        this.context = context;
        this.clientId = clientId;
    }

    @Override
    public void connectionLost(Throwable throwable) {
        logger.e("mqtt#MqttCallbackHandler/connectionLost");
        // The client is cleared only while PushService is running, so a loss reported after the
        // service stopped leaves the state as onDestroy set it.
        if (CommonUtil.isServiceRunning(X2Application.getApp(), PushService.class.getName())) {
            PushService.onPushDisconnect();
        }
    }

    @Override
    public void messageArrived(String topicName, MqttMessage message)
            throws Exception {
        logger.e("mqtt#MqttCallbackHandler/messageArrived:Topic="+topicName);
        // The payload bytes are decoded with the platform default charset, which is UTF-8 on
        // Android.
        String str2 = new String(message.getPayload());
        logger.e("mqtt#MsgContent="+str2);

    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        logger.e("mqtt#MqttCallbackHandler/deliveryComplete");
    }
}
