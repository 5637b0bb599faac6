/*
 * Response whose data is one page of DeviceCategoryTable records, with size, current, pages, total
 * and searchCount sent beside the list.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.DeviceCategoryTable;

import java.util.List;

public class categorys_get_res extends base_res {
    public CategoryBean data;

    public class CategoryBean {
        public int size;
        public boolean searchCount;
        public int pages;
        public int current;
        public int total;
        public List<DeviceCategoryTable> records;

    }
}
