/*
 * Keeps one TCP link to a bridge address through the OkSocket library and turns its socket
 * callbacks into WiFiBridgeEvent posts on the Otto bus. setAddress must run before connect.
 * connect builds the connection with the 11-byte header reader, no automatic reconnection and a
 * one-minute pulse interval, then registers socketAction. Outgoing frames go out through
 * sendMessage as BridgeData, and incoming frames reach doPush, which raises a result event for one
 * service and command pair. socketAction and the public methods both read and clear the shared
 * manager and info fields, and callbacks post their events through the Handler given at creation.
 */
package com.normevex.net.socket;

import android.os.Handler;
import android.text.TextUtils;

import com.normevex.net.socket.entity.BridgeData;
import com.normevex.net.socket.entity.PulseData;
import com.normevex.net.socket.header.BridgeHeader;
import com.normevex.net.socket.header.Header;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.WiFiBridgeEvent;
import com.normevex.util.Logger;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.impl.client.PulseManager;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;
import com.xuhao.didi.socket.client.sdk.client.connection.NoneReconnect;

import java.nio.ByteOrder;

import org.json.JSONException;

public class WiFiBridgeManager {

    /**
     * Shared instance, created on the first getManager call.
     */
    private static WiFiBridgeManager mManager;
    private Logger logger = Logger.getLogger(WiFiBridgeManager.class);
    private ConnectionInfo info;
    private IConnectionManager manager;
    private String address;
    private int port;
    /**
     * Pulse interval in milliseconds: 2 * 30000 = 60000, one minute.
     */
    private long heartDelayTime = 2 * 30000;
    /**
     * Passed unchanged to setPulseFeedLoseTimes in connect.
     */
    private int heartAllowLost = -1;
    private IPulseSendable mPulseData;

    /**
     * Tells OkSocket how to cut the stream into frames: it reads 11 header bytes, then asks
     * getBodyLength how many body bytes follow.
     */
    IReaderProtocol reader = new IReaderProtocol() {
        @Override
        public int getHeaderLength() {
            return 11;
        }

        @Override
        public int getBodyLength(byte[] bytes, ByteOrder byteOrder) {
            // The decoded length field counts header and body together, so 11 is subtracted. A
            // frame built by BridgeData for a 4-byte body carries 15, which yields a 4-byte body
            // here.
            return new BridgeHeader().decode(bytes).getLength() - 11;
        }
    };

    /**
     * Receives the connection, read and write callbacks for the current manager. Except for the
     * start event in connect, bus posts go through mHandler, so subscribers run on that Handler's
     * thread.
     */
    private SocketActionAdapter socketAction = new SocketActionAdapter() {

        @Override
        public void onSocketIOThreadStart(String action) {
            super.onSocketIOThreadStart(action);
            logger.d("bridgeWiFi#IO Thread Created, Action[" + action + "]");
        }

        @Override
        public void onSocketIOThreadShutdown(String action, Exception e) {
            super.onSocketIOThreadShutdown(action, e);
            e.printStackTrace();
            logger.d("bridgeWiFi#IO Thread Destory, Action[" + action + "],exception:" + e.getMessage());
            // Drops the connection and clears state before announcing the shutdown with event code
            // 1.
            disConnect(new Exception("bridge Socket IO Shutdown!"));
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new WiFiBridgeEvent(1));
                }
            });
        }

        @Override
        public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
            logger.d("bridgeWiFi#socket open OK, IP[" + info.getIp() + "] Port[" + info.getPort() + "] Action[" + action + "]");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new WiFiBridgeEvent(2));
                }
            });
        }

        @Override
        public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
            logger.e("bridgeWiFi#socket open error, Action[" + action + "] Exception:" + e.getMessage());
            super.onSocketConnectionFailed(info, action, e);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Connection failure and disconnection both post event code 3, so subscribers
                    // cannot tell them apart by code.
                    BusProvider.getInstance().post(new WiFiBridgeEvent(3));
                }
            });
        }

        @Override
        public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
            logger.d("bridgeWiFi#socket finish Action[" + action + "],exception:" + e.getMessage());
            super.onSocketDisconnection(info, action, e);
            // Clears manager and info, so isConnect reports false and sendMessage returns null
            // until connect runs again.
            disConnect(new Exception("on Socket disconnection!"));
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new WiFiBridgeEvent(3));
                }
            });
        }

        @Override
        public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
            super.onSocketWriteResponse(info, action, data);
            // The cast holds because sendMessage only sends BridgeData. getData is the full frame
            // built by parse, check bytes included.
            BridgeData sendData = (BridgeData) data;
            logger.d("bridgeWiFi#brage message, sendData[" + sendData.getData().length + "]");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new WiFiBridgeEvent(5));
                }
            });
        }

        @Override
        public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
            super.onSocketReadResponse(info, action, data);
            logger.d("bridgeWiFi#receive message, receiveSize[" + data.getBodyBytes().length + "]");
            try {
                // Decodes the head bytes with Header and passes the body to doPush. If either
                // throws a JSONException, it is printed and the frame is dropped.
                doPush(new Header().decode(data.getHeadBytes()), data.getBodyBytes());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPulseSend(ConnectionInfo info, IPulseSendable pulseData) {
            super.onPulseSend(info, pulseData);
            PulseData data = (PulseData) pulseData;
            logger.d("bridgeWiFi#heart beat brage, size[" + data.getHeader().getLength() + "] data:" + data.getHeader().toString());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    /**
     * The Handler is used only when the instance is first created; later calls return the same
     * instance and ignore their argument.
     */
    public static WiFiBridgeManager getManager(Handler handler) {
        if (mManager == null) {
            mManager = new WiFiBridgeManager(handler);
        }
        return mManager;
    }

    private Handler mHandler;

    public WiFiBridgeManager(Handler handler) {
        mHandler = handler;
    }

    public void setAddress(String ip, int port) {
        this.address = ip;
        this.port = port;
    }

    /**
     * Gives the same answer as isConnect: false without a manager, otherwise the library's
     * connection state.
     */
    public boolean isCanUse() {
        final boolean[] bl = {false};
        if (manager == null) {
            return false;
        }
        bl[0] = manager.isConnect();
        return bl[0];
    }

    /**
     * With no address set, this only returns; the isCanUse result here is discarded and no event
     * is posted.
     */
    public void connect() {
        if (TextUtils.isEmpty(address)) {
            isCanUse();
            return;
        }
        // Any previous info and manager are overwritten here. To close an earlier link and
        // unregister socketAction from it, call disConnect first.
        if (info != null) info = null;
        if (manager != null) manager = null;
        info = new ConnectionInfo(address, port);
        manager = OkSocket.open(info);
        // Starts from the library's options and changes them: frames are cut by reader, a pulse is
        // sent every heartDelayTime ms, and NoneReconnect keeps a dropped link down until connect
        // is called again.
        OkSocketOptions okOptions = manager.getOption();
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder(okOptions);
        builder.setReaderProtocol(reader);
        builder.setPulseFrequency(heartDelayTime); // 毫秒
        builder.setPulseFeedLoseTimes(heartAllowLost);
        builder.setReconnectionManager(new NoneReconnect());
        manager.option(builder.build());
        // The receiver is registered before connecting so the success or failure callback is not
        // missed.
        manager.registerReceiver(socketAction);
        manager.connect();
        // Event code 0 is posted directly on the calling thread, not through mHandler.
        BusProvider.getInstance().post(new WiFiBridgeEvent(0));
    }

    /**
     * Each step checks for null, so calling this when already disconnected does nothing harmful. e
     * only supplies the log text and the reason passed to the library.
     */
    public void disConnect(Exception e) {
        logger.e("bridgeWiFi#断开:" + e.getMessage());
        if (manager != null) {
            // Unregistering first keeps the disconnection this call causes from being delivered
            // back to socketAction, whose onSocketDisconnection itself calls disConnect.
            manager.unRegisterReceiver(socketAction);
            if (manager.isConnect()) {
                manager.disconnect(e);
            }
            manager = null;
        }
        if (info != null) info = null;
        if (mPulseData != null) mPulseData = null;
    }

    public boolean isConnect() {
        if (manager == null) {
            return false;
        }
        return manager.isConnect();
    }

    /**
     * Starts the heartbeat only while connected. It creates PulseData once and reuses it until
     * disConnect clears it.
     */
    private void startPulse() {
        if (!isConnect()) return;
        if (mPulseData == null) mPulseData = new PulseData();
        if (manager == null) {
            return;
        }
        manager.getPulseManager()
                .setPulseSendable(mPulseData)
                .pulse();
        logger.e("bridgeWiFi#开启心跳");
    }

    /**
     * Stops the pulse manager's heartbeat, and returns quietly when there is no manager or pulse
     * manager.
     */
    private void stopPulse() {
        if (manager == null) {
            return;
        }
        PulseManager pm = manager.getPulseManager();
        if (pm == null) {
            return;
        }
        pm.dead();
        logger.e("bridgeWiFi#关闭心跳");
    }

    /**
     * Returns null when connect has not run or disConnect has cleared the manager. Otherwise it
     * hands a new BridgeData frame to the library and returns it; the frame's getData stays null
     * until the library calls parse.
     */
    public BridgeData sendMessage(byte serverId, byte commandId, byte[] data) {
        if (manager == null) {
            return null;
        }
        BridgeData sendData = new BridgeData(serverId, commandId, data);
        manager.send(sendData);
        logger.d("bridgeWiFi#发送消息 ConnectionInfo[" + info.getIp() + ":" + info.getPort() + "] SendMessage:" + data);
        return sendData;
    }

    /**
     * The body is read as byte 0 service, byte 1 command and byte 2 result. Bodies shorter than 3
     * bytes are ignored.
     */
    private void doPush(Header header, byte[] body) throws JSONException {
        if(body == null) {
            return;
        }
        if (body.length < 3) {
            return;
        }
        byte serviceType = body[0];
        byte commandType = body[1];
        byte result = body[2];
        // Only service 0x01 with command 0x1C raises an event: code 4, with a flag that is true
        // when the result byte is 0x00. A body starting 01 1C 00 gives true; 01 1C 05 gives false.
        if (serviceType == (byte) 0x01) {
            if (commandType == (byte) 0x1C) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BusProvider.getInstance().post(new WiFiBridgeEvent(4).setBridgeResult(result == (byte) 0x00));
                    }
                });
            }
        }

    }
}
