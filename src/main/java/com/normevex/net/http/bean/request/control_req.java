/*
 * Control request whose first constructor turns one function/value pair into one DeviceMotions
 * entry per machine. The second constructor records a preset value instead, leaves motions null
 * and keeps compareType at its default of 1.
 */
package com.normevex.net.http.bean.request;

import com.normevex.db.table.DeviceMotions;
import com.normevex.net.http.bean.result.base_res;
import com.normevex.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class control_req extends base_res {

    public String funtion;
    public String funtionValue;
    public String presetValue;
    public int controlType = 0;
    public int compareType = 1;
    public List<DeviceMotions> motions;
    public control_req(String funtion, String funtionValue, int controlType, int compareType, List<String> machines) {
        this.funtion = funtion;
        this.funtionValue = funtionValue;
        this.controlType = controlType;
        this.compareType = compareType;
        // motions has no initializer, so this always builds a new empty list.
        if (this.motions == null) this.motions = new ArrayList<>();
        this.motions.clear();
        // Each machine gets a fresh DeviceStatus decoded from the same pair, and encode()[0] and
        // encode()[1] supply function and value. For example, three machine numbers yield three
        // entries in list order; an empty list leaves motions empty, and a null list throws
        // NullPointerException.
        for (int j = 0; j<machines.size(); j++) {
            DeviceStatus status = new DeviceStatus();
            status.decode(funtion, funtionValue);
            status.setMachineNo(machines.get(j));
            DeviceMotions deviceMotions = new DeviceMotions();
            deviceMotions.function = status.encode()[0];
            deviceMotions.value = status.encode()[1];
            this.motions.add(deviceMotions);
        }
    }
    public control_req(String funtion, String funtionValue, String presetValue, int controlType) {
        this.funtion = funtion;
        this.funtionValue = funtionValue;
        this.presetValue = presetValue;
        this.controlType = controlType;
    }
}
