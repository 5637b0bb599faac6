/*
 * Response holding one GroupTable in data, beside code and message.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.GroupTable;

public class group_get_res extends base_res {
    public GroupTable data;
}
