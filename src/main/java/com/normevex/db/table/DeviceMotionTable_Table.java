/*
 * Maps DeviceMotionTable objects to the `DeviceMotionTable` SQLite table through a DBFlow
 * ModelAdapter. The table has ten columns: seven TEXT and three INTEGER, with deviceMotionId as
 * the primary key. The int fields are bound with bindLong and read with getIntOrDefault, and the
 * strings use bindStringOrNull and getStringOrDefault. Each binder's positions must follow the
 * column order in its matching SQL string. The model's motions list and hasModify flag have no
 * column here, so they are neither written nor read.
 */
package com.normevex.db.table;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Please do not modify
 */
public final class DeviceMotionTable_Table extends ModelAdapter<DeviceMotionTable> {
  /**
   * Primary Key
  */
  public static final Property<String> deviceMotionId = new Property<String>(DeviceMotionTable.class, "deviceMotionId");

  /**
   * 设备唯一标识
  */
  public static final Property<String> deviceId = new Property<String>(DeviceMotionTable.class, "deviceId");

  /**
   * 设备名称
  */
  public static final Property<String> deviceName = new Property<String>(DeviceMotionTable.class, "deviceName");

  /**
   * 网关地址
  */
  public static final Property<String> gateWaySsid = new Property<String>(DeviceMotionTable.class, "gateWaySsid");

  /**
   * 绑定设备MAC地址
  */
  public static final Property<String> callerId = new Property<String>(DeviceMotionTable.class, "callerId");

  /**
   * 绑定设备类型 0 设备 1 传感器
  */
  public static final Property<Integer> callerType = new Property<Integer>(DeviceMotionTable.class, "callerType");

  /**
   * 0 相同状态触发，1 角色讯息触发
  */
  public static final Property<Integer> compareType = new Property<Integer>(DeviceMotionTable.class, "compareType");

  /**
   * 此设备场景数量
  */
  public static final Property<Integer> groupModeCount = new Property<Integer>(DeviceMotionTable.class, "groupModeCount");

  /**
   * 设备品类编码
  */
  public static final Property<String> deviceCategory = new Property<String>(DeviceMotionTable.class, "deviceCategory");

  /**
   * 设备型号编码
  */
  public static final Property<String> deviceType = new Property<String>(DeviceMotionTable.class, "deviceType");

  /**
   * The order matches the column lists in the INSERT and CREATE statements, and it is the order
   * every positional binder below follows.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{deviceMotionId,deviceId,deviceName,gateWaySsid,callerId,callerType,compareType,groupModeCount,deviceCategory,deviceType};

  public DeviceMotionTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DeviceMotionTable> getModelClass() {
    return DeviceMotionTable.class;
  }

  @Override
  public final DeviceMotionTable newInstance() {
    return new DeviceMotionTable();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks to a bare name, so "callerType" and "`callerType`" both return
    // callerType. The match is case-sensitive, so "callertype" throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`deviceMotionId`":
        return deviceMotionId;
      case "`deviceId`":
        return deviceId;
      case "`deviceName`":
        return deviceName;
      case "`gateWaySsid`":
        return gateWaySsid;
      case "`callerId`":
        return callerId;
      case "`callerType`":
        return callerType;
      case "`compareType`":
        return compareType;
      case "`groupModeCount`":
        return groupModeCount;
      case "`deviceCategory`":
        return deviceCategory;
      case "`deviceType`":
        return deviceType;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      DeviceMotionTable model) {
    values.put("`deviceMotionId`", model.deviceMotionId);
    values.put("`deviceId`", model.deviceId);
    values.put("`deviceName`", model.deviceName);
    values.put("`gateWaySsid`", model.gateWaySsid);
    values.put("`callerId`", model.callerId);
    // The three int fields are boxed to Integer values, so these columns never receive null from
    // this method.
    values.put("`callerType`", model.callerType);
    values.put("`compareType`", model.compareType);
    values.put("`groupModeCount`", model.groupModeCount);
    values.put("`deviceCategory`", model.deviceCategory);
    values.put("`deviceType`", model.deviceType);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement,
      DeviceMotionTable model, int start) {
    // start shifts every position. With start 0, deviceMotionId binds to placeholder 1 and
    // deviceType to 10, matching getCompiledStatementQuery. Null strings are bound as SQL NULL.
    sqLiteStatement.bindStringOrNull(1 + start, model.deviceMotionId);
    sqLiteStatement.bindStringOrNull(2 + start, model.deviceId);
    sqLiteStatement.bindStringOrNull(3 + start, model.deviceName);
    sqLiteStatement.bindStringOrNull(4 + start, model.gateWaySsid);
    sqLiteStatement.bindStringOrNull(5 + start, model.callerId);
    // Positions 6 to 8 are the INTEGER columns. Each int is widened to long, so a value such as -1
    // is stored as -1.
    sqLiteStatement.bindLong(6 + start, model.callerType);
    sqLiteStatement.bindLong(7 + start, model.compareType);
    sqLiteStatement.bindLong(8 + start, model.groupModeCount);
    sqLiteStatement.bindStringOrNull(9 + start, model.deviceCategory);
    sqLiteStatement.bindStringOrNull(10 + start, model.deviceType);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement,
      DeviceMotionTable model) {
    // Positions 1 to 10 are the SET values, in the same order as the insert binding but without
    // the start offset.
    sqLiteStatement.bindStringOrNull(1, model.deviceMotionId);
    sqLiteStatement.bindStringOrNull(2, model.deviceId);
    sqLiteStatement.bindStringOrNull(3, model.deviceName);
    sqLiteStatement.bindStringOrNull(4, model.gateWaySsid);
    sqLiteStatement.bindStringOrNull(5, model.callerId);
    sqLiteStatement.bindLong(6, model.callerType);
    sqLiteStatement.bindLong(7, model.compareType);
    sqLiteStatement.bindLong(8, model.groupModeCount);
    sqLiteStatement.bindStringOrNull(9, model.deviceCategory);
    sqLiteStatement.bindStringOrNull(10, model.deviceType);
    // Position 11 is the WHERE key. The row is found by the current deviceMotionId, and the key
    // column is rewritten with the same value, so an id changed in memory matches no row.
    sqLiteStatement.bindStringOrNull(11, model.deviceMotionId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement,
      DeviceMotionTable model) {
    // Binds the only placeholder of getDeleteStatementQuery.
    sqLiteStatement.bindStringOrNull(1, model.deviceMotionId);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DeviceMotionTable model) {
    // getStringOrDefault reads by name and yields null for an absent or NULL column.
    model.deviceMotionId = cursor.getStringOrDefault("deviceMotionId");
    model.deviceId = cursor.getStringOrDefault("deviceId");
    model.deviceName = cursor.getStringOrDefault("deviceName");
    model.gateWaySsid = cursor.getStringOrDefault("gateWaySsid");
    model.callerId = cursor.getStringOrDefault("callerId");
    // getIntOrDefault reads by name and gives 0 when the column is absent or NULL, so a stored
    // NULL can't be told apart from a real 0.
    model.callerType = cursor.getIntOrDefault("callerType");
    model.compareType = cursor.getIntOrDefault("compareType");
    model.groupModeCount = cursor.getIntOrDefault("groupModeCount");
    model.deviceCategory = cursor.getStringOrDefault("deviceCategory");
    model.deviceType = cursor.getStringOrDefault("deviceType");
  }

  @Override
  public final boolean exists(DeviceMotionTable model, DatabaseWrapper wrapper) {
    // Runs SELECT COUNT(*) limited to the model's deviceMotionId, and is true when at least one
    // row matches.
    return SQLite.selectCountOf()
    .from(DeviceMotionTable.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DeviceMotionTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The primary key alone identifies a row, so exists relies only on deviceMotionId.
    clause.and(deviceMotionId.eq(model.deviceMotionId));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DeviceMotionTable`(`deviceMotionId`,`deviceId`,`deviceName`,`gateWaySsid`,`callerId`,`callerType`,`compareType`,`groupModeCount`,`deviceCategory`,`deviceType`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS means a repeated call does nothing. The non-key columns have no NOT NULL or
    // DEFAULT clauses.
    return "CREATE TABLE IF NOT EXISTS `DeviceMotionTable`(`deviceMotionId` TEXT, `deviceId` TEXT, `deviceName` TEXT, `gateWaySsid` TEXT, `callerId` TEXT, `callerType` INTEGER, `compareType` INTEGER, `groupModeCount` INTEGER, `deviceCategory` TEXT, `deviceType` TEXT, PRIMARY KEY(`deviceMotionId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DeviceMotionTable` WHERE `deviceMotionId`=?";
  }

  @Override
  public final String getTableName() {
    // Returned with backticks, as in the other SQL strings.
    return "`DeviceMotionTable`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The SET list includes deviceMotionId itself, which is why bindToUpdateStatement binds that
    // id twice.
    return "UPDATE `DeviceMotionTable` SET `deviceMotionId`=?,`deviceId`=?,`deviceName`=?,`gateWaySsid`=?,`callerId`=?,`callerType`=?,`compareType`=?,`groupModeCount`=?,`deviceCategory`=?,`deviceType`=? WHERE `deviceMotionId`=?";
  }
}
