/*
 * Response holding one GatewayTable in data, beside code and message.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.GatewayTable;

public class gateway_filter_res extends base_res {
    public GatewayTable data;
}
