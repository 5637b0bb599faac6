/*
 * Serializable data holder for a device record: user id, machine type, code and name, and a time
 * string, all filled in by the constructor.
 */
package com.normevex.ui.bean;

public class SocketBean extends BaseEntity {
    public String uid;
    public String machine_type;
    public String machine_code;
    public String machine_name;
    public String time;

    public SocketBean(String uid, String machineType, String machineCode, String machineName, String time) {
        this.uid = uid;
        this.machine_type = machineType;
        this.machine_code = machineCode;
        this.machine_name = machineName;
        this.time = time;
    }
}
