/*
 * Maps DeviceAddTable model objects to and from a 54-column SQLite table for the DBFlow library,
 * with rows keyed on the mac column. Static Property constants describe each column. They serve
 * typed conditions and name lookup. The bind methods copy model fields into statements in one
 * fixed column order, and loadFromCursor copies them back by column name. The SQL strings at the
 * end must agree with that order: the insert, update and creation queries list columns exactly as
 * ALL_COLUMN_PROPERTIES does, and the update and delete queries end with a mac placeholder that is
 * filled last. Keeping these lists in step is the main rule when adding, removing or moving a
 * column.
 */
package com.normevex.db.table.device;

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
 * Adapter the library calls for each DeviceAddTable read or write. It declares no instance fields
 * of its own, only static column descriptors, and it passes the database definition to its
 * superclass.
 */
public final class DeviceAddTable_Table extends ModelAdapter<DeviceAddTable> {
  /**
   * Each Property ties a column name to DeviceAddTable.class and a Java type. String properties
   * appear as TEXT columns in the creation query, and Integer or Long properties appear as INTEGER
   * columns. These constants are what typed conditions such as mac.eq(...) in
   * getPrimaryConditionClause are built from.
   */
  public static final Property<String> deviceId = new Property<String>(DeviceAddTable.class, "deviceId");

  public static final Property<String> gateWaySsid = new Property<String>(DeviceAddTable.class, "gateWaySsid");

  public static final Property<String> gateWayName = new Property<String>(DeviceAddTable.class, "gateWayName");

  public static final Property<String> areaId = new Property<String>(DeviceAddTable.class, "areaId");

  public static final Property<String> buildingId = new Property<String>(DeviceAddTable.class, "buildingId");

  public static final Property<String> categoryCode = new Property<String>(DeviceAddTable.class, "categoryCode");

  public static final Property<String> categoryName = new Property<String>(DeviceAddTable.class, "categoryName");

  public static final Property<String> categorySeqNo = new Property<String>(DeviceAddTable.class, "categorySeqNo");

  public static final Property<String> coordinatorId = new Property<String>(DeviceAddTable.class, "coordinatorId");

  public static final Property<Long> created = new Property<Long>(DeviceAddTable.class, "created");

  public static final Property<Integer> dangerLevel = new Property<Integer>(DeviceAddTable.class, "dangerLevel");

  public static final Property<String> descrip = new Property<String>(DeviceAddTable.class, "descrip");

  public static final Property<String> deviceCategory = new Property<String>(DeviceAddTable.class, "deviceCategory");

  public static final Property<String> deviceCount = new Property<String>(DeviceAddTable.class, "deviceCount");

  public static final Property<String> deviceType = new Property<String>(DeviceAddTable.class, "deviceType");

  public static final Property<String> floorId = new Property<String>(DeviceAddTable.class, "floorId");

  public static final Property<String> functionTypes = new Property<String>(DeviceAddTable.class, "functionTypes");

  public static final Property<String> fwPN = new Property<String>(DeviceAddTable.class, "fwPN");

  public static final Property<String> fwVersion = new Property<String>(DeviceAddTable.class, "fwVersion");

  public static final Property<Integer> fwVersionNo = new Property<Integer>(DeviceAddTable.class, "fwVersionNo");

  public static final Property<String> gatewayId = new Property<String>(DeviceAddTable.class, "gatewayId");

  public static final Property<Integer> groupTag = new Property<Integer>(DeviceAddTable.class, "groupTag");

  public static final Property<Long> infraredFileId = new Property<Long>(DeviceAddTable.class, "infraredFileId");

  public static final Property<Long> infraredMatchUserId = new Property<Long>(DeviceAddTable.class, "infraredMatchUserId");

  public static final Property<Long> infraredSquency = new Property<Long>(DeviceAddTable.class, "infraredSquency");

  public static final Property<Integer> infraredStorageType = new Property<Integer>(DeviceAddTable.class, "infraredStorageType");

  public static final Property<Integer> infraredTypeId = new Property<Integer>(DeviceAddTable.class, "infraredTypeId");

  public static final Property<Long> ipAddress = new Property<Long>(DeviceAddTable.class, "ipAddress");

  public static final Property<Integer> linkStatus = new Property<Integer>(DeviceAddTable.class, "linkStatus");

  /**
   * The table's only primary key column. exists, getPrimaryConditionClause, the delete query and
   * the WHERE clause of the update query all pick out a row by this value alone.
   */
  public static final Property<String> mac = new Property<String>(DeviceAddTable.class, "mac");

  public static final Property<Long> mountTime = new Property<Long>(DeviceAddTable.class, "mountTime");

  public static final Property<String> name = new Property<String>(DeviceAddTable.class, "name");

  public static final Property<String> parentMac = new Property<String>(DeviceAddTable.class, "parentMac");

  public static final Property<String> password = new Property<String>(DeviceAddTable.class, "password");

  public static final Property<String> photo = new Property<String>(DeviceAddTable.class, "photo");

  public static final Property<String> pinYin = new Property<String>(DeviceAddTable.class, "pinYin");

  public static final Property<String> placeId = new Property<String>(DeviceAddTable.class, "placeId");

  public static final Property<String> pn = new Property<String>(DeviceAddTable.class, "pn");

  public static final Property<String> presetValue = new Property<String>(DeviceAddTable.class, "presetValue");

  public static final Property<Integer> yioSeqNo = new Property<Integer>(DeviceAddTable.class, "yioSeqNo");

  public static final Property<Long> resetInfraredLno = new Property<Long>(DeviceAddTable.class, "resetInfraredLno");

  public static final Property<String> areaSeqNo = new Property<String>(DeviceAddTable.class, "areaSeqNo");

  public static final Property<Long> shortAddress = new Property<Long>(DeviceAddTable.class, "shortAddress");

  public static final Property<String> sn = new Property<String>(DeviceAddTable.class, "sn");

  /**
   * Unlike the other numeric columns, status is bound with bindNumberOrNull and read back with an
   * explicit null default. That makes it the one number in this table that can round-trip as null.
   */
  public static final Property<Integer> status = new Property<Integer>(DeviceAddTable.class, "status");

  public static final Property<String> groupId = new Property<String>(DeviceAddTable.class, "groupId");

  public static final Property<String> groupName = new Property<String>(DeviceAddTable.class, "groupName");

  public static final Property<String> suitId = new Property<String>(DeviceAddTable.class, "suitId");

  public static final Property<Integer> tokenStatus = new Property<Integer>(DeviceAddTable.class, "tokenStatus");

  public static final Property<Integer> totalLevels = new Property<Integer>(DeviceAddTable.class, "totalLevels");

  public static final Property<Long> updated = new Property<Long>(DeviceAddTable.class, "updated");

  public static final Property<Integer> upgradeStatus = new Property<Integer>(DeviceAddTable.class, "upgradeStatus");

  public static final Property<String> funtion = new Property<String>(DeviceAddTable.class, "funtion");

  public static final Property<String> funtionValue = new Property<String>(DeviceAddTable.class, "funtionValue");

  /**
   * This order is the column order of the insert query and of the 1-based bind positions: deviceId
   * is first (position 1), mac is 30th and funtionValue is 54th. A new column has to be added
   * here, in all three bind methods, in loadFromCursor, in the SQL strings and in getProperty,
   * each time at a consistent position.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{deviceId,gateWaySsid,gateWayName,areaId,buildingId,categoryCode,categoryName,categorySeqNo,coordinatorId,created,dangerLevel,descrip,deviceCategory,deviceCount,deviceType,floorId,functionTypes,fwPN,fwVersion,fwVersionNo,gatewayId,groupTag,infraredFileId,infraredMatchUserId,infraredSquency,infraredStorageType,infraredTypeId,ipAddress,linkStatus,mac,mountTime,name,parentMac,password,photo,pinYin,placeId,pn,presetValue,yioSeqNo,resetInfraredLno,areaSeqNo,shortAddress,sn,status,groupId,groupName,suitId,tokenStatus,totalLevels,updated,upgradeStatus,funtion,funtionValue};

  /**
   * The definition goes straight to ModelAdapter; nothing else is stored per instance.
   */
  public DeviceAddTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Tells the library which model type this adapter reads and writes.
   */
  @Override
  public final Class<DeviceAddTable> getModelClass() {
    return DeviceAddTable.class;
  }

  /**
   * Supplies a blank model built with the no-argument constructor, which loadFromCursor can then
   * fill field by field.
   */
  @Override
  public final DeviceAddTable newInstance() {
    return new DeviceAddTable();
  }

  /**
   * Resolves a column name to its Property constant. A name may be passed with or without
   * backticks because it is normalized first, so "mac" and "`mac`" both return the mac constant.
   * Matching is exact, case-sensitive string equality, so "MAC" falls through to the default
   * branch.
   */
  @Override
  public final Property getProperty(String columnName) {
    // Converts the name to the backtick-quoted form that every case label uses. Without this step,
    // an unquoted name would never match any case.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    // Each case returns the shared static constant itself, so the result is the same object as the
    // field declared above.
    switch (columnName) {
      case "`deviceId`": {
        return deviceId;
      }
      case "`gateWaySsid`": {
        return gateWaySsid;
      }
      case "`gateWayName`": {
        return gateWayName;
      }
      case "`areaId`": {
        return areaId;
      }
      case "`buildingId`": {
        return buildingId;
      }
      case "`categoryCode`": {
        return categoryCode;
      }
      case "`categoryName`": {
        return categoryName;
      }
      case "`categorySeqNo`": {
        return categorySeqNo;
      }
      case "`coordinatorId`": {
        return coordinatorId;
      }
      case "`created`": {
        return created;
      }
      case "`dangerLevel`": {
        return dangerLevel;
      }
      case "`descrip`": {
        return descrip;
      }
      case "`deviceCategory`": {
        return deviceCategory;
      }
      case "`deviceCount`": {
        return deviceCount;
      }
      case "`deviceType`": {
        return deviceType;
      }
      case "`floorId`": {
        return floorId;
      }
      case "`functionTypes`": {
        return functionTypes;
      }
      case "`fwPN`": {
        return fwPN;
      }
      case "`fwVersion`": {
        return fwVersion;
      }
      case "`fwVersionNo`": {
        return fwVersionNo;
      }
      case "`gatewayId`": {
        return gatewayId;
      }
      case "`groupTag`": {
        return groupTag;
      }
      case "`infraredFileId`": {
        return infraredFileId;
      }
      case "`infraredMatchUserId`": {
        return infraredMatchUserId;
      }
      case "`infraredSquency`": {
        return infraredSquency;
      }
      case "`infraredStorageType`": {
        return infraredStorageType;
      }
      case "`infraredTypeId`": {
        return infraredTypeId;
      }
      case "`ipAddress`": {
        return ipAddress;
      }
      case "`linkStatus`": {
        return linkStatus;
      }
      case "`mac`": {
        return mac;
      }
      case "`mountTime`": {
        return mountTime;
      }
      case "`name`": {
        return name;
      }
      case "`parentMac`": {
        return parentMac;
      }
      case "`password`": {
        return password;
      }
      case "`photo`": {
        return photo;
      }
      case "`pinYin`": {
        return pinYin;
      }
      case "`placeId`": {
        return placeId;
      }
      case "`pn`": {
        return pn;
      }
      case "`presetValue`": {
        return presetValue;
      }
      case "`yioSeqNo`": {
        return yioSeqNo;
      }
      case "`resetInfraredLno`": {
        return resetInfraredLno;
      }
      case "`areaSeqNo`": {
        return areaSeqNo;
      }
      case "`shortAddress`": {
        return shortAddress;
      }
      case "`sn`": {
        return sn;
      }
      case "`status`": {
        return status;
      }
      case "`groupId`": {
        return groupId;
      }
      case "`groupName`": {
        return groupName;
      }
      case "`suitId`": {
        return suitId;
      }
      case "`tokenStatus`": {
        return tokenStatus;
      }
      case "`totalLevels`": {
        return totalLevels;
      }
      case "`updated`": {
        return updated;
      }
      case "`upgradeStatus`": {
        return upgradeStatus;
      }
      case "`funtion`": {
        return funtion;
      }
      case "`funtionValue`": {
        return funtionValue;
      }
      // Any name that is not one of the 54 columns, such as a column of another table, ends here
      // with an IllegalArgumentException rather than a null result.
      default:
      throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Returns the shared static array, not a copy, so every caller gets the same instance. A change
   * to its elements by one caller would be seen by all later callers.
   */
  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Fills ContentValues with one put per column, using backtick-quoted keys, in the same order as
   * the insert query. A null String field is stored as a null for its key rather than being
   * skipped.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues, DeviceAddTable model) {
    // Keys carry backticks so they match the quoted column names used in the SQL strings and in
    // getProperty.
    contentValues.put("`deviceId`", model.deviceId);
    contentValues.put("`gateWaySsid`", model.gateWaySsid);
    contentValues.put("`gateWayName`", model.gateWayName);
    contentValues.put("`areaId`", model.areaId);
    contentValues.put("`buildingId`", model.buildingId);
    contentValues.put("`categoryCode`", model.categoryCode);
    contentValues.put("`categoryName`", model.categoryName);
    contentValues.put("`categorySeqNo`", model.categorySeqNo);
    contentValues.put("`coordinatorId`", model.coordinatorId);
    contentValues.put("`created`", model.created);
    contentValues.put("`dangerLevel`", model.dangerLevel);
    contentValues.put("`descrip`", model.descrip);
    contentValues.put("`deviceCategory`", model.deviceCategory);
    contentValues.put("`deviceCount`", model.deviceCount);
    contentValues.put("`deviceType`", model.deviceType);
    contentValues.put("`floorId`", model.floorId);
    contentValues.put("`functionTypes`", model.functionTypes);
    contentValues.put("`fwPN`", model.fwPN);
    contentValues.put("`fwVersion`", model.fwVersion);
    contentValues.put("`fwVersionNo`", model.fwVersionNo);
    contentValues.put("`gatewayId`", model.gatewayId);
    contentValues.put("`groupTag`", model.groupTag);
    contentValues.put("`infraredFileId`", model.infraredFileId);
    contentValues.put("`infraredMatchUserId`", model.infraredMatchUserId);
    contentValues.put("`infraredSquency`", model.infraredSquency);
    contentValues.put("`infraredStorageType`", model.infraredStorageType);
    contentValues.put("`infraredTypeId`", model.infraredTypeId);
    contentValues.put("`ipAddress`", model.ipAddress);
    contentValues.put("`linkStatus`", model.linkStatus);
    contentValues.put("`mac`", model.mac);
    contentValues.put("`mountTime`", model.mountTime);
    contentValues.put("`name`", model.name);
    contentValues.put("`parentMac`", model.parentMac);
    contentValues.put("`password`", model.password);
    contentValues.put("`photo`", model.photo);
    contentValues.put("`pinYin`", model.pinYin);
    contentValues.put("`placeId`", model.placeId);
    contentValues.put("`pn`", model.pn);
    contentValues.put("`presetValue`", model.presetValue);
    contentValues.put("`yioSeqNo`", model.yioSeqNo);
    contentValues.put("`resetInfraredLno`", model.resetInfraredLno);
    contentValues.put("`areaSeqNo`", model.areaSeqNo);
    contentValues.put("`shortAddress`", model.shortAddress);
    contentValues.put("`sn`", model.sn);
    contentValues.put("`status`", model.status);
    contentValues.put("`groupId`", model.groupId);
    contentValues.put("`groupName`", model.groupName);
    contentValues.put("`suitId`", model.suitId);
    contentValues.put("`tokenStatus`", model.tokenStatus);
    contentValues.put("`totalLevels`", model.totalLevels);
    contentValues.put("`updated`", model.updated);
    contentValues.put("`upgradeStatus`", model.upgradeStatus);
    contentValues.put("`funtion`", model.funtion);
    contentValues.put("`funtionValue`", model.funtionValue);
  }

  /**
   * Binds the 54 insert placeholders from the model, shifted by start so the values can follow
   * earlier parameters in the same statement. With start = 0, deviceId goes to position 1 and
   * funtionValue to 54; with start = 3 they go to 4 and 57. Positions must match the column list
   * of getCompiledStatementQuery one for one.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DeviceAddTable model,
      int start) {
    // String columns use bindStringOrNull, so a null field becomes SQL NULL in that position.
    statement.bindStringOrNull(1 + start, model.deviceId);
    statement.bindStringOrNull(2 + start, model.gateWaySsid);
    statement.bindStringOrNull(3 + start, model.gateWayName);
    statement.bindStringOrNull(4 + start, model.areaId);
    statement.bindStringOrNull(5 + start, model.buildingId);
    statement.bindStringOrNull(6 + start, model.categoryCode);
    statement.bindStringOrNull(7 + start, model.categoryName);
    statement.bindStringOrNull(8 + start, model.categorySeqNo);
    statement.bindStringOrNull(9 + start, model.coordinatorId);
    // Numeric columns other than status are bound with bindLong, which takes a long. Values from
    // Integer-typed columns such as dangerLevel are widened, so 5 is stored as the integer 5.
    statement.bindLong(10 + start, model.created);
    statement.bindLong(11 + start, model.dangerLevel);
    statement.bindStringOrNull(12 + start, model.descrip);
    statement.bindStringOrNull(13 + start, model.deviceCategory);
    statement.bindStringOrNull(14 + start, model.deviceCount);
    statement.bindStringOrNull(15 + start, model.deviceType);
    statement.bindStringOrNull(16 + start, model.floorId);
    statement.bindStringOrNull(17 + start, model.functionTypes);
    statement.bindStringOrNull(18 + start, model.fwPN);
    statement.bindStringOrNull(19 + start, model.fwVersion);
    statement.bindLong(20 + start, model.fwVersionNo);
    statement.bindStringOrNull(21 + start, model.gatewayId);
    statement.bindLong(22 + start, model.groupTag);
    statement.bindLong(23 + start, model.infraredFileId);
    statement.bindLong(24 + start, model.infraredMatchUserId);
    statement.bindLong(25 + start, model.infraredSquency);
    statement.bindLong(26 + start, model.infraredStorageType);
    statement.bindLong(27 + start, model.infraredTypeId);
    statement.bindLong(28 + start, model.ipAddress);
    statement.bindLong(29 + start, model.linkStatus);
    statement.bindStringOrNull(30 + start, model.mac);
    statement.bindLong(31 + start, model.mountTime);
    statement.bindStringOrNull(32 + start, model.name);
    statement.bindStringOrNull(33 + start, model.parentMac);
    statement.bindStringOrNull(34 + start, model.password);
    statement.bindStringOrNull(35 + start, model.photo);
    statement.bindStringOrNull(36 + start, model.pinYin);
    statement.bindStringOrNull(37 + start, model.placeId);
    statement.bindStringOrNull(38 + start, model.pn);
    statement.bindStringOrNull(39 + start, model.presetValue);
    statement.bindLong(40 + start, model.yioSeqNo);
    statement.bindLong(41 + start, model.resetInfraredLno);
    statement.bindStringOrNull(42 + start, model.areaSeqNo);
    statement.bindLong(43 + start, model.shortAddress);
    statement.bindStringOrNull(44 + start, model.sn);
    // status is bound as a number that may be null. This pairs with the null default used for it
    // in loadFromCursor.
    statement.bindNumberOrNull(45 + start, model.status);
    statement.bindStringOrNull(46 + start, model.groupId);
    statement.bindStringOrNull(47 + start, model.groupName);
    statement.bindStringOrNull(48 + start, model.suitId);
    statement.bindLong(49 + start, model.tokenStatus);
    statement.bindLong(50 + start, model.totalLevels);
    statement.bindLong(51 + start, model.updated);
    statement.bindLong(52 + start, model.upgradeStatus);
    statement.bindStringOrNull(53 + start, model.funtion);
    statement.bindStringOrNull(54 + start, model.funtionValue);
  }

  /**
   * Binds the same 54 values as the insert, in the same order, always starting at position 1 with
   * no offset. A 55th value is then bound for the WHERE clause. The order must match the SET list
   * of getUpdateStatementQuery.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DeviceAddTable model) {
    statement.bindStringOrNull(1, model.deviceId);
    statement.bindStringOrNull(2, model.gateWaySsid);
    statement.bindStringOrNull(3, model.gateWayName);
    statement.bindStringOrNull(4, model.areaId);
    statement.bindStringOrNull(5, model.buildingId);
    statement.bindStringOrNull(6, model.categoryCode);
    statement.bindStringOrNull(7, model.categoryName);
    statement.bindStringOrNull(8, model.categorySeqNo);
    statement.bindStringOrNull(9, model.coordinatorId);
    statement.bindLong(10, model.created);
    statement.bindLong(11, model.dangerLevel);
    statement.bindStringOrNull(12, model.descrip);
    statement.bindStringOrNull(13, model.deviceCategory);
    statement.bindStringOrNull(14, model.deviceCount);
    statement.bindStringOrNull(15, model.deviceType);
    statement.bindStringOrNull(16, model.floorId);
    statement.bindStringOrNull(17, model.functionTypes);
    statement.bindStringOrNull(18, model.fwPN);
    statement.bindStringOrNull(19, model.fwVersion);
    statement.bindLong(20, model.fwVersionNo);
    statement.bindStringOrNull(21, model.gatewayId);
    statement.bindLong(22, model.groupTag);
    statement.bindLong(23, model.infraredFileId);
    statement.bindLong(24, model.infraredMatchUserId);
    statement.bindLong(25, model.infraredSquency);
    statement.bindLong(26, model.infraredStorageType);
    statement.bindLong(27, model.infraredTypeId);
    statement.bindLong(28, model.ipAddress);
    statement.bindLong(29, model.linkStatus);
    statement.bindStringOrNull(30, model.mac);
    statement.bindLong(31, model.mountTime);
    statement.bindStringOrNull(32, model.name);
    statement.bindStringOrNull(33, model.parentMac);
    statement.bindStringOrNull(34, model.password);
    statement.bindStringOrNull(35, model.photo);
    statement.bindStringOrNull(36, model.pinYin);
    statement.bindStringOrNull(37, model.placeId);
    statement.bindStringOrNull(38, model.pn);
    statement.bindStringOrNull(39, model.presetValue);
    statement.bindLong(40, model.yioSeqNo);
    statement.bindLong(41, model.resetInfraredLno);
    statement.bindStringOrNull(42, model.areaSeqNo);
    statement.bindLong(43, model.shortAddress);
    statement.bindStringOrNull(44, model.sn);
    statement.bindNumberOrNull(45, model.status);
    statement.bindStringOrNull(46, model.groupId);
    statement.bindStringOrNull(47, model.groupName);
    statement.bindStringOrNull(48, model.suitId);
    statement.bindLong(49, model.tokenStatus);
    statement.bindLong(50, model.totalLevels);
    statement.bindLong(51, model.updated);
    statement.bindLong(52, model.upgradeStatus);
    statement.bindStringOrNull(53, model.funtion);
    statement.bindStringOrNull(54, model.funtionValue);
    // The WHERE placeholder takes the model's current mac, the same value already set at position
    // 30. The update therefore targets the row whose key equals the in-memory mac now. If that mac
    // was changed after loading, the row stored under the old mac is not touched, and if no row
    // has the new mac, no row changes.
    statement.bindStringOrNull(55, model.mac);
  }

  /**
   * Fills the single placeholder of getDeleteStatementQuery. Only the key is bound, so no other
   * field of the model affects which row is removed.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DeviceAddTable model) {
    statement.bindStringOrNull(1, model.mac);
  }

  /**
   * Copies each column into the model by column name rather than by position, so a cursor whose
   * column order differs from the table still loads correctly. When a string column is NULL or
   * absent from the cursor, the field gets null. Numeric columns without an explicit default fall
   * back to the library's default value instead.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, DeviceAddTable model) {
    // Order here does not matter for correctness, but it mirrors ALL_COLUMN_PROPERTIES so that
    // missing columns are easy to spot.
    model.deviceId = cursor.getStringOrDefault("deviceId");
    model.gateWaySsid = cursor.getStringOrDefault("gateWaySsid");
    model.gateWayName = cursor.getStringOrDefault("gateWayName");
    model.areaId = cursor.getStringOrDefault("areaId");
    model.buildingId = cursor.getStringOrDefault("buildingId");
    model.categoryCode = cursor.getStringOrDefault("categoryCode");
    model.categoryName = cursor.getStringOrDefault("categoryName");
    model.categorySeqNo = cursor.getStringOrDefault("categorySeqNo");
    model.coordinatorId = cursor.getStringOrDefault("coordinatorId");
    model.created = cursor.getLongOrDefault("created");
    model.dangerLevel = cursor.getIntOrDefault("dangerLevel");
    model.descrip = cursor.getStringOrDefault("descrip");
    model.deviceCategory = cursor.getStringOrDefault("deviceCategory");
    model.deviceCount = cursor.getStringOrDefault("deviceCount");
    model.deviceType = cursor.getStringOrDefault("deviceType");
    model.floorId = cursor.getStringOrDefault("floorId");
    model.functionTypes = cursor.getStringOrDefault("functionTypes");
    model.fwPN = cursor.getStringOrDefault("fwPN");
    model.fwVersion = cursor.getStringOrDefault("fwVersion");
    model.fwVersionNo = cursor.getIntOrDefault("fwVersionNo");
    model.gatewayId = cursor.getStringOrDefault("gatewayId");
    model.groupTag = cursor.getIntOrDefault("groupTag");
    model.infraredFileId = cursor.getLongOrDefault("infraredFileId");
    model.infraredMatchUserId = cursor.getLongOrDefault("infraredMatchUserId");
    model.infraredSquency = cursor.getLongOrDefault("infraredSquency");
    model.infraredStorageType = cursor.getIntOrDefault("infraredStorageType");
    model.infraredTypeId = cursor.getIntOrDefault("infraredTypeId");
    model.ipAddress = cursor.getLongOrDefault("ipAddress");
    model.linkStatus = cursor.getIntOrDefault("linkStatus");
    model.mac = cursor.getStringOrDefault("mac");
    model.mountTime = cursor.getLongOrDefault("mountTime");
    model.name = cursor.getStringOrDefault("name");
    model.parentMac = cursor.getStringOrDefault("parentMac");
    model.password = cursor.getStringOrDefault("password");
    model.photo = cursor.getStringOrDefault("photo");
    model.pinYin = cursor.getStringOrDefault("pinYin");
    model.placeId = cursor.getStringOrDefault("placeId");
    model.pn = cursor.getStringOrDefault("pn");
    model.presetValue = cursor.getStringOrDefault("presetValue");
    model.yioSeqNo = cursor.getIntOrDefault("yioSeqNo");
    model.resetInfraredLno = cursor.getLongOrDefault("resetInfraredLno");
    model.areaSeqNo = cursor.getStringOrDefault("areaSeqNo");
    model.shortAddress = cursor.getLongOrDefault("shortAddress");
    model.sn = cursor.getStringOrDefault("sn");
    // The explicit null default keeps status nullable: a NULL value, or a cursor without this
    // column, loads as null instead of a number.
    model.status = cursor.getIntOrDefault("status", null);
    model.groupId = cursor.getStringOrDefault("groupId");
    model.groupName = cursor.getStringOrDefault("groupName");
    model.suitId = cursor.getStringOrDefault("suitId");
    model.tokenStatus = cursor.getIntOrDefault("tokenStatus");
    model.totalLevels = cursor.getIntOrDefault("totalLevels");
    model.updated = cursor.getLongOrDefault("updated");
    model.upgradeStatus = cursor.getIntOrDefault("upgradeStatus");
    model.funtion = cursor.getStringOrDefault("funtion");
    model.funtionValue = cursor.getStringOrDefault("funtionValue");
  }

  /**
   * Builds SELECT COUNT(*) FROM DeviceAddTable WHERE mac equals the model's mac, runs it on the
   * given wrapper, and returns what hasData reports for that query. Because the key is the only
   * condition, the result depends on the model's mac and nothing else.
   */
  @Override
  public final boolean exists(DeviceAddTable model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(DeviceAddTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Builds the condition that identifies this model's row. It is used by exists and by the library
   * wherever it needs the primary key. The clause holds a single equality on mac; for a model
   * whose mac is "A", it matches the row whose mac column is "A".
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(DeviceAddTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    // A model with several key columns would add more and(...) terms here; this table has only
    // mac.
    clause.and(mac.eq(model.mac));
    return clause;
  }

  /**
   * SQL for the precompiled insert. Its 54 placeholders are filled by bindToInsertStatement in the
   * listed order. The query gives no conflict clause, so inserting a mac that already exists falls
   * under SQLite's default handling of the primary key constraint, which aborts that insert.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DeviceAddTable`(`deviceId`,`gateWaySsid`,`gateWayName`,`areaId`,`buildingId`,`categoryCode`,`categoryName`,`categorySeqNo`,`coordinatorId`,`created`,`dangerLevel`,`descrip`,`deviceCategory`,`deviceCount`,`deviceType`,`floorId`,`functionTypes`,`fwPN`,`fwVersion`,`fwVersionNo`,`gatewayId`,`groupTag`,`infraredFileId`,`infraredMatchUserId`,`infraredSquency`,`infraredStorageType`,`infraredTypeId`,`ipAddress`,`linkStatus`,`mac`,`mountTime`,`name`,`parentMac`,`password`,`photo`,`pinYin`,`placeId`,`pn`,`presetValue`,`yioSeqNo`,`resetInfraredLno`,`areaSeqNo`,`shortAddress`,`sn`,`status`,`groupId`,`groupName`,`suitId`,`tokenStatus`,`totalLevels`,`updated`,`upgradeStatus`,`funtion`,`funtionValue`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Used by the library to create the table.
   */
  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op when the table is already present. Editing the column list
    // here therefore does not change a table that already exists on a device. mac is declared as
    // the PRIMARY KEY, which matches getPrimaryConditionClause.
    return "CREATE TABLE IF NOT EXISTS `DeviceAddTable`(`deviceId` TEXT, `gateWaySsid` TEXT, `gateWayName` TEXT, `areaId` TEXT, `buildingId` TEXT, `categoryCode` TEXT, `categoryName` TEXT, `categorySeqNo` TEXT, `coordinatorId` TEXT, `created` INTEGER, `dangerLevel` INTEGER, `descrip` TEXT, `deviceCategory` TEXT, `deviceCount` TEXT, `deviceType` TEXT, `floorId` TEXT, `functionTypes` TEXT, `fwPN` TEXT, `fwVersion` TEXT, `fwVersionNo` INTEGER, `gatewayId` TEXT, `groupTag` INTEGER, `infraredFileId` INTEGER, `infraredMatchUserId` INTEGER, `infraredSquency` INTEGER, `infraredStorageType` INTEGER, `infraredTypeId` INTEGER, `ipAddress` INTEGER, `linkStatus` INTEGER, `mac` TEXT, `mountTime` INTEGER, `name` TEXT, `parentMac` TEXT, `password` TEXT, `photo` TEXT, `pinYin` TEXT, `placeId` TEXT, `pn` TEXT, `presetValue` TEXT, `yioSeqNo` INTEGER, `resetInfraredLno` INTEGER, `areaSeqNo` TEXT, `shortAddress` INTEGER, `sn` TEXT, `status` INTEGER, `groupId` TEXT, `groupName` TEXT, `suitId` TEXT, `tokenStatus` INTEGER, `totalLevels` INTEGER, `updated` INTEGER, `upgradeStatus` INTEGER, `funtion` TEXT, `funtionValue` TEXT, PRIMARY KEY(`mac`))";
  }

  /**
   * Removes at most one row, since mac is the primary key. Its single placeholder is filled by
   * bindToDeleteStatement.
   */
  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DeviceAddTable` WHERE `mac`=?";
  }

  /**
   * Returned with backticks so it matches the quoting used in every query string in this adapter.
   */
  @Override
  public final String getTableName() {
    return "`DeviceAddTable`";
  }

  /**
   * Used with bindToUpdateStatement, which fills every placeholder in this query.
   */
  @Override
  public final String getUpdateStatementQuery() {
    // SET covers all 54 columns, mac included, followed by WHERE mac=?. That makes 55
    // placeholders, matching the 55 binds in bindToUpdateStatement. For example, position 30 sets
    // mac and position 55 selects the row by mac, both with the model's value.
    return "UPDATE `DeviceAddTable` SET `deviceId`=?,`gateWaySsid`=?,`gateWayName`=?,`areaId`=?,`buildingId`=?,`categoryCode`=?,`categoryName`=?,`categorySeqNo`=?,`coordinatorId`=?,`created`=?,`dangerLevel`=?,`descrip`=?,`deviceCategory`=?,`deviceCount`=?,`deviceType`=?,`floorId`=?,`functionTypes`=?,`fwPN`=?,`fwVersion`=?,`fwVersionNo`=?,`gatewayId`=?,`groupTag`=?,`infraredFileId`=?,`infraredMatchUserId`=?,`infraredSquency`=?,`infraredStorageType`=?,`infraredTypeId`=?,`ipAddress`=?,`linkStatus`=?,`mac`=?,`mountTime`=?,`name`=?,`parentMac`=?,`password`=?,`photo`=?,`pinYin`=?,`placeId`=?,`pn`=?,`presetValue`=?,`yioSeqNo`=?,`resetInfraredLno`=?,`areaSeqNo`=?,`shortAddress`=?,`sn`=?,`status`=?,`groupId`=?,`groupName`=?,`suitId`=?,`tokenStatus`=?,`totalLevels`=?,`updated`=?,`upgradeStatus`=?,`funtion`=?,`funtionValue`=? WHERE `mac`=?";
  }
}
