/*
 * Holds one scene record. The @Column fields are the stored columns, while the two lists carry the
 * scene's terms and actions in memory only and have no column of their own.
 */
package com.normevex.db.table;

import com.raizlabs.android.dbflow.annotation.Column;

import java.io.Serializable;
import java.util.List;

public class SceneTable implements Serializable {

    @Column
    public String sceneId;

    @Column
    public String areaId;

    @Column
    public int executeStatus;

    @Column
    public int frequency;

    @Column
    public String name;

    @Column
    public String sceneDesc;

    @Column
    public String sceneImg;

    @Column
    public int sceneTag;

    @Column
    public int sceneType;

    @Column
    public long seqNo;

    @Column
    public long shortId;

    @Column
    public long created;

    @Column
    public long updated;

    /**
     * Integer rather than int, so it can be null and is read back as null from a NULL column.
     */
    @Column
    public Integer status;

    /**
     * 触发条件关系
     */
    @Column
    public long termsRelation = 0L;

    @Column
    public Integer isYunBind;

    public List<SceneTermTable> sceneTermEntityList;
    public List<SceneActionTable> sceneActionEntityList;

}
