/*
 * Response whose data is one page of PlaceTable records, with size, current, pages, total and
 * searchCount beside it.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.PlaceTable;

import java.util.List;

public class fuse_places_get_res extends base_res {
    public PlaceBean data;

    public class PlaceBean {
        public int size;
        public boolean searchCount;
        public int pages;
        public int current;
        public int total;
        public List<PlaceTable> records;
    }
}
