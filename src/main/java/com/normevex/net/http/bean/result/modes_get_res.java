/*
 * Response whose data is one page of GroupModeTable records, with size, current, pages, total and
 * searchCount beside it.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.GroupModeTable;

import java.util.List;

public class modes_get_res extends base_res {
    public ModeBean data;

    public class ModeBean {
        public int size;
        public boolean searchCount;
        public int pages;
        public int current;
        public int total;
        public List<GroupModeTable> records;
    }
}
