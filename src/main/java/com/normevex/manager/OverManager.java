/*
 * Keeps one OverManager in a static field: init creates it on the first call, and getInstance
 * returns null until init has run.
 */
package com.normevex.manager;

import com.normevex.util.Logger;

public class OverManager extends BaseManager {
    private Logger logger = Logger.getLogger(OverManager.class);
    private static OverManager mIns;

    public static OverManager init() {
        if( mIns == null ) {
            mIns = new OverManager();
        }
        return mIns;
    }

    public static OverManager getInstance() {
        return mIns;
    }
}
