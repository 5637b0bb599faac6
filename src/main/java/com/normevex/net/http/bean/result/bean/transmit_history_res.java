/*
 * Result type of AreaMod.getTransmitHistory: the base_res fields plus a list of entries, each with
 * an int object type and name, phone and time strings.
 */
package com.normevex.net.http.bean.result.bean;

import com.normevex.net.http.bean.result.base_res;

import java.util.ArrayList;

public class transmit_history_res extends base_res {


    public ArrayList<TransmitHistory> data;

    public static class TransmitHistory {
        public int objectType;
        public String objectName;
        public String phone;
        public String time;
    }
}
