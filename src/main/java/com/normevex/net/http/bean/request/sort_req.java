/*
 * Request body pairing an object type with a list of Sort entries, each holding an object id and a
 * sequence number.
 */
package com.normevex.net.http.bean.request;

import java.util.List;

public class sort_req {
    public int objectType;
    public List<Sort> seqList;

    public static class Sort {
        /**
         * objectId : string
         * seqNo : 0
         */

        public String objectId;
        public int seqNo;


    }
}
