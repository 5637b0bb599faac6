/*
 * DBFlow model with one row per userName, holding passWord and a long loginData; userName is both
 * column and primary key.
 */
package com.normevex.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class UserSaving extends BaseModel implements Serializable {
    @Column
    @PrimaryKey
    public String userName;
    @Column
    public String passWord;
    @Column
    public long loginData;
}
