/*
 * Response whose data is one page of GroupTable records, with size, current, pages, total and
 * searchCount beside it.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.GroupTable;

import java.util.List;

public class groups_get_res extends base_res {
    public GroupBean data;

    public class GroupBean {
        public int size;
        public boolean searchCount;
        public int pages;
        public int current;
        public int total;
        public List<GroupTable> records;
    }
}
