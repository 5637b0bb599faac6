package com.normevex.net.socket.entity;

/**
 * Control result frame from the cloud socket (service 3, command 2): the result code of a device
 * control, 0 for success, and the device it concerns.
 */
public class CtrolData extends Message {

    private int result;
    private Data data;

    public int getResult() {
        return result;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String deviceId;

        public String getDeviceId() {
            return deviceId;
        }
    }
}
