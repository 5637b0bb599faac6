/*
 * Serializable holder of object fields and an isSelect flag that starts false; it has no DBFlow
 * annotations, so DBFlow maps no table to it.
 */
package com.normevex.db.table;

import java.io.Serializable;

public class SwitchButtonTable implements Serializable {


    public String objectName;

    public String objectDesc;

    public String objectExt;

    public String objectId;

    public int type;

    public String deviceCategory;

    public String deviceType;

    public boolean isSelect = false;
}
