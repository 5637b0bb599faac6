/*
 * Fault report body whose single constructor sets area, host, machine number and status; machineNo
 * is an int, while the other three fields are strings.
 */
package com.normevex.net.http.bean.request;

public class device_fault_report_req {

    /**
     * areaId : 1
     * hostId : 分控ID
     * machineNo : 10110
     */

    public String areaId;
    public String hostId;
    public int machineNo;
    public String status;

    public device_fault_report_req(String areaId, String hostId, int machineNo, String status) {
        this.areaId = areaId;
        this.hostId = hostId;
        this.machineNo = machineNo;
        this.status = status;
    }
}
