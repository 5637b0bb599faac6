/*
 * Response whose data holds two String lists, time and value; nothing here keeps their lengths
 * equal.
 */
package com.normevex.net.http.bean.result;

import java.util.List;

public class electric_get_res extends base_res {
    public ElectricBean data;

    public class ElectricBean {
        public List<String> time;
        public List<String> value;
    }
}
