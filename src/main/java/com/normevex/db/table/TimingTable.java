/*
 * DBFlow model for timing rows keyed by timingId; each field carries @Column, and
 * TimingTable_Table maps each one to a same-named column.
 */
package com.normevex.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class TimingTable extends BaseModel implements Serializable {


    @Column @PrimaryKey public String timingId;
    @Column public String customRepeatRate;
    @Column public String objectId;
    @Column public int objectType;
    @Column public int repeatType;
    @Column public long triggerTiming;
    @Column public int timeZone;
    @Column public long created;
}
