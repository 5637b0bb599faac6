/*
 * Response whose data is a single SaverImg taken from screen_saver_data_res.
 */
package com.normevex.net.http.bean.result;

public class screen_saver_upload_res extends base_res {
    public screen_saver_data_res.SaverImg data;
}
