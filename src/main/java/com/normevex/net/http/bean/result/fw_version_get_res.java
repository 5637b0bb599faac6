/*
 * Response whose data holds two string-number pairs, fwVersion with fwVersionNo and fwNerVersion
 * with fwNewVersionNo, plus a deviceId.
 */
package com.normevex.net.http.bean.result;

public class fw_version_get_res extends base_res {
    public FwVersion data;

    public class FwVersion {
        public String fwVersion;
        public int fwVersionNo;
        public String fwNerVersion;
        public int fwNewVersionNo;
        public String deviceId;
    }
}
