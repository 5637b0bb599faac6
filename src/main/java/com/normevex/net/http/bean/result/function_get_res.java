/*
 * Response whose data pairs an int combinationType with a list of FunctionTable rows.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.FunctionTable;

import java.util.List;

public class function_get_res extends base_res {
    public FunctionBean data;

    public class FunctionBean {
        public int combinationType;
        public List<FunctionTable> list;
    }
}
