/*
 * Maps AreaTable objects to and from the SQLite table `AreaTable` for DBFlow, whose ModelAdapter
 * calls these overrides. The static Property fields name the 29 columns for query building, and
 * getProperty resolves a column name back to one of them. Writes go through the bind methods,
 * which fill the `?` slots of the insert, update and delete SQL returned further down, in one
 * shared column order. Reads go through loadFromCursor. areaId is the primary key, and the update
 * WHERE clause, delete and exists all match on it.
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
 * Each column gets one shared static Property that query code uses to build typed conditions, as
 * getPrimaryConditionClause does with areaId.eq(...).
 */
public final class AreaTable_Table extends ModelAdapter<AreaTable> {
  /**
   * Primary Key
   */
  public static final Property<String> areaId = new Property<>(AreaTable.class, "areaId");

  public static final Property<String> name = new Property<>(AreaTable.class, "name");

  public static final Property<Double> longitude = new Property<>(AreaTable.class, "longitude");

  public static final Property<Double> latitude = new Property<>(AreaTable.class, "latitude");

  public static final Property<Long> created = new Property<>(AreaTable.class, "created");

  public static final Property<Long> updated = new Property<>(AreaTable.class, "updated");

  public static final Property<String> pinYin = new Property<>(AreaTable.class, "pinYin");

  public static final Property<String> backImage = new Property<>(AreaTable.class, "backImage");

  public static final Property<String> buildingId = new Property<>(AreaTable.class, "buildingId");

  public static final Property<String> descrip = new Property<>(AreaTable.class, "descrip");

  public static final Property<String> local = new Property<>(AreaTable.class, "local");

  public static final Property<Integer> deviceCount = new Property<>(AreaTable.class, "deviceCount");

  public static final Property<Integer> dmLength = new Property<>(AreaTable.class, "dmLength");

  public static final Property<Integer> dmWidth = new Property<>(AreaTable.class, "dmWidth");

  public static final Property<String> email = new Property<>(AreaTable.class, "email");

  public static final Property<String> floorId = new Property<>(AreaTable.class, "floorId");

  public static final Property<String> floorName = new Property<>(AreaTable.class, "floorName");

  public static final Property<Integer> gridsLength = new Property<>(AreaTable.class, "gridsLength");

  public static final Property<Integer> gridsWidth = new Property<>(AreaTable.class, "gridsWidth");

  public static final Property<Integer> groupCount = new Property<>(AreaTable.class, "groupCount");

  /**
   * Together with status, this is the only column bound with bindNumberOrNull and read back as
   * null when the cell is NULL, so an unset value does not turn into a number.
   */
  public static final Property<Integer> isYunBind = new Property<>(AreaTable.class, "isYunBind");

  public static final Property<Double> originZoomScale = new Property<>(AreaTable.class, "originZoomScale");

  public static final Property<String> phone = new Property<>(AreaTable.class, "phone");

  public static final Property<String> placeId = new Property<>(AreaTable.class, "placeId");

  public static final Property<Integer> roleType = new Property<>(AreaTable.class, "roleType");

  public static final Property<Integer> shieldStatus = new Property<>(AreaTable.class, "shieldStatus");

  public static final Property<Integer> status = new Property<>(AreaTable.class, "status");

  public static final Property<String> userId = new Property<>(AreaTable.class, "userId");

  public static final Property<Integer> timeZone = new Property<>(AreaTable.class, "timeZone");

  /**
   * Kept in the same order as the insert column list and the bind slot numbers. A new column has
   * to be added here, in each bind method, in loadFromCursor, in getProperty and in every SQL
   * string, or the slots shift out of line.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{areaId,name,longitude,latitude,created,updated,pinYin,backImage,buildingId,descrip,local,deviceCount,dmLength,dmWidth,email,floorId,floorName,gridsLength,gridsWidth,groupCount,isYunBind,originZoomScale,phone,placeId,roleType,shieldStatus,status,userId,timeZone};

  /**
   * Passes the database definition up to ModelAdapter; this class declares no instance fields of
   * its own.
   */
  public AreaTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AreaTable> getModelClass() {
    return AreaTable.class;
  }

  /**
   * Creates the blank object that loadFromCursor fills, so AreaTable needs an accessible
   * no-argument constructor.
   */
  @Override
  public final AreaTable newInstance() {
    return new AreaTable();
  }

  /**
   * quoteIfNeeded wraps a bare name in backticks, so both "status" and "`status`" reach the
   * `status` case. Any other name, including a column of another table, throws
   * IllegalArgumentException instead of returning null.
   */
  @Override
  public final Property getProperty(String columnName) {
    String $name = QueryBuilder.quoteIfNeeded(columnName);
    switch ($name) {
      case "`status`": {
        return status;
      }
      case "`email`": {
        return email;
      }
      case "`buildingId`": {
        return buildingId;
      }
      case "`local`": {
        return local;
      }
      case "`phone`": {
        return phone;
      }
      case "`timeZone`": {
        return timeZone;
      }
      case "`name`": {
        return name;
      }
      case "`isYunBind`": {
        return isYunBind;
      }
      case "`roleType`": {
        return roleType;
      }
      case "`areaId`": {
        return areaId;
      }
      case "`pinYin`": {
        return pinYin;
      }
      case "`longitude`": {
        return longitude;
      }
      case "`descrip`": {
        return descrip;
      }
      case "`updated`": {
        return updated;
      }
      case "`userId`": {
        return userId;
      }
      case "`groupCount`": {
        return groupCount;
      }
      case "`gridsLength`": {
        return gridsLength;
      }
      case "`created`": {
        return created;
      }
      case "`placeId`": {
        return placeId;
      }
      case "`floorId`": {
        return floorId;
      }
      case "`originZoomScale`": {
        return originZoomScale;
      }
      case "`deviceCount`": {
        return deviceCount;
      }
      case "`dmLength`": {
        return dmLength;
      }
      case "`latitude`": {
        return latitude;
      }
      case "`dmWidth`": {
        return dmWidth;
      }
      case "`backImage`": {
        return backImage;
      }
      case "`gridsWidth`": {
        return gridsWidth;
      }
      case "`floorName`": {
        return floorName;
      }
      case "`shieldStatus`": {
        return shieldStatus;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Serves the ContentValues insert path. Keys carry the same backtick quoting as the SQL strings,
   * and a null String, isYunBind or status is stored as SQL NULL.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, AreaTable model) {
    values.put("`areaId`", model.areaId != null ? model.areaId : null);
    values.put("`name`", model.name != null ? model.name : null);
    values.put("`longitude`", model.longitude);
    values.put("`latitude`", model.latitude);
    values.put("`created`", model.created);
    values.put("`updated`", model.updated);
    values.put("`pinYin`", model.pinYin != null ? model.pinYin : null);
    values.put("`backImage`", model.backImage != null ? model.backImage : null);
    values.put("`buildingId`", model.buildingId != null ? model.buildingId : null);
    values.put("`descrip`", model.descrip != null ? model.descrip : null);
    values.put("`local`", model.local != null ? model.local : null);
    values.put("`deviceCount`", model.deviceCount);
    values.put("`dmLength`", model.dmLength);
    values.put("`dmWidth`", model.dmWidth);
    values.put("`email`", model.email != null ? model.email : null);
    values.put("`floorId`", model.floorId != null ? model.floorId : null);
    values.put("`floorName`", model.floorName != null ? model.floorName : null);
    values.put("`gridsLength`", model.gridsLength);
    values.put("`gridsWidth`", model.gridsWidth);
    values.put("`groupCount`", model.groupCount);
    values.put("`isYunBind`", model.isYunBind != null ? model.isYunBind : null);
    values.put("`originZoomScale`", model.originZoomScale);
    values.put("`phone`", model.phone != null ? model.phone : null);
    values.put("`placeId`", model.placeId != null ? model.placeId : null);
    values.put("`roleType`", model.roleType);
    values.put("`shieldStatus`", model.shieldStatus);
    values.put("`status`", model.status != null ? model.status : null);
    values.put("`userId`", model.userId != null ? model.userId : null);
    values.put("`timeZone`", model.timeZone);
  }

  /**
   * Slots run from 1 + start to 29 + start in the order of getCompiledStatementQuery. With start =
   * 0, areaId goes to slot 1 and timeZone to slot 29. The offset lets a caller put this row's
   * values after slots it has already bound.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AreaTable model,
      int start) {
    statement.bindStringOrNull(1 + start, model.areaId != null ? model.areaId : null);
    statement.bindStringOrNull(2 + start, model.name != null ? model.name : null);
    // Coordinates, timestamps and counts go through bindDouble or bindLong, which take primitives,
    // so each of these slots always receives a value rather than NULL.
    statement.bindDouble(3 + start, model.longitude);
    statement.bindDouble(4 + start, model.latitude);
    statement.bindLong(5 + start, model.created);
    statement.bindLong(6 + start, model.updated);
    statement.bindStringOrNull(7 + start, model.pinYin != null ? model.pinYin : null);
    statement.bindStringOrNull(8 + start, model.backImage != null ? model.backImage : null);
    statement.bindStringOrNull(9 + start, model.buildingId != null ? model.buildingId : null);
    statement.bindStringOrNull(10 + start, model.descrip != null ? model.descrip : null);
    statement.bindStringOrNull(11 + start, model.local != null ? model.local : null);
    statement.bindLong(12 + start, model.deviceCount);
    statement.bindLong(13 + start, model.dmLength);
    statement.bindLong(14 + start, model.dmWidth);
    statement.bindStringOrNull(15 + start, model.email != null ? model.email : null);
    statement.bindStringOrNull(16 + start, model.floorId != null ? model.floorId : null);
    statement.bindStringOrNull(17 + start, model.floorName != null ? model.floorName : null);
    statement.bindLong(18 + start, model.gridsLength);
    statement.bindLong(19 + start, model.gridsWidth);
    statement.bindLong(20 + start, model.groupCount);
    // bindNumberOrNull writes NULL when isYunBind is null, matching how loadFromCursor reads it
    // back.
    statement.bindNumberOrNull(21 + start, model.isYunBind != null ? model.isYunBind : null);
    statement.bindDouble(22 + start, model.originZoomScale);
    statement.bindStringOrNull(23 + start, model.phone != null ? model.phone : null);
    statement.bindStringOrNull(24 + start, model.placeId != null ? model.placeId : null);
    statement.bindLong(25 + start, model.roleType);
    statement.bindLong(26 + start, model.shieldStatus);
    statement.bindNumberOrNull(27 + start, model.status != null ? model.status : null);
    statement.bindStringOrNull(28 + start, model.userId != null ? model.userId : null);
    statement.bindLong(29 + start, model.timeZone);
  }

  /**
   * Uses fixed slots with no start offset. Slots 1 to 29 fill the SET list in column order, and
   * slot 30 fills the WHERE clause of getUpdateStatementQuery.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AreaTable model) {
    statement.bindStringOrNull(1, model.areaId != null ? model.areaId : null);
    statement.bindStringOrNull(2, model.name != null ? model.name : null);
    statement.bindDouble(3, model.longitude);
    statement.bindDouble(4, model.latitude);
    statement.bindLong(5, model.created);
    statement.bindLong(6, model.updated);
    statement.bindStringOrNull(7, model.pinYin != null ? model.pinYin : null);
    statement.bindStringOrNull(8, model.backImage != null ? model.backImage : null);
    statement.bindStringOrNull(9, model.buildingId != null ? model.buildingId : null);
    statement.bindStringOrNull(10, model.descrip != null ? model.descrip : null);
    statement.bindStringOrNull(11, model.local != null ? model.local : null);
    statement.bindLong(12, model.deviceCount);
    statement.bindLong(13, model.dmLength);
    statement.bindLong(14, model.dmWidth);
    statement.bindStringOrNull(15, model.email != null ? model.email : null);
    statement.bindStringOrNull(16, model.floorId != null ? model.floorId : null);
    statement.bindStringOrNull(17, model.floorName != null ? model.floorName : null);
    statement.bindLong(18, model.gridsLength);
    statement.bindLong(19, model.gridsWidth);
    statement.bindLong(20, model.groupCount);
    statement.bindNumberOrNull(21, model.isYunBind != null ? model.isYunBind : null);
    statement.bindDouble(22, model.originZoomScale);
    statement.bindStringOrNull(23, model.phone != null ? model.phone : null);
    statement.bindStringOrNull(24, model.placeId != null ? model.placeId : null);
    statement.bindLong(25, model.roleType);
    statement.bindLong(26, model.shieldStatus);
    statement.bindNumberOrNull(27, model.status != null ? model.status : null);
    statement.bindStringOrNull(28, model.userId != null ? model.userId : null);
    statement.bindLong(29, model.timeZone);
    // The WHERE key is the model's current areaId, so the statement changes the row stored under
    // that key. Slot 1 writes the same value, so an update never moves a row to a different key.
    statement.bindStringOrNull(30, model.areaId != null ? model.areaId : null);
  }

  /**
   * Fills the single `?` of getDeleteStatementQuery, so only the row whose areaId equals the
   * model's is removed.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AreaTable model) {
    statement.bindStringOrNull(1, model.areaId != null ? model.areaId : null);
  }

  /**
   * Columns are looked up by name, so the cursor's column order does not matter. The OrDefault
   * getters fall back to a default value when a column is absent or NULL.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, AreaTable model) {
    model.areaId = cursor.getStringOrDefault("areaId");
    model.name = cursor.getStringOrDefault("name");
    model.longitude = cursor.getDoubleOrDefault("longitude");
    model.latitude = cursor.getDoubleOrDefault("latitude");
    model.created = cursor.getLongOrDefault("created");
    model.updated = cursor.getLongOrDefault("updated");
    model.pinYin = cursor.getStringOrDefault("pinYin");
    model.backImage = cursor.getStringOrDefault("backImage");
    model.buildingId = cursor.getStringOrDefault("buildingId");
    model.descrip = cursor.getStringOrDefault("descrip");
    model.local = cursor.getStringOrDefault("local");
    model.deviceCount = cursor.getIntOrDefault("deviceCount");
    model.dmLength = cursor.getIntOrDefault("dmLength");
    model.dmWidth = cursor.getIntOrDefault("dmWidth");
    model.email = cursor.getStringOrDefault("email");
    model.floorId = cursor.getStringOrDefault("floorId");
    model.floorName = cursor.getStringOrDefault("floorName");
    model.gridsLength = cursor.getIntOrDefault("gridsLength");
    model.gridsWidth = cursor.getIntOrDefault("gridsWidth");
    model.groupCount = cursor.getIntOrDefault("groupCount");
    // isYunBind is handled by hand. getColumnIndex gives -1 when the cursor lacks the column, and
    // either that or a NULL cell sets the field to null instead of a default number.
    int index_isYunBind = cursor.getColumnIndex("isYunBind");
    if(index_isYunBind != -1 && !cursor.isNull(index_isYunBind)) {
      model.isYunBind = cursor.getIntOrDefault(index_isYunBind);
    } else {
      model.isYunBind = null;
    }
    model.originZoomScale = cursor.getDoubleOrDefault("originZoomScale");
    model.phone = cursor.getStringOrDefault("phone");
    model.placeId = cursor.getStringOrDefault("placeId");
    model.roleType = cursor.getIntOrDefault("roleType");
    model.shieldStatus = cursor.getIntOrDefault("shieldStatus");
    // Same absent-or-NULL handling as isYunBind.
    int index_status = cursor.getColumnIndex("status");
    if(index_status != -1 && !cursor.isNull(index_status)) {
      model.status = cursor.getIntOrDefault(index_status);
    } else {
      model.status = null;
    }
    model.userId = cursor.getStringOrDefault("userId");
    model.timeZone = cursor.getIntOrDefault("timeZone");
  }

  /**
   * Runs a count query on AreaTable, filtered by getPrimaryConditionClause, through the given
   * wrapper. The answer therefore depends only on areaId and not on any other field.
   */
  @Override
  public final boolean exists(AreaTable model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(AreaTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Builds a one-term AND group, areaId equal to the model's key, which exists uses as its WHERE
   * clause.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(AreaTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(areaId.eq(model.areaId != null ? model.areaId : null));
    return clause;
  }

  /**
   * Holds 29 placeholders, one per column, which bindToInsertStatement fills starting at slot 1 +
   * start.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AreaTable`(`areaId`,`name`,`longitude`,`latitude`,`created`,`updated`,`pinYin`,`backImage`,`buildingId`,`descrip`,`local`,`deviceCount`,`dmLength`,`dmWidth`,`email`,`floorId`,`floorName`,`gridsLength`,`gridsWidth`,`groupCount`,`isYunBind`,`originZoomScale`,`phone`,`placeId`,`roleType`,`shieldStatus`,`status`,`userId`,`timeZone`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * IF NOT EXISTS leaves an existing table and its rows untouched, so changing the column list
   * here does not alter a table that is already there. String fields map to TEXT, doubles to REAL,
   * and ints and longs to INTEGER.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `AreaTable`(`areaId` TEXT, `name` TEXT, `longitude` REAL, `latitude` REAL, `created` INTEGER, `updated` INTEGER, `pinYin` TEXT, `backImage` TEXT, `buildingId` TEXT, `descrip` TEXT, `local` TEXT, `deviceCount` INTEGER, `dmLength` INTEGER, `dmWidth` INTEGER, `email` TEXT, `floorId` TEXT, `floorName` TEXT, `gridsLength` INTEGER, `gridsWidth` INTEGER, `groupCount` INTEGER, `isYunBind` INTEGER, `originZoomScale` REAL, `phone` TEXT, `placeId` TEXT, `roleType` INTEGER, `shieldStatus` INTEGER, `status` INTEGER, `userId` TEXT, `timeZone` INTEGER, PRIMARY KEY(`areaId`))";
  }

  /**
   * Its single `?` is filled by bindToDeleteStatement.
   */
  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AreaTable` WHERE `areaId`=?";
  }

  /**
   * The name includes the backticks, matching the quoting used in the SQL strings.
   */
  @Override
  public final String getTableName() {
    return "`AreaTable`";
  }

  /**
   * Has 29 SET slots followed by the WHERE key as slot 30, matching bindToUpdateStatement.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AreaTable` SET `areaId`=?,`name`=?,`longitude`=?,`latitude`=?,`created`=?,`updated`=?,`pinYin`=?,`backImage`=?,`buildingId`=?,`descrip`=?,`local`=?,`deviceCount`=?,`dmLength`=?,`dmWidth`=?,`email`=?,`floorId`=?,`floorName`=?,`gridsLength`=?,`gridsWidth`=?,`groupCount`=?,`isYunBind`=?,`originZoomScale`=?,`phone`=?,`placeId`=?,`roleType`=?,`shieldStatus`=?,`status`=?,`userId`=?,`timeZone`=? WHERE `areaId`=?";
  }
}
