/*
 * Response whose data is an ArrayList of AreaTable rows, with no paging fields.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.AreaTable;

import java.util.ArrayList;

public class areas_get_res extends base_res {

    public ArrayList<AreaTable> data;
}
