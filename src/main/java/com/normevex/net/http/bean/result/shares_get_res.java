/*
 * Response whose data is one page of LocalShareEntity records, with size, current, pages, total
 * and searchCount sent beside the list.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.LocalShareEntity;

import java.util.List;

public class shares_get_res extends base_res {
    public ShareBean data;

    public class ShareBean {
        public int size;
        public boolean searchCount;
        public int pages;
        public int current;
        public int total;
        public List<LocalShareEntity> records;
    }
}
