/*
 * Receives the outcome of the subscribe in PushService.startSubscriber and only logs it.
 */
package com.normevex.net.push;

import android.content.Context;

import com.normevex.util.Logger;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class SubcribeCallBackHandler implements IMqttActionListener {
    Logger logger=Logger.getLogger(SubcribeCallBackHandler.class);
    private final Context context;

    public SubcribeCallBackHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(IMqttToken iMqttToken) {
        logger.e("SubcribeCallBackHandler/onSuccess");
    }

    @Override
    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
        // A failed subscription is not retried, and another subscribe happens only after a later
        // successful connect.
        logger.e("SubcribeCallBackHandler/onFailure");
    }
}
