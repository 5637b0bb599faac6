/*
 * Maps DeviceTable objects to and from rows of a SQLite table named DeviceTable through DBFlow's
 * ModelAdapter contract. Every column shows up in several parallel places: a static Property, the
 * ALL_COLUMN_PROPERTIES array, the getProperty switch, the ContentValues and statement binders,
 * the cursor loader and the three SQL strings. Insert and update bind by position, so the binder
 * order must match the column order in getCompiledStatementQuery and getUpdateStatementQuery.
 * Delete, exists and the update's WHERE clause all find a row by deviceId alone, which is the
 * table's only primary key column.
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
 * Adapter for the DeviceTable model; it holds no per-instance state beyond what the ModelAdapter
 * superclass keeps for the given database definition.
 */
public final class DeviceTable_Table extends ModelAdapter<DeviceTable> {
  /**
   * Primary key column: getPrimaryConditionClause, the delete statement and the WHERE part of the
   * update statement match on this one column.
   */
  public static final Property<String> deviceId = new Property<String>(DeviceTable.class, "deviceId");

  public static final Property<String> gateWaySsid = new Property<String>(DeviceTable.class, "gateWaySsid");

  public static final Property<String> gateWayName = new Property<String>(DeviceTable.class, "gateWayName");

  public static final Property<String> areaId = new Property<String>(DeviceTable.class, "areaId");

  public static final Property<String> buildingId = new Property<String>(DeviceTable.class, "buildingId");

  public static final Property<String> categoryCode = new Property<String>(DeviceTable.class, "categoryCode");

  public static final Property<String> categoryName = new Property<String>(DeviceTable.class, "categoryName");

  public static final Property<String> categorySeqNo = new Property<String>(DeviceTable.class, "categorySeqNo");

  public static final Property<String> coordinatorId = new Property<String>(DeviceTable.class, "coordinatorId");

  /**
   * Long-typed properties are declared INTEGER in getCreationQuery and are bound with bindLong and
   * read back with getLongOrDefault.
   */
  public static final Property<Long> created = new Property<Long>(DeviceTable.class, "created");

  public static final Property<Integer> dangerLevel = new Property<Integer>(DeviceTable.class, "dangerLevel");

  public static final Property<String> descrip = new Property<String>(DeviceTable.class, "descrip");

  public static final Property<String> deviceCategory = new Property<String>(DeviceTable.class, "deviceCategory");

  public static final Property<String> deviceCount = new Property<String>(DeviceTable.class, "deviceCount");

  public static final Property<String> deviceType = new Property<String>(DeviceTable.class, "deviceType");

  public static final Property<String> floorId = new Property<String>(DeviceTable.class, "floorId");

  public static final Property<String> functionTypes = new Property<String>(DeviceTable.class, "functionTypes");

  public static final Property<String> fwPN = new Property<String>(DeviceTable.class, "fwPN");

  public static final Property<String> fwVersion = new Property<String>(DeviceTable.class, "fwVersion");

  public static final Property<Integer> fwVersionNo = new Property<Integer>(DeviceTable.class, "fwVersionNo");

  public static final Property<String> fwNewVersion = new Property<String>(DeviceTable.class, "fwNewVersion");

  public static final Property<Integer> fwNewVersionNo = new Property<Integer>(DeviceTable.class, "fwNewVersionNo");

  public static final Property<String> gatewayId = new Property<String>(DeviceTable.class, "gatewayId");

  public static final Property<Integer> groupTag = new Property<Integer>(DeviceTable.class, "groupTag");

  public static final Property<Long> infraredFileId = new Property<Long>(DeviceTable.class, "infraredFileId");

  public static final Property<Long> infraredMatchUserId = new Property<Long>(DeviceTable.class, "infraredMatchUserId");

  public static final Property<Long> infraredSquency = new Property<Long>(DeviceTable.class, "infraredSquency");

  public static final Property<Integer> infraredStorageType = new Property<Integer>(DeviceTable.class, "infraredStorageType");

  public static final Property<Integer> infraredTypeId = new Property<Integer>(DeviceTable.class, "infraredTypeId");

  public static final Property<Long> ipAddress = new Property<Long>(DeviceTable.class, "ipAddress");

  public static final Property<Integer> linkStatus = new Property<Integer>(DeviceTable.class, "linkStatus");

  public static final Property<String> mac = new Property<String>(DeviceTable.class, "mac");

  public static final Property<Long> mountTime = new Property<Long>(DeviceTable.class, "mountTime");

  public static final Property<String> name = new Property<String>(DeviceTable.class, "name");

  public static final Property<String> parentMac = new Property<String>(DeviceTable.class, "parentMac");

  public static final Property<String> password = new Property<String>(DeviceTable.class, "password");

  public static final Property<String> photo = new Property<String>(DeviceTable.class, "photo");

  public static final Property<String> pinYin = new Property<String>(DeviceTable.class, "pinYin");

  public static final Property<String> placeId = new Property<String>(DeviceTable.class, "placeId");

  public static final Property<String> pn = new Property<String>(DeviceTable.class, "pn");

  public static final Property<String> presetValue = new Property<String>(DeviceTable.class, "presetValue");

  public static final Property<Integer> yioSeqNo = new Property<Integer>(DeviceTable.class, "yioSeqNo");

  public static final Property<Long> resetInfraredLno = new Property<Long>(DeviceTable.class, "resetInfraredLno");

  public static final Property<String> areaSeqNo = new Property<String>(DeviceTable.class, "areaSeqNo");

  public static final Property<Long> shortAddress = new Property<Long>(DeviceTable.class, "shortAddress");

  public static final Property<String> sn = new Property<String>(DeviceTable.class, "sn");

  /**
   * The only Integer column besides isYunBind that is bound with bindNumberOrNull and read with an
   * explicit null default, so a SQL NULL round-trips as null instead of a number.
   */
  public static final Property<Integer> status = new Property<Integer>(DeviceTable.class, "status");

  public static final Property<String> groupId = new Property<String>(DeviceTable.class, "groupId");

  public static final Property<String> groupName = new Property<String>(DeviceTable.class, "groupName");

  public static final Property<Integer> groupSeqNo = new Property<Integer>(DeviceTable.class, "groupSeqNo");

  public static final Property<String> suitId = new Property<String>(DeviceTable.class, "suitId");

  public static final Property<Integer> tokenStatus = new Property<Integer>(DeviceTable.class, "tokenStatus");

  public static final Property<Integer> totalLevels = new Property<Integer>(DeviceTable.class, "totalLevels");

  public static final Property<Long> updated = new Property<Long>(DeviceTable.class, "updated");

  public static final Property<Integer> upgradeStatus = new Property<Integer>(DeviceTable.class, "upgradeStatus");

  public static final Property<String> funtion = new Property<String>(DeviceTable.class, "funtion");

  public static final Property<String> funtionValue = new Property<String>(DeviceTable.class, "funtionValue");

  /**
   * Handled like status: bound with bindNumberOrNull and loaded with getIntOrDefault(..., null),
   * so an absent value stays null.
   */
  public static final Property<Integer> isYunBind = new Property<Integer>(DeviceTable.class, "isYunBind");

  public static final Property<String> userId = new Property<String>(DeviceTable.class, "userId");

  public static final Property<Integer> groupModeCount = new Property<Integer>(DeviceTable.class, "groupModeCount");

  public static final Property<String> childCount = new Property<String>(DeviceTable.class, "childCount");

  public static final Property<Integer> vrvNodeOnCount = new Property<Integer>(DeviceTable.class, "vrvNodeOnCount");

  /**
   * Lists all 62 column properties in the same order as the insert column list; keep this array,
   * the binders and the SQL strings in the same order when a column is added or removed.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{deviceId,gateWaySsid,gateWayName,areaId,buildingId,categoryCode,categoryName,categorySeqNo,coordinatorId,created,dangerLevel,descrip,deviceCategory,deviceCount,deviceType,floorId,functionTypes,fwPN,fwVersion,fwVersionNo,fwNewVersion,fwNewVersionNo,gatewayId,groupTag,infraredFileId,infraredMatchUserId,infraredSquency,infraredStorageType,infraredTypeId,ipAddress,linkStatus,mac,mountTime,name,parentMac,password,photo,pinYin,placeId,pn,presetValue,yioSeqNo,resetInfraredLno,areaSeqNo,shortAddress,sn,status,groupId,groupName,groupSeqNo,suitId,tokenStatus,totalLevels,updated,upgradeStatus,funtion,funtionValue,isYunBind,userId,groupModeCount,childCount,vrvNodeOnCount};

  /**
   * Passes the database definition to ModelAdapter, which ties this adapter to that database.
   */
  public DeviceTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DeviceTable> getModelClass() {
    return DeviceTable.class;
  }

  @Override
  public final DeviceTable newInstance() {
    return new DeviceTable();
  }

  /**
   * Resolves a column name to its static Property, such as a name coming from a query or a sort
   * key; the match is exact and case-sensitive.
   */
  @Override
  public final Property getProperty(String columnName) {
    // Normalises the name to its backtick-quoted form first, so both deviceId and `deviceId` hit
    // the case for the deviceId property.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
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
      case "`fwNewVersion`": {
        return fwNewVersion;
      }
      case "`fwNewVersionNo`": {
        return fwNewVersionNo;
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
      case "`groupSeqNo`": {
        return groupSeqNo;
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
      case "`isYunBind`": {
        return isYunBind;
      }
      case "`userId`": {
        return userId;
      }
      case "`groupModeCount`": {
        return groupModeCount;
      }
      case "`childCount`": {
        return childCount;
      }
      case "`vrvNodeOnCount`": {
        return vrvNodeOnCount;
      }
      // Any name not in the switch, including a column of another table or a name with different
      // capitalisation, ends here with an IllegalArgumentException instead of a null return.
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  /**
   * Returns the shared static array itself, so a caller that writes into its elements changes what
   * every later caller sees.
   */
  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Fills ContentValues with one entry per column, keyed by the backtick-quoted column name, for
   * inserts that go through ContentValues instead of the compiled statement.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, DeviceTable model) {
    // The conditional yields the field value in both branches, so a null String goes into the map
    // as a null entry and is stored as SQL NULL.
    values.put("`deviceId`", model.deviceId != null ? model.deviceId : null);
    values.put("`gateWaySsid`", model.gateWaySsid != null ? model.gateWaySsid : null);
    values.put("`gateWayName`", model.gateWayName != null ? model.gateWayName : null);
    values.put("`areaId`", model.areaId != null ? model.areaId : null);
    values.put("`buildingId`", model.buildingId != null ? model.buildingId : null);
    values.put("`categoryCode`", model.categoryCode != null ? model.categoryCode : null);
    values.put("`categoryName`", model.categoryName != null ? model.categoryName : null);
    values.put("`categorySeqNo`", model.categorySeqNo != null ? model.categorySeqNo : null);
    values.put("`coordinatorId`", model.coordinatorId != null ? model.coordinatorId : null);
    // Numeric fields are put directly, with no null check.
    values.put("`created`", model.created);
    values.put("`dangerLevel`", model.dangerLevel);
    values.put("`descrip`", model.descrip != null ? model.descrip : null);
    values.put("`deviceCategory`", model.deviceCategory != null ? model.deviceCategory : null);
    values.put("`deviceCount`", model.deviceCount != null ? model.deviceCount : null);
    values.put("`deviceType`", model.deviceType != null ? model.deviceType : null);
    values.put("`floorId`", model.floorId != null ? model.floorId : null);
    values.put("`functionTypes`", model.functionTypes != null ? model.functionTypes : null);
    values.put("`fwPN`", model.fwPN != null ? model.fwPN : null);
    values.put("`fwVersion`", model.fwVersion != null ? model.fwVersion : null);
    values.put("`fwVersionNo`", model.fwVersionNo);
    values.put("`fwNewVersion`", model.fwNewVersion != null ? model.fwNewVersion : null);
    values.put("`fwNewVersionNo`", model.fwNewVersionNo);
    values.put("`gatewayId`", model.gatewayId != null ? model.gatewayId : null);
    values.put("`groupTag`", model.groupTag);
    values.put("`infraredFileId`", model.infraredFileId);
    values.put("`infraredMatchUserId`", model.infraredMatchUserId);
    values.put("`infraredSquency`", model.infraredSquency);
    values.put("`infraredStorageType`", model.infraredStorageType);
    values.put("`infraredTypeId`", model.infraredTypeId);
    values.put("`ipAddress`", model.ipAddress);
    values.put("`linkStatus`", model.linkStatus);
    values.put("`mac`", model.mac != null ? model.mac : null);
    values.put("`mountTime`", model.mountTime);
    values.put("`name`", model.name != null ? model.name : null);
    values.put("`parentMac`", model.parentMac != null ? model.parentMac : null);
    values.put("`password`", model.password != null ? model.password : null);
    values.put("`photo`", model.photo != null ? model.photo : null);
    values.put("`pinYin`", model.pinYin != null ? model.pinYin : null);
    values.put("`placeId`", model.placeId != null ? model.placeId : null);
    values.put("`pn`", model.pn != null ? model.pn : null);
    values.put("`presetValue`", model.presetValue != null ? model.presetValue : null);
    values.put("`yioSeqNo`", model.yioSeqNo);
    values.put("`resetInfraredLno`", model.resetInfraredLno);
    values.put("`areaSeqNo`", model.areaSeqNo != null ? model.areaSeqNo : null);
    values.put("`shortAddress`", model.shortAddress);
    values.put("`sn`", model.sn != null ? model.sn : null);
    // status goes into the map as is, so a null status becomes a NULL column value here as it does
    // in the statement binders.
    values.put("`status`", model.status);
    values.put("`groupId`", model.groupId != null ? model.groupId : null);
    values.put("`groupName`", model.groupName != null ? model.groupName : null);
    values.put("`groupSeqNo`", model.groupSeqNo);
    values.put("`suitId`", model.suitId != null ? model.suitId : null);
    values.put("`tokenStatus`", model.tokenStatus);
    values.put("`totalLevels`", model.totalLevels);
    values.put("`updated`", model.updated);
    values.put("`upgradeStatus`", model.upgradeStatus);
    values.put("`funtion`", model.funtion != null ? model.funtion : null);
    values.put("`funtionValue`", model.funtionValue != null ? model.funtionValue : null);
    values.put("`isYunBind`", model.isYunBind);
    values.put("`userId`", model.userId != null ? model.userId : null);
    values.put("`groupModeCount`", model.groupModeCount);
    values.put("`childCount`", model.childCount != null ? model.childCount : null);
    values.put("`vrvNodeOnCount`", model.vrvNodeOnCount);
  }

  /**
   * Binds the 62 column values to the compiled insert statement at positions start+1 through
   * start+62. With start 0, deviceId goes to position 1 and vrvNodeOnCount to 62. With start 3,
   * they go to 4 and 65, which leaves the first three positions for a caller that binds its own
   * values first.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DeviceTable model,
      int start) {
    statement.bindStringOrNull(1 + start, model.deviceId);
    statement.bindStringOrNull(2 + start, model.gateWaySsid);
    statement.bindStringOrNull(3 + start, model.gateWayName);
    statement.bindStringOrNull(4 + start, model.areaId);
    statement.bindStringOrNull(5 + start, model.buildingId);
    statement.bindStringOrNull(6 + start, model.categoryCode);
    statement.bindStringOrNull(7 + start, model.categoryName);
    statement.bindStringOrNull(8 + start, model.categorySeqNo);
    statement.bindStringOrNull(9 + start, model.coordinatorId);
    // bindLong takes a long, so the Integer-typed columns are widened. For example, a dangerLevel
    // of 2 is bound as 2L and read back through getIntOrDefault.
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
    statement.bindStringOrNull(21 + start, model.fwNewVersion);
    statement.bindLong(22 + start, model.fwNewVersionNo);
    statement.bindStringOrNull(23 + start, model.gatewayId);
    statement.bindLong(24 + start, model.groupTag);
    statement.bindLong(25 + start, model.infraredFileId);
    statement.bindLong(26 + start, model.infraredMatchUserId);
    statement.bindLong(27 + start, model.infraredSquency);
    statement.bindLong(28 + start, model.infraredStorageType);
    statement.bindLong(29 + start, model.infraredTypeId);
    statement.bindLong(30 + start, model.ipAddress);
    statement.bindLong(31 + start, model.linkStatus);
    statement.bindStringOrNull(32 + start, model.mac);
    statement.bindLong(33 + start, model.mountTime);
    statement.bindStringOrNull(34 + start, model.name);
    statement.bindStringOrNull(35 + start, model.parentMac);
    statement.bindStringOrNull(36 + start, model.password);
    statement.bindStringOrNull(37 + start, model.photo);
    statement.bindStringOrNull(38 + start, model.pinYin);
    statement.bindStringOrNull(39 + start, model.placeId);
    statement.bindStringOrNull(40 + start, model.pn);
    statement.bindStringOrNull(41 + start, model.presetValue);
    statement.bindLong(42 + start, model.yioSeqNo);
    statement.bindLong(43 + start, model.resetInfraredLno);
    statement.bindStringOrNull(44 + start, model.areaSeqNo);
    statement.bindLong(45 + start, model.shortAddress);
    statement.bindStringOrNull(46 + start, model.sn);
    // Here bindNumberOrNull is used where the neighbouring numeric columns use bindLong, which
    // lets a null status become SQL NULL.
    statement.bindNumberOrNull(47 + start, model.status);
    statement.bindStringOrNull(48 + start, model.groupId);
    statement.bindStringOrNull(49 + start, model.groupName);
    statement.bindLong(50 + start, model.groupSeqNo);
    statement.bindStringOrNull(51 + start, model.suitId);
    statement.bindLong(52 + start, model.tokenStatus);
    statement.bindLong(53 + start, model.totalLevels);
    statement.bindLong(54 + start, model.updated);
    statement.bindLong(55 + start, model.upgradeStatus);
    statement.bindStringOrNull(56 + start, model.funtion);
    statement.bindStringOrNull(57 + start, model.funtionValue);
    statement.bindNumberOrNull(58 + start, model.isYunBind);
    statement.bindStringOrNull(59 + start, model.userId);
    statement.bindLong(60 + start, model.groupModeCount);
    statement.bindStringOrNull(61 + start, model.childCount);
    // Position 62 is the last one. It must match the count of ? placeholders in
    // getCompiledStatementQuery, which lists the same 62 columns in the same order.
    statement.bindLong(62 + start, model.vrvNodeOnCount);
  }

  /**
   * Binds the values for getUpdateStatementQuery. Positions 1 to 62 fill the SET list in insert
   * order, and position 63 fills the WHERE deviceId=? condition. There is no start offset here,
   * unlike the insert binder.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DeviceTable model) {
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
    statement.bindStringOrNull(21, model.fwNewVersion);
    statement.bindLong(22, model.fwNewVersionNo);
    statement.bindStringOrNull(23, model.gatewayId);
    statement.bindLong(24, model.groupTag);
    statement.bindLong(25, model.infraredFileId);
    statement.bindLong(26, model.infraredMatchUserId);
    statement.bindLong(27, model.infraredSquency);
    statement.bindLong(28, model.infraredStorageType);
    statement.bindLong(29, model.infraredTypeId);
    statement.bindLong(30, model.ipAddress);
    statement.bindLong(31, model.linkStatus);
    statement.bindStringOrNull(32, model.mac);
    statement.bindLong(33, model.mountTime);
    statement.bindStringOrNull(34, model.name);
    statement.bindStringOrNull(35, model.parentMac);
    statement.bindStringOrNull(36, model.password);
    statement.bindStringOrNull(37, model.photo);
    statement.bindStringOrNull(38, model.pinYin);
    statement.bindStringOrNull(39, model.placeId);
    statement.bindStringOrNull(40, model.pn);
    statement.bindStringOrNull(41, model.presetValue);
    statement.bindLong(42, model.yioSeqNo);
    statement.bindLong(43, model.resetInfraredLno);
    statement.bindStringOrNull(44, model.areaSeqNo);
    statement.bindLong(45, model.shortAddress);
    statement.bindStringOrNull(46, model.sn);
    statement.bindNumberOrNull(47, model.status);
    statement.bindStringOrNull(48, model.groupId);
    statement.bindStringOrNull(49, model.groupName);
    statement.bindLong(50, model.groupSeqNo);
    statement.bindStringOrNull(51, model.suitId);
    statement.bindLong(52, model.tokenStatus);
    statement.bindLong(53, model.totalLevels);
    statement.bindLong(54, model.updated);
    statement.bindLong(55, model.upgradeStatus);
    statement.bindStringOrNull(56, model.funtion);
    statement.bindStringOrNull(57, model.funtionValue);
    statement.bindNumberOrNull(58, model.isYunBind);
    statement.bindStringOrNull(59, model.userId);
    statement.bindLong(60, model.groupModeCount);
    statement.bindStringOrNull(61, model.childCount);
    statement.bindLong(62, model.vrvNodeOnCount);
    // The same deviceId is bound again for the WHERE clause. The statement therefore updates the
    // row whose key equals the model's current deviceId and writes that same value back into the
    // key column.
    statement.bindStringOrNull(63, model.deviceId);
  }

  /**
   * Binds the model's deviceId to the only placeholder of getDeleteStatementQuery, so at most the
   * one row with that key is removed.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DeviceTable model) {
    statement.bindStringOrNull(1, model.deviceId);
  }

  /**
   * Copies a cursor row into an existing model by looking up each column by name, not by position.
   * Column order in the query result therefore does not matter here, unlike in the binders.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, DeviceTable model) {
    model.deviceId = cursor.getStringOrDefault("deviceId");
    model.gateWaySsid = cursor.getStringOrDefault("gateWaySsid");
    model.gateWayName = cursor.getStringOrDefault("gateWayName");
    model.areaId = cursor.getStringOrDefault("areaId");
    model.buildingId = cursor.getStringOrDefault("buildingId");
    model.categoryCode = cursor.getStringOrDefault("categoryCode");
    model.categoryName = cursor.getStringOrDefault("categoryName");
    model.categorySeqNo = cursor.getStringOrDefault("categorySeqNo");
    model.coordinatorId = cursor.getStringOrDefault("coordinatorId");
    // Long and Integer columns use the cursor's default-value getters, which fall back to the
    // cursor's default when the column is missing from the result or holds NULL.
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
    model.fwNewVersion = cursor.getStringOrDefault("fwNewVersion");
    model.fwNewVersionNo = cursor.getIntOrDefault("fwNewVersionNo");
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
    // The explicit null default means a missing or NULL status column leaves status null, not a
    // number.
    model.status = cursor.getIntOrDefault("status", null);
    model.groupId = cursor.getStringOrDefault("groupId");
    model.groupName = cursor.getStringOrDefault("groupName");
    model.groupSeqNo = cursor.getIntOrDefault("groupSeqNo");
    model.suitId = cursor.getStringOrDefault("suitId");
    model.tokenStatus = cursor.getIntOrDefault("tokenStatus");
    model.totalLevels = cursor.getIntOrDefault("totalLevels");
    model.updated = cursor.getLongOrDefault("updated");
    model.upgradeStatus = cursor.getIntOrDefault("upgradeStatus");
    model.funtion = cursor.getStringOrDefault("funtion");
    model.funtionValue = cursor.getStringOrDefault("funtionValue");
    // Uses the same null default as status, so isYunBind can come back as null.
    model.isYunBind = cursor.getIntOrDefault("isYunBind", null);
    model.userId = cursor.getStringOrDefault("userId");
    model.groupModeCount = cursor.getIntOrDefault("groupModeCount");
    model.childCount = cursor.getStringOrDefault("childCount");
    model.vrvNodeOnCount = cursor.getIntOrDefault("vrvNodeOnCount");
  }

  /**
   * Tells whether a row with the model's deviceId is already stored. It runs SELECT COUNT over
   * DeviceTable filtered by the primary-key clause and checks hasData on the given wrapper.
   */
  @Override
  public final boolean exists(DeviceTable model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(DeviceTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Builds the WHERE condition that identifies a model's row. Because deviceId is the only primary
   * key column, the clause has exactly one equality term.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(DeviceTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(deviceId.eq(model.deviceId));
    return clause;
  }

  /**
   * Plain INSERT with 62 columns and 62 placeholders and no conflict clause. Inserting a deviceId
   * that already exists violates PRIMARY KEY(deviceId) and fails, so callers that may hit existing
   * rows should check exists or use update.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DeviceTable`(`deviceId`,`gateWaySsid`,`gateWayName`,`areaId`,`buildingId`,`categoryCode`,`categoryName`,`categorySeqNo`,`coordinatorId`,`created`,`dangerLevel`,`descrip`,`deviceCategory`,`deviceCount`,`deviceType`,`floorId`,`functionTypes`,`fwPN`,`fwVersion`,`fwVersionNo`,`fwNewVersion`,`fwNewVersionNo`,`gatewayId`,`groupTag`,`infraredFileId`,`infraredMatchUserId`,`infraredSquency`,`infraredStorageType`,`infraredTypeId`,`ipAddress`,`linkStatus`,`mac`,`mountTime`,`name`,`parentMac`,`password`,`photo`,`pinYin`,`placeId`,`pn`,`presetValue`,`yioSeqNo`,`resetInfraredLno`,`areaSeqNo`,`shortAddress`,`sn`,`status`,`groupId`,`groupName`,`groupSeqNo`,`suitId`,`tokenStatus`,`totalLevels`,`updated`,`upgradeStatus`,`funtion`,`funtionValue`,`isYunBind`,`userId`,`groupModeCount`,`childCount`,`vrvNodeOnCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * The table is created only if it does not already exist. A column added to this string
   * therefore does not appear in an already-created table, and the insert and update statements
   * that name the new column would fail against it. Number-like values kept in TEXT columns, such
   * as deviceCount or childCount, compare as text in SQL, so "10" sorts before "9".
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `DeviceTable`(`deviceId` TEXT, `gateWaySsid` TEXT, `gateWayName` TEXT, `areaId` TEXT, `buildingId` TEXT, `categoryCode` TEXT, `categoryName` TEXT, `categorySeqNo` TEXT, `coordinatorId` TEXT, `created` INTEGER, `dangerLevel` INTEGER, `descrip` TEXT, `deviceCategory` TEXT, `deviceCount` TEXT, `deviceType` TEXT, `floorId` TEXT, `functionTypes` TEXT, `fwPN` TEXT, `fwVersion` TEXT, `fwVersionNo` INTEGER, `fwNewVersion` TEXT, `fwNewVersionNo` INTEGER, `gatewayId` TEXT, `groupTag` INTEGER, `infraredFileId` INTEGER, `infraredMatchUserId` INTEGER, `infraredSquency` INTEGER, `infraredStorageType` INTEGER, `infraredTypeId` INTEGER, `ipAddress` INTEGER, `linkStatus` INTEGER, `mac` TEXT, `mountTime` INTEGER, `name` TEXT, `parentMac` TEXT, `password` TEXT, `photo` TEXT, `pinYin` TEXT, `placeId` TEXT, `pn` TEXT, `presetValue` TEXT, `yioSeqNo` INTEGER, `resetInfraredLno` INTEGER, `areaSeqNo` TEXT, `shortAddress` INTEGER, `sn` TEXT, `status` INTEGER, `groupId` TEXT, `groupName` TEXT, `groupSeqNo` INTEGER, `suitId` TEXT, `tokenStatus` INTEGER, `totalLevels` INTEGER, `updated` INTEGER, `upgradeStatus` INTEGER, `funtion` TEXT, `funtionValue` TEXT, `isYunBind` INTEGER, `userId` TEXT, `groupModeCount` INTEGER, `childCount` TEXT, `vrvNodeOnCount` INTEGER, PRIMARY KEY(`deviceId`))";
  }

  /**
   * Deletes by key alone. Its single placeholder is filled by bindToDeleteStatement.
   */
  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DeviceTable` WHERE `deviceId`=?";
  }

  /**
   * The name comes back backtick-quoted, matching how the table is named in the SQL strings of
   * this adapter.
   */
  @Override
  public final String getTableName() {
    return "`DeviceTable`";
  }

  /**
   * SET lists all 62 columns in insert order, followed by WHERE deviceId=? as placeholder 63.
   * bindToUpdateStatement has to fill exactly these 63 positions in this order.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DeviceTable` SET `deviceId`=?,`gateWaySsid`=?,`gateWayName`=?,`areaId`=?,`buildingId`=?,`categoryCode`=?,`categoryName`=?,`categorySeqNo`=?,`coordinatorId`=?,`created`=?,`dangerLevel`=?,`descrip`=?,`deviceCategory`=?,`deviceCount`=?,`deviceType`=?,`floorId`=?,`functionTypes`=?,`fwPN`=?,`fwVersion`=?,`fwVersionNo`=?,`fwNewVersion`=?,`fwNewVersionNo`=?,`gatewayId`=?,`groupTag`=?,`infraredFileId`=?,`infraredMatchUserId`=?,`infraredSquency`=?,`infraredStorageType`=?,`infraredTypeId`=?,`ipAddress`=?,`linkStatus`=?,`mac`=?,`mountTime`=?,`name`=?,`parentMac`=?,`password`=?,`photo`=?,`pinYin`=?,`placeId`=?,`pn`=?,`presetValue`=?,`yioSeqNo`=?,`resetInfraredLno`=?,`areaSeqNo`=?,`shortAddress`=?,`sn`=?,`status`=?,`groupId`=?,`groupName`=?,`groupSeqNo`=?,`suitId`=?,`tokenStatus`=?,`totalLevels`=?,`updated`=?,`upgradeStatus`=?,`funtion`=?,`funtionValue`=?,`isYunBind`=?,`userId`=?,`groupModeCount`=?,`childCount`=?,`vrvNodeOnCount`=? WHERE `deviceId`=?";
  }
}
