/*
 * Holds one mapping row of string columns: code, category, type, their detail texts and remarks.
 * Extending BaseModel gives it DBFlow's save, update and delete methods.
 */
package com.normevex.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class DeviceMapping extends BaseModel implements Serializable{

    @Column
    public String code;
    @Column
    public String category;
    @Column
    public String category_detail;
    @Column
    public String type;
    @Column
    public String type_detail;
    @Column
    public String remarks;

}
