/*
 * Response whose data is an UnlockList page with size, current, pages, total and searchCount,
 * whose records are UnlockHistory entries. Every UnlockHistory field is a String, unlockTime
 * included, so sorting by time needs parsing first.
 */
package com.normevex.net.http.bean.result;

import java.util.List;

public class unlock_res extends base_res {
    public UnlockList data;

    public class UnlockList {
        public int size;
        public boolean searchCount;
        public int pages;
        public int current;
        public int total;
        public List<UnlockHistory> records;

    }

    public class UnlockHistory {
        public String unlockType;
        public String status;
        public String deviceId;
        public String unlockTime;
    }
}
