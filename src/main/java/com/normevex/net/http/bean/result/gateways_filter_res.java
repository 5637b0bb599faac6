/*
 * Response whose data is one page of GatewayTable records, with size, current, pages, total and
 * searchCount sent beside the list.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.GatewayTable;

import java.util.List;

public class gateways_filter_res extends base_res {
    public GatewayBean data;

    public class GatewayBean {

        public int size;
        public boolean searchCount;
        public int pages;
        public int current;
        public int total;
        public List<GatewayTable> records;
    }
}
