/*
 * Maps GroupDeviceTable objects to and from rows of a SQLite table keyed on deviceId, as a DBFlow
 * ModelAdapter. Static Property constants name the 62 columns, and getProperty turns a column name
 * back into one of them for query building. Writes go through bindToInsertValues, which fills
 * ContentValues, or through the bind*Statement methods, which fill the ? placeholders of the
 * insert, update and delete SQL strings at the bottom of the class by position. The column order
 * in those strings and the index order in the bind calls must therefore stay in step. Reads go
 * through loadFromCursor, which copies columns by name into a model the caller supplies, while
 * exists and getPrimaryConditionClause match rows on deviceId alone.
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
 * Adapter holding no instance state of its own beyond what ModelAdapter keeps from the
 * DatabaseDefinition, so all per-row data lives in the GroupDeviceTable passed to each method.
 */
public final class GroupDeviceTable_Table extends ModelAdapter<GroupDeviceTable> {
  /**
   * Primary key column, used by getPrimaryConditionClause, the WHERE of the update and delete
   * statements, and the PRIMARY KEY clause of the creation query.
   */
  public static final Property<String> deviceId = new Property<String>(GroupDeviceTable.class, "deviceId");

  public static final Property<String> gateWaySsid = new Property<String>(GroupDeviceTable.class, "gateWaySsid");

  public static final Property<String> gateWayName = new Property<String>(GroupDeviceTable.class, "gateWayName");

  public static final Property<String> areaId = new Property<String>(GroupDeviceTable.class, "areaId");

  public static final Property<String> buildingId = new Property<String>(GroupDeviceTable.class, "buildingId");

  public static final Property<String> categoryCode = new Property<String>(GroupDeviceTable.class, "categoryCode");

  public static final Property<String> categoryName = new Property<String>(GroupDeviceTable.class, "categoryName");

  public static final Property<String> categorySeqNo = new Property<String>(GroupDeviceTable.class, "categorySeqNo");

  public static final Property<String> coordinatorId = new Property<String>(GroupDeviceTable.class, "coordinatorId");

  /**
   * Declared Long here and INTEGER in the creation query; the bind methods write it with bindLong
   * and loadFromCursor reads it with getLongOrDefault.
   */
  public static final Property<Long> created = new Property<Long>(GroupDeviceTable.class, "created");

  public static final Property<Integer> dangerLevel = new Property<Integer>(GroupDeviceTable.class, "dangerLevel");

  public static final Property<String> descrip = new Property<String>(GroupDeviceTable.class, "descrip");

  public static final Property<String> deviceCategory = new Property<String>(GroupDeviceTable.class, "deviceCategory");

  public static final Property<String> deviceCount = new Property<String>(GroupDeviceTable.class, "deviceCount");

  public static final Property<String> deviceType = new Property<String>(GroupDeviceTable.class, "deviceType");

  public static final Property<String> floorId = new Property<String>(GroupDeviceTable.class, "floorId");

  public static final Property<String> functionTypes = new Property<String>(GroupDeviceTable.class, "functionTypes");

  public static final Property<String> fwPN = new Property<String>(GroupDeviceTable.class, "fwPN");

  public static final Property<String> fwVersion = new Property<String>(GroupDeviceTable.class, "fwVersion");

  public static final Property<Integer> fwVersionNo = new Property<Integer>(GroupDeviceTable.class, "fwVersionNo");

  public static final Property<String> fwNewVersion = new Property<String>(GroupDeviceTable.class, "fwNewVersion");

  public static final Property<Integer> fwNewVersionNo = new Property<Integer>(GroupDeviceTable.class, "fwNewVersionNo");

  public static final Property<String> gatewayId = new Property<String>(GroupDeviceTable.class, "gatewayId");

  public static final Property<Integer> groupTag = new Property<Integer>(GroupDeviceTable.class, "groupTag");

  public static final Property<Long> infraredFileId = new Property<Long>(GroupDeviceTable.class, "infraredFileId");

  public static final Property<Long> infraredMatchUserId = new Property<Long>(GroupDeviceTable.class, "infraredMatchUserId");

  public static final Property<Long> infraredSquency = new Property<Long>(GroupDeviceTable.class, "infraredSquency");

  public static final Property<Integer> infraredStorageType = new Property<Integer>(GroupDeviceTable.class, "infraredStorageType");

  public static final Property<Integer> infraredTypeId = new Property<Integer>(GroupDeviceTable.class, "infraredTypeId");

  public static final Property<Long> ipAddress = new Property<Long>(GroupDeviceTable.class, "ipAddress");

  public static final Property<Integer> linkStatus = new Property<Integer>(GroupDeviceTable.class, "linkStatus");

  public static final Property<String> mac = new Property<String>(GroupDeviceTable.class, "mac");

  public static final Property<Long> mountTime = new Property<Long>(GroupDeviceTable.class, "mountTime");

  public static final Property<String> name = new Property<String>(GroupDeviceTable.class, "name");

  public static final Property<String> parentMac = new Property<String>(GroupDeviceTable.class, "parentMac");

  public static final Property<String> password = new Property<String>(GroupDeviceTable.class, "password");

  public static final Property<String> photo = new Property<String>(GroupDeviceTable.class, "photo");

  public static final Property<String> pinYin = new Property<String>(GroupDeviceTable.class, "pinYin");

  public static final Property<String> placeId = new Property<String>(GroupDeviceTable.class, "placeId");

  public static final Property<String> pn = new Property<String>(GroupDeviceTable.class, "pn");

  public static final Property<String> presetValue = new Property<String>(GroupDeviceTable.class, "presetValue");

  public static final Property<Integer> yioSeqNo = new Property<Integer>(GroupDeviceTable.class, "yioSeqNo");

  public static final Property<Long> resetInfraredLno = new Property<Long>(GroupDeviceTable.class, "resetInfraredLno");

  public static final Property<String> areaSeqNo = new Property<String>(GroupDeviceTable.class, "areaSeqNo");

  public static final Property<Long> shortAddress = new Property<Long>(GroupDeviceTable.class, "shortAddress");

  public static final Property<String> sn = new Property<String>(GroupDeviceTable.class, "sn");

  /**
   * Unlike most numeric columns, this one is bound with bindNumberOrNull and read with a null
   * fallback, so a missing value round-trips as SQL NULL and comes back as null rather than 0.
   */
  public static final Property<Integer> status = new Property<Integer>(GroupDeviceTable.class, "status");

  public static final Property<String> groupId = new Property<String>(GroupDeviceTable.class, "groupId");

  public static final Property<String> groupName = new Property<String>(GroupDeviceTable.class, "groupName");

  public static final Property<Integer> groupSeqNo = new Property<Integer>(GroupDeviceTable.class, "groupSeqNo");

  public static final Property<String> suitId = new Property<String>(GroupDeviceTable.class, "suitId");

  public static final Property<Integer> tokenStatus = new Property<Integer>(GroupDeviceTable.class, "tokenStatus");

  public static final Property<Integer> totalLevels = new Property<Integer>(GroupDeviceTable.class, "totalLevels");

  public static final Property<Long> updated = new Property<Long>(GroupDeviceTable.class, "updated");

  public static final Property<Integer> upgradeStatus = new Property<Integer>(GroupDeviceTable.class, "upgradeStatus");

  public static final Property<String> funtion = new Property<String>(GroupDeviceTable.class, "funtion");

  public static final Property<String> funtionValue = new Property<String>(GroupDeviceTable.class, "funtionValue");

  /**
   * Handled like status: bindNumberOrNull on write and getIntOrDefault with a null default on
   * read, so NULL is kept distinct from 0.
   */
  public static final Property<Integer> isYunBind = new Property<Integer>(GroupDeviceTable.class, "isYunBind");

  public static final Property<String> userId = new Property<String>(GroupDeviceTable.class, "userId");

  public static final Property<Integer> groupModeCount = new Property<Integer>(GroupDeviceTable.class, "groupModeCount");

  public static final Property<String> childCount = new Property<String>(GroupDeviceTable.class, "childCount");

  public static final Property<Integer> vrvNodeOnCount = new Property<Integer>(GroupDeviceTable.class, "vrvNodeOnCount");

  /**
   * Same 62 properties in the same order as the column lists of the insert, update and creation
   * queries; getAllColumnProperties returns this shared array itself, so callers that change its
   * slots change it for every later caller.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{deviceId,gateWaySsid,gateWayName,areaId,buildingId,categoryCode,categoryName,categorySeqNo,coordinatorId,created,dangerLevel,descrip,deviceCategory,deviceCount,deviceType,floorId,functionTypes,fwPN,fwVersion,fwVersionNo,fwNewVersion,fwNewVersionNo,gatewayId,groupTag,infraredFileId,infraredMatchUserId,infraredSquency,infraredStorageType,infraredTypeId,ipAddress,linkStatus,mac,mountTime,name,parentMac,password,photo,pinYin,placeId,pn,presetValue,yioSeqNo,resetInfraredLno,areaSeqNo,shortAddress,sn,status,groupId,groupName,groupSeqNo,suitId,tokenStatus,totalLevels,updated,upgradeStatus,funtion,funtionValue,isYunBind,userId,groupModeCount,childCount,vrvNodeOnCount};

  /**
   * The DatabaseDefinition is handed straight to ModelAdapter, which ties this adapter to the
   * database that owns the table.
   */
  public GroupDeviceTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<GroupDeviceTable> getModelClass() {
    return GroupDeviceTable.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Resolves a column name to its static Property, so code holding only a name string can still
   * build typed conditions.
   */
  @Override
  public final Property getProperty(String columnName) {
    // Backticks are added only when the name is not already quoted, so "mac" and "`mac`" both
    // become "`mac`" and reach the same case below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    // The match is exact and case-sensitive: "mac" returns the mac property, while "MAC" or a
    // column of another table falls through to the default branch.
    switch(columnName) {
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
      // An unknown name is never answered with null; the caller gets an IllegalArgumentException
      // instead, so lookups cannot silently miss.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getTableName() {
    // Backtick-quoted so the name can be dropped straight into SQL text, matching the quoted name
    // in the query strings below.
    return "`GroupDeviceTable`";
  }

  @Override
  public final GroupDeviceTable newInstance() {
    // Empty model that DBFlow fills through loadFromCursor when it turns query rows into objects.
    return new GroupDeviceTable();
  }

  /**
   * Fills ContentValues for the insert path that uses content values rather than the compiled
   * statement; keys are the quoted column names, and a null String field is stored as a null
   * value.
   */
  @Override
  public final void bindToInsertValues(ContentValues values,
      com.normevex.db.table.device.GroupDeviceTable model) {
    // Every one of the 62 columns is written, the primary key included, so a caller cannot leave
    // out a column through this method.
    values.put("`deviceId`", model.deviceId);
    values.put("`gateWaySsid`", model.gateWaySsid);
    values.put("`gateWayName`", model.gateWayName);
    values.put("`areaId`", model.areaId);
    values.put("`buildingId`", model.buildingId);
    values.put("`categoryCode`", model.categoryCode);
    values.put("`categoryName`", model.categoryName);
    values.put("`categorySeqNo`", model.categorySeqNo);
    values.put("`coordinatorId`", model.coordinatorId);
    values.put("`created`", model.created);
    values.put("`dangerLevel`", model.dangerLevel);
    values.put("`descrip`", model.descrip);
    values.put("`deviceCategory`", model.deviceCategory);
    values.put("`deviceCount`", model.deviceCount);
    values.put("`deviceType`", model.deviceType);
    values.put("`floorId`", model.floorId);
    values.put("`functionTypes`", model.functionTypes);
    values.put("`fwPN`", model.fwPN);
    values.put("`fwVersion`", model.fwVersion);
    values.put("`fwVersionNo`", model.fwVersionNo);
    values.put("`fwNewVersion`", model.fwNewVersion);
    values.put("`fwNewVersionNo`", model.fwNewVersionNo);
    values.put("`gatewayId`", model.gatewayId);
    values.put("`groupTag`", model.groupTag);
    values.put("`infraredFileId`", model.infraredFileId);
    values.put("`infraredMatchUserId`", model.infraredMatchUserId);
    values.put("`infraredSquency`", model.infraredSquency);
    values.put("`infraredStorageType`", model.infraredStorageType);
    values.put("`infraredTypeId`", model.infraredTypeId);
    values.put("`ipAddress`", model.ipAddress);
    values.put("`linkStatus`", model.linkStatus);
    values.put("`mac`", model.mac);
    values.put("`mountTime`", model.mountTime);
    values.put("`name`", model.name);
    values.put("`parentMac`", model.parentMac);
    values.put("`password`", model.password);
    values.put("`photo`", model.photo);
    values.put("`pinYin`", model.pinYin);
    values.put("`placeId`", model.placeId);
    values.put("`pn`", model.pn);
    values.put("`presetValue`", model.presetValue);
    values.put("`yioSeqNo`", model.yioSeqNo);
    values.put("`resetInfraredLno`", model.resetInfraredLno);
    values.put("`areaSeqNo`", model.areaSeqNo);
    values.put("`shortAddress`", model.shortAddress);
    values.put("`sn`", model.sn);
    values.put("`status`", model.status);
    values.put("`groupId`", model.groupId);
    values.put("`groupName`", model.groupName);
    values.put("`groupSeqNo`", model.groupSeqNo);
    values.put("`suitId`", model.suitId);
    values.put("`tokenStatus`", model.tokenStatus);
    values.put("`totalLevels`", model.totalLevels);
    values.put("`updated`", model.updated);
    values.put("`upgradeStatus`", model.upgradeStatus);
    values.put("`funtion`", model.funtion);
    values.put("`funtionValue`", model.funtionValue);
    values.put("`isYunBind`", model.isYunBind);
    values.put("`userId`", model.userId);
    values.put("`groupModeCount`", model.groupModeCount);
    values.put("`childCount`", model.childCount);
    values.put("`vrvNodeOnCount`", model.vrvNodeOnCount);
  }

  /**
   * Binds one value per ? of getCompiledStatementQuery, at positions 1 to 62 shifted by start.
   * With start 0, deviceId goes to 1 and vrvNodeOnCount to 62; with start 5 they go to 6 and 67.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      com.normevex.db.table.device.GroupDeviceTable model, int start) {
    // String fields go through bindStringOrNull, so a null field becomes SQL NULL instead of
    // failing the bind.
    statement.bindStringOrNull(1 + start, model.deviceId);
    statement.bindStringOrNull(2 + start, model.gateWaySsid);
    statement.bindStringOrNull(3 + start, model.gateWayName);
    statement.bindStringOrNull(4 + start, model.areaId);
    statement.bindStringOrNull(5 + start, model.buildingId);
    statement.bindStringOrNull(6 + start, model.categoryCode);
    statement.bindStringOrNull(7 + start, model.categoryName);
    statement.bindStringOrNull(8 + start, model.categorySeqNo);
    statement.bindStringOrNull(9 + start, model.coordinatorId);
    // Numeric fields other than status and isYunBind are bound with bindLong, which takes a long,
    // so int-typed values widen without loss.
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
    // Position 47 is status, which matches the 47th column of the insert query; inserting a column
    // earlier in the list would shift this and every later index.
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
    // Last insert parameter; the insert query has exactly 62 placeholders, so no index may go past
    // 62 plus start.
    statement.bindLong(62 + start, model.vrvNodeOnCount);
  }

  /**
   * Fills the update statement, whose 62 SET parameters come first and whose WHERE deviceId
   * parameter comes last at 63. Unlike the insert binding it takes no start offset.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      com.normevex.db.table.device.GroupDeviceTable model) {
    // deviceId is written into SET as well as WHERE. Both positions get the same model value, so
    // an update through this path rewrites the row in place and never moves it to a new key.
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
    // Same nullable handling as the insert binding, so updating with a null status writes NULL
    // over the stored value.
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
    // Fills the WHERE `deviceId`=? placeholder of getUpdateStatementQuery; without it the
    // statement would run with parameter 63 unbound.
    statement.bindStringOrNull(63, model.deviceId);
  }

  /**
   * The delete query has a single placeholder, so only the key is bound, at position 1.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      com.normevex.db.table.device.GroupDeviceTable model) {
    statement.bindStringOrNull(1, model.deviceId);
  }

  /**
   * Reads columns by name rather than by index, so the cursor's column order does not matter and a
   * query that selects only some columns still loads.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor,
      com.normevex.db.table.device.GroupDeviceTable model) {
    // getStringOrDefault yields null for a column that is NULL or absent from the cursor, so
    // string fields of a partial projection end up null.
    model.deviceId = cursor.getStringOrDefault("deviceId");
    model.gateWaySsid = cursor.getStringOrDefault("gateWaySsid");
    model.gateWayName = cursor.getStringOrDefault("gateWayName");
    model.areaId = cursor.getStringOrDefault("areaId");
    model.buildingId = cursor.getStringOrDefault("buildingId");
    model.categoryCode = cursor.getStringOrDefault("categoryCode");
    model.categoryName = cursor.getStringOrDefault("categoryName");
    model.categorySeqNo = cursor.getStringOrDefault("categorySeqNo");
    model.coordinatorId = cursor.getStringOrDefault("coordinatorId");
    // The single-argument numeric getters fall back to 0 for a NULL or absent column, so 0 here
    // cannot be told apart from a missing value.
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
    // The explicit null default keeps a NULL status as null in the model, matching the
    // bindNumberOrNull write path.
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
    // Same null default as status, so isYunBind can be null, 0 or another stored number after
    // loading.
    model.isYunBind = cursor.getIntOrDefault("isYunBind", null);
    model.userId = cursor.getStringOrDefault("userId");
    model.groupModeCount = cursor.getIntOrDefault("groupModeCount");
    model.childCount = cursor.getStringOrDefault("childCount");
    // Last of the 62 columns; the model is changed field by field, so fields of columns not loaded
    // here keep whatever DBFlow gives them.
    model.vrvNodeOnCount = cursor.getIntOrDefault("vrvNodeOnCount");
  }

  /**
   * Builds SELECT COUNT(*) FROM the table WHERE deviceId matches and reports whether the query
   * finds data. The answer depends on deviceId alone, so two models with equal keys but different
   * other fields both count as existing.
   */
  @Override
  public final boolean exists(com.normevex.db.table.device.GroupDeviceTable model,
      DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(com.normevex.db.table.device.GroupDeviceTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(
      com.normevex.db.table.device.GroupDeviceTable model) {
    // A fresh clause is built on each call, so the returned group is not shared between models.
    OperatorGroup clause = OperatorGroup.clause();
    // Only deviceId takes part, matching the single-column PRIMARY KEY in the creation query and
    // the WHERE of the update and delete statements.
    clause.and(deviceId.eq(model.deviceId));
    return clause;
  }

  /**
   * Insert SQL with 62 columns and 62 placeholders; bindToInsertStatement fills them in the same
   * order, and both must change together when a column is added, removed or moved.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `GroupDeviceTable`(`deviceId`,`gateWaySsid`,`gateWayName`,`areaId`,`buildingId`,`categoryCode`,`categoryName`,`categorySeqNo`,`coordinatorId`,`created`,`dangerLevel`,`descrip`,`deviceCategory`,`deviceCount`,`deviceType`,`floorId`,`functionTypes`,`fwPN`,`fwVersion`,`fwVersionNo`,`fwNewVersion`,`fwNewVersionNo`,`gatewayId`,`groupTag`,`infraredFileId`,`infraredMatchUserId`,`infraredSquency`,`infraredStorageType`,`infraredTypeId`,`ipAddress`,`linkStatus`,`mac`,`mountTime`,`name`,`parentMac`,`password`,`photo`,`pinYin`,`placeId`,`pn`,`presetValue`,`yioSeqNo`,`resetInfraredLno`,`areaSeqNo`,`shortAddress`,`sn`,`status`,`groupId`,`groupName`,`groupSeqNo`,`suitId`,`tokenStatus`,`totalLevels`,`updated`,`upgradeStatus`,`funtion`,`funtionValue`,`isYunBind`,`userId`,`groupModeCount`,`childCount`,`vrvNodeOnCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // SET lists the 62 columns in insert order and is followed by one WHERE placeholder, 63
    // parameters in all, as bound by bindToUpdateStatement.
    return "UPDATE `GroupDeviceTable` SET `deviceId`=?,`gateWaySsid`=?,`gateWayName`=?,`areaId`=?,`buildingId`=?,`categoryCode`=?,`categoryName`=?,`categorySeqNo`=?,`coordinatorId`=?,`created`=?,`dangerLevel`=?,`descrip`=?,`deviceCategory`=?,`deviceCount`=?,`deviceType`=?,`floorId`=?,`functionTypes`=?,`fwPN`=?,`fwVersion`=?,`fwVersionNo`=?,`fwNewVersion`=?,`fwNewVersionNo`=?,`gatewayId`=?,`groupTag`=?,`infraredFileId`=?,`infraredMatchUserId`=?,`infraredSquency`=?,`infraredStorageType`=?,`infraredTypeId`=?,`ipAddress`=?,`linkStatus`=?,`mac`=?,`mountTime`=?,`name`=?,`parentMac`=?,`password`=?,`photo`=?,`pinYin`=?,`placeId`=?,`pn`=?,`presetValue`=?,`yioSeqNo`=?,`resetInfraredLno`=?,`areaSeqNo`=?,`shortAddress`=?,`sn`=?,`status`=?,`groupId`=?,`groupName`=?,`groupSeqNo`=?,`suitId`=?,`tokenStatus`=?,`totalLevels`=?,`updated`=?,`upgradeStatus`=?,`funtion`=?,`funtionValue`=?,`isYunBind`=?,`userId`=?,`groupModeCount`=?,`childCount`=?,`vrvNodeOnCount`=? WHERE `deviceId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Single parameter, filled by bindToDeleteStatement with the model's deviceId.
    return "DELETE FROM `GroupDeviceTable` WHERE `deviceId`=?";
  }

  /**
   * Column types here follow the Property types: String columns are TEXT and Long or Integer
   * columns are INTEGER, so deviceCount and childCount are TEXT while groupModeCount is INTEGER.
   */
  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched, so columns added to this string later do
    // not reach a database that already has the table without a separate migration. SQLite accepts
    // NULL in a primary key that is not an INTEGER PRIMARY KEY, so this definition alone does not
    // reject a null deviceId.
    return "CREATE TABLE IF NOT EXISTS `GroupDeviceTable`(`deviceId` TEXT, `gateWaySsid` TEXT, `gateWayName` TEXT, `areaId` TEXT, `buildingId` TEXT, `categoryCode` TEXT, `categoryName` TEXT, `categorySeqNo` TEXT, `coordinatorId` TEXT, `created` INTEGER, `dangerLevel` INTEGER, `descrip` TEXT, `deviceCategory` TEXT, `deviceCount` TEXT, `deviceType` TEXT, `floorId` TEXT, `functionTypes` TEXT, `fwPN` TEXT, `fwVersion` TEXT, `fwVersionNo` INTEGER, `fwNewVersion` TEXT, `fwNewVersionNo` INTEGER, `gatewayId` TEXT, `groupTag` INTEGER, `infraredFileId` INTEGER, `infraredMatchUserId` INTEGER, `infraredSquency` INTEGER, `infraredStorageType` INTEGER, `infraredTypeId` INTEGER, `ipAddress` INTEGER, `linkStatus` INTEGER, `mac` TEXT, `mountTime` INTEGER, `name` TEXT, `parentMac` TEXT, `password` TEXT, `photo` TEXT, `pinYin` TEXT, `placeId` TEXT, `pn` TEXT, `presetValue` TEXT, `yioSeqNo` INTEGER, `resetInfraredLno` INTEGER, `areaSeqNo` TEXT, `shortAddress` INTEGER, `sn` TEXT, `status` INTEGER, `groupId` TEXT, `groupName` TEXT, `groupSeqNo` INTEGER, `suitId` TEXT, `tokenStatus` INTEGER, `totalLevels` INTEGER, `updated` INTEGER, `upgradeStatus` INTEGER, `funtion` TEXT, `funtionValue` TEXT, `isYunBind` INTEGER, `userId` TEXT, `groupModeCount` INTEGER, `childCount` TEXT, `vrvNodeOnCount` INTEGER, PRIMARY KEY(`deviceId`))";
  }
}
