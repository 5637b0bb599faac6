/*
 * Response holding one UserTable in data, beside code and message.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.UserTable;

public class user_info_res extends base_res {
    public UserTable data;
}
