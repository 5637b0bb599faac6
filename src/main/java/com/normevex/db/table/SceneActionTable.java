/*
 * Holds one scene action record. Its @Column fields are stored as columns, while the unannotated
 * entity references only carry related objects in memory and through serialization.
 */
package com.normevex.db.table;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class SceneActionTable extends BaseModel implements Serializable {

    @Column
    public String sceneActionId;
    @Column
    public int seqNo;
    @Column
    public String actionName;
    @Column
	public int actionType;
	@Column
    public int actionValue;
	@Column
    public String actionObjectId;

    @Column
    public String sceneId;
    @Column
    public long shortId;

    @Column
    public int infraredSendCount;

	public GroupModeTable groupModeEntity;
	public GroupTable groupEntity;
	public DeviceMotionTable deviceMotionEntity;
	public NotificationTable notificationEntity;
	public SceneTable sceneEntity;
	public TimingTable timingEntity;
}
