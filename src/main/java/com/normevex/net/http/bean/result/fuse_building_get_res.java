/*
 * Response holding one BuildingTable in data, beside code and message.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.BuildingTable;

public class fuse_building_get_res extends base_res {
    public BuildingTable data;
}
