/*
 * Holds one scene term row linked to its scene by sceneId. The timing and device-motion objects
 * carry no @Column, so they are not stored.
 */
package com.normevex.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class SceneTermTable extends BaseModel implements Serializable {

    public TimingTable timingEntity;
    public DeviceMotionTable deviceMotionEntity;

    @Column
    public String sceneTermId;

    @Column
    public String sceneId;

    @Column
    public long shortId;

    /**
     * 触发条件类型
     */
    @Column
    public int termType;

    @Column
    public int seqNo;

    @Column
    public String termObjectId;
}
