/*
 * Response holding one FloorTable in data, beside code and message.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.FloorTable;

public class fuse_floor_get_res extends base_res {
    public FloorTable data;
}
