/*
 * Response holding one LocalShareEntity in data, beside code and message.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.LocalShareEntity;

public class share_get_res extends base_res {
    public LocalShareEntity data;
}
