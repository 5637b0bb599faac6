/*
 * Response holding one VrvNodeTable in data, beside code and message.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.VrvNodeTable;

public class vrv_node_get_res extends base_res {
    public VrvNodeTable data;
}
