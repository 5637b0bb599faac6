/*
 * Response whose data is one page of VrvNodeTable records, with size, current, pages, total and
 * searchCount sent beside the list.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.VrvNodeTable;

import java.util.List;

public class vrv_nodes_get_res extends base_res {
    public NodeList data;

    public static class NodeList {
        public int size;
        public boolean searchCount;
        public int pages;
        public int current;
        public int total;
        public List<VrvNodeTable> records;
    }
}
