/*
 * Response whose data is a list of gwDeviceCode and batchCategoryName pairs.
 */
package com.normevex.net.http.bean.result;

import java.util.List;

public class multi_types_res extends base_res {
    public List<MultiType> data;

    public static class MultiType {
        public String gwDeviceCode;
        public String batchCategoryName;
    }
}
