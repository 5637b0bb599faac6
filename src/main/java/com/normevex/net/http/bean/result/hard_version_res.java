/*
 * Response holding one HardUpdateTable in data, beside code and message.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.HardUpdateTable;

public class hard_version_res extends base_res {
    public HardUpdateTable data;
}
