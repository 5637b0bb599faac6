/*
 * Response whose data wraps a single String field, vrv_id.
 */
package com.normevex.net.http.bean.result;

public class vrv_id_get_res extends base_res {
    public Vrv data;

    public class Vrv {
        public String vrv_id;
    }
}
