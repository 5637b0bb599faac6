/*
 * Response whose data is one page of FloorTable records, with size, current, pages, total and
 * searchCount beside it.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.FloorTable;

import java.util.List;

public class fuse_floors_get_res extends base_res {
    public FloorBean data;

    public class FloorBean {
        public int size;
        public boolean searchCount;
        public int pages;
        public int current;
        public int total;
        public List<FloorTable> records;
    }
}
