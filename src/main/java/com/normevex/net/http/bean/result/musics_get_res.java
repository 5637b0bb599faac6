/*
 * Response whose data is a plain list of MusicTable rows, without paging fields.
 */
package com.normevex.net.http.bean.result;

import com.normevex.db.table.MusicTable;

import java.util.List;

public class musics_get_res extends base_res {
    public List<MusicTable> data;
}
