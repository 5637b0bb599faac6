/*
 * Holds a list of device table rows, plus page counters and a search-count flag.
 */
package com.normevex.net.http.bean.result.bean;

import com.normevex.db.table.device.DeviceTable;

import java.util.List;

public class DeviceBean {
    public List<DeviceTable> records;
    public int total;
    public int size;
    public int current;
    public boolean searchCount;
    public int pages;
}
