/*
 * Runs the MQTT push connection as an Android service, and keeps the client, its id and the start
 * intent in static fields shared with the callback handlers. onStartCommand builds and connects a
 * client only when none exists. ConnectCallBackHandler then calls startSubscriber, and a failure
 * or loss reaches onPushDisconnect, which clears the client so a later start reconnects. onDestroy
 * and disConnectPush disconnect, release and clear it.
 */
package com.normevex.net.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.squareup.otto.Subscribe;
import com.normevex.constant.BaseConstance;
import com.normevex.manager.LoginManager;
import com.normevex.ottobus.event.PushEvent;
import com.normevex.util.CommonUtil;
import com.normevex.util.Logger;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

public class PushService extends Service {
    Logger logger = Logger.getLogger(PushService.class);

    private static String clientID;
    private static final String IP = "203.0.113.10";
    private static final String PORT = "61616";
    private static String SUBSCRIBER_TOPIC = "X2intells_push";
    private static MqttAndroidClient client;
    private static Intent mIntent;
    /**
     * Set from the stored intent on each start command, so it stays empty until the first one and
     * becomes null if null was passed.
     */
    public static String userId = "";

    /**
     * Returns true when startService was never called, and otherwise the platform result for the
     * stored intent.
     */
    public static boolean stopService(Context context) {
        if (mIntent == null) {
            return true;
        }
        return context.stopService(mIntent);
    }

    public static void startService(Context context, String userId) {
        mIntent = new Intent(context, PushService.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("data", userId);
        context.startService(mIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger.e("mqtt#--onCreate--");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.e("mqtt#--onDestroy--");
        if (client != null) {
            try {
                client.disconnect();
                client.unregisterResources();
            } catch (MqttException e) {
                e.printStackTrace();
            } finally {
                client = null;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.e("mqtt#--onStartCommand-->");
        if (mIntent != null) {
            // Reads from the static intent saved by startService, not from the intent parameter.
            userId = mIntent.getStringExtra("data");
        }
        if (client == null) {
            logger.e("mqtt#--create new mqtt client-->");
            // clientID is also reused by startSubscriber to build the topic name.
            clientID = CommonUtil.getClientId(this) + LoginManager.getManager().readLoginInfo();
            // host part of BaseUrl, between "//" and the port separator
            String ip = BaseConstance.BaseUrl.substring(BaseConstance.BaseUrl.indexOf("/") + 2, BaseConstance.BaseUrl.lastIndexOf(":"));
            String port = PORT;
            startConnect(clientID, ip, port);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startConnect(String clientID, String ip, String port) {
        String uri = "tcp://" + ip + ":" + port;
        logger.e("mqtt#uri:" + uri + ", clientId:" + clientID);
        MqttConnectOptions options = new MqttConnectOptions();
        // Paho reads both in seconds: a 3000 s connect timeout and a 300 s keep-alive, so an idle
        // link is pinged every five minutes.
        options.setConnectionTimeout(3000);
        options.setKeepAliveInterval(300);
        client = new MqttAndroidClient(this, uri, clientID);
        client.setCallback(new MqttCallbackHandler(this, clientID));
        try {
            client.connect(options, this, new ConnectCallBackHandler(this));
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }


    public static void startSubscriber(Context context) {
        if (client != null) {
            try {
                // Subscribes at QoS 0 to X2intells_push_ followed by clientID.
                String myTopic = SUBSCRIBER_TOPIC + "_" + clientID;
                client.subscribe(myTopic, 0, context, new SubcribeCallBackHandler(context));
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    public static void onPushDisconnect() {
        // Unlike disConnectPush, it sends no disconnect, because it runs after the connection
        // failed or was lost, and it only releases resources.
        if (client != null) {
            client.unregisterResources();
            client = null;
        }
    }

    public static void disConnectPush() {
        if (client != null) {
            try {
                client.disconnect();
                client.unregisterResources();
            } catch (MqttException e) {
                e.printStackTrace();
            } finally {
                client = null;
            }
        }
    }

    @Subscribe
    public void PushEvent(PushEvent EventCode) {
        logger.e("mqtt#PushMessageEvent:" + EventCode);
        // Only code 8001 triggers the notification check, and other codes are just logged.
        if (EventCode.getCode() == 8001) {
            CommonUtil.isNotificationEnabled(this);
        }
    }
}
