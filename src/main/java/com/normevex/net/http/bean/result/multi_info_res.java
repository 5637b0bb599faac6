/*
 * Response whose data is one MultiInfo: userId, objectId, an int objectType, a value string,
 * gateway and batch names, a batchControlId, the cloudDeviceCodes list and a list of
 * DeviceMotions.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.DeviceMotions;

import java.util.List;

public class multi_info_res extends base_res {
    public MultiInfo data;

    public static class MultiInfo {
        public String userId;
        public String objectId;
        public int objectType;
        public String value;
        public String gwDeviceCode;
        public String batchCategoryName;
        public String functionType;
        public String batchControlId;
        public List<String> cloudDeviceCodes;
        public List<DeviceMotions> motions;
    }
}
