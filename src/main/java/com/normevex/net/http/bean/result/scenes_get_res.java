/*
 * Response whose data is one page of SceneTable records, with size, current, pages, total and
 * searchCount beside it.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.SceneTable;

import java.util.List;

public class scenes_get_res extends base_res {
    public SceneBean data;

    public class SceneBean {
        public int size;
        public boolean searchCount;
        public int pages;
        public int current;
        public int total;
        public List<SceneTable> records;
    }
}
