/*
 * Response holding one PlaceTable in data, beside code and message.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.PlaceTable;

public class fuse_place_get_res extends base_res {
    public PlaceTable data;
}
