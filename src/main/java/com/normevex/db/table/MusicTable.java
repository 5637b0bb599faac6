/*
 * Holds one song record. MusicTable_Table maps each @Column field to a same-named column, with
 * songId as the primary key and the int and long fields stored as INTEGER.
 */
package com.normevex.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class MusicTable extends BaseModel implements Serializable {
    @Column
    public String songId;
    @Column
    public String userId;
    @Column
    public String deviceImei;
    @Column
    public String song;
    @Column
    public String artist;
    @Column
    public String songKey;
    @Column
    public int source;
    @Column
    public int status;
    @Column
    public long createTime;
    @Column
    public long updateTime;
}
