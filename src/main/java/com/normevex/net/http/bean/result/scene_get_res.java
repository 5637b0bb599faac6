/*
 * Response holding one SceneTable in data, beside code and message.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.SceneTable;

public class scene_get_res extends base_res {
    public SceneTable data;
}
