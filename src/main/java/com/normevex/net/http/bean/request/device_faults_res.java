/*
 * Response wrapper whose data holds a list of FaultInfo records on top of base_res.
 */
package com.normevex.net.http.bean.request;

import com.normevex.db.table.device.FaultInfo;
import com.normevex.net.http.bean.result.base_res;

import java.util.List;

public class device_faults_res extends base_res{

    public List<FaultInfo> data;
}
