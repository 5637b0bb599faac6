/*
 * Response whose data is one page of BuildingTable records, with size, current, pages, total and
 * searchCount sent beside the list.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.BuildingTable;

import java.util.List;

public class fuse_buildings_get_res extends base_res {
    public BuildingBean data;

    public class BuildingBean {
        public int size;
        public boolean searchCount;
        public int pages;
        public int current;
        public int total;
        public List<BuildingTable> records;
    }
}
