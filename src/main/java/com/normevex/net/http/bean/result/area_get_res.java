/*
 * Response holding one AreaTable in data, beside the inherited code and message.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.AreaTable;

public class area_get_res extends base_res {
    public AreaTable data;
}
