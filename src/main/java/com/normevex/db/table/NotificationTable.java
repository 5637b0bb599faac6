/*
 * Holds one notification record. NotificationTable_Table maps its @Column fields, with
 * notificationId as the primary key and callerType stored as INTEGER.
 */
package com.normevex.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class NotificationTable extends BaseModel implements Serializable {
    @Column
    public String notificationId;
    @Column
    public String callerId;
    @Column
    public int callerType;
    @Column
    public String notificationDesc;
    @Column
    public String notificationName;
}
