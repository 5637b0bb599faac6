/*
 * Response whose data is an ArrayList of AreaTable, the same shape as areas_get_res.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.AreaTable;

import java.util.ArrayList;

public class fuse_areas_get_res extends base_res {

    public ArrayList<AreaTable> data;

}
