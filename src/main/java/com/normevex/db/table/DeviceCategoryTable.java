/*
 * Holds one device category for DBFlow, keyed by deviceCategory. seqNo and deviceCount are
 * strings, so the database stores and compares them as text.
 */
package com.normevex.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;

import java.io.Serializable;

public class DeviceCategoryTable implements Serializable {
    /**
     * 楼层id
     */
    @Column
    public String areaId;

    /**
     * 设备类型
     */
    @Column
    @PrimaryKey
    public String deviceCategory;

    @Column
    public String categoryName;
    /**
     * 顺序码
     */
    @Column
    public String seqNo;


    /**
     * 此分类拥有的设备
     **/
    @Column
    public String deviceCount;


}
