/*
 * Response holding one GroupModeTable in data, beside code and message.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.GroupModeTable;

public class mode_get_res extends base_res {
    public GroupModeTable data;
}
