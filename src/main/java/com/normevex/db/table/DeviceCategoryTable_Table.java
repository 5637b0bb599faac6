/*
 * Maps DeviceCategoryTable objects to the SQLite table `DeviceCategoryTable` for DBFlow's
 * ModelAdapter. All five columns are TEXT, and deviceCategory is the primary key, so the update
 * WHERE clause, delete and exists all match on the category rather than on areaId. The bind
 * methods fill the `?` slots of the SQL strings further down in the order of
 * ALL_COLUMN_PROPERTIES, and loadFromCursor reads the same columns back by name.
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

public final class DeviceCategoryTable_Table extends ModelAdapter<DeviceCategoryTable> {
  /**
   * This is a plain column, not part of the key. A second row with the same deviceCategory but a
   * different areaId collides with the first, because the key is deviceCategory alone.
   */
  public static final Property<String> areaId = new Property<>(DeviceCategoryTable.class, "areaId");

  /**
   * Primary Key
   */
  public static final Property<String> deviceCategory = new Property<>(DeviceCategoryTable.class, "deviceCategory");

  public static final Property<String> categoryName = new Property<>(DeviceCategoryTable.class, "categoryName");

  public static final Property<String> seqNo = new Property<>(DeviceCategoryTable.class, "seqNo");

  public static final Property<String> deviceCount = new Property<>(DeviceCategoryTable.class, "deviceCount");

  /**
   * Kept in the same order as the insert column list and the bind slot numbers.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{areaId,deviceCategory,categoryName,seqNo,deviceCount};

  public DeviceCategoryTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DeviceCategoryTable> getModelClass() {
    return DeviceCategoryTable.class;
  }

  @Override
  public final DeviceCategoryTable newInstance() {
    return new DeviceCategoryTable();
  }

  /**
   * Accepts a bare or quoted name, such as "seqNo" or "`seqNo`". Any other name throws
   * IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String name) {
    String $name = QueryBuilder.quoteIfNeeded(name);
    switch ($name) {
      case "`seqNo`": {
        return seqNo;
      }
      case "`deviceCategory`": {
        return deviceCategory;
      }
      case "`categoryName`": {
        return categoryName;
      }
      case "`areaId`": {
        return areaId;
      }
      case "`deviceCount`": {
        return deviceCount;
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

  @Override
  public final void bindToInsertValues(ContentValues values, DeviceCategoryTable model) {
    values.put("`areaId`", model.areaId != null ? model.areaId : null);
    values.put("`deviceCategory`", model.deviceCategory != null ? model.deviceCategory : null);
    values.put("`categoryName`", model.categoryName != null ? model.categoryName : null);
    values.put("`seqNo`", model.seqNo != null ? model.seqNo : null);
    values.put("`deviceCount`", model.deviceCount != null ? model.deviceCount : null);
  }

  /**
   * Slots 1 + start to 5 + start follow the insert column list, and each null field becomes SQL
   * NULL.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DeviceCategoryTable model,
      int start) {
    statement.bindStringOrNull(1 + start, model.areaId != null ? model.areaId : null);
    statement.bindStringOrNull(2 + start, model.deviceCategory != null ? model.deviceCategory : null);
    statement.bindStringOrNull(3 + start, model.categoryName != null ? model.categoryName : null);
    statement.bindStringOrNull(4 + start, model.seqNo != null ? model.seqNo : null);
    statement.bindStringOrNull(5 + start, model.deviceCount != null ? model.deviceCount : null);
  }

  /**
   * Slot 6 is the WHERE key, the model's current deviceCategory. Slot 2 rewrites the key with that
   * same value, and the update targets the row stored under it.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DeviceCategoryTable model) {
    statement.bindStringOrNull(1, model.areaId != null ? model.areaId : null);
    statement.bindStringOrNull(2, model.deviceCategory != null ? model.deviceCategory : null);
    statement.bindStringOrNull(3, model.categoryName != null ? model.categoryName : null);
    statement.bindStringOrNull(4, model.seqNo != null ? model.seqNo : null);
    statement.bindStringOrNull(5, model.deviceCount != null ? model.deviceCount : null);
    statement.bindStringOrNull(6, model.deviceCategory != null ? model.deviceCategory : null);
  }

  /**
   * Removes the row whose deviceCategory equals the model's.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DeviceCategoryTable model) {
    statement.bindStringOrNull(1, model.deviceCategory != null ? model.deviceCategory : null);
  }

  /**
   * All five fields are Strings, each read by column name. A field gets the cursor's default when
   * its column is absent or NULL.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, DeviceCategoryTable model) {
    model.areaId = cursor.getStringOrDefault("areaId");
    model.deviceCategory = cursor.getStringOrDefault("deviceCategory");
    model.categoryName = cursor.getStringOrDefault("categoryName");
    model.seqNo = cursor.getStringOrDefault("seqNo");
    model.deviceCount = cursor.getStringOrDefault("deviceCount");
  }

  /**
   * Runs a count query filtered on deviceCategory alone.
   */
  @Override
  public final boolean exists(DeviceCategoryTable model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(DeviceCategoryTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DeviceCategoryTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(deviceCategory.eq(model.deviceCategory != null ? model.deviceCategory : null));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DeviceCategoryTable`(`areaId`,`deviceCategory`,`categoryName`,`seqNo`,`deviceCount`) VALUES (?,?,?,?,?)";
  }

  /**
   * seqNo and deviceCount are TEXT, so SQL comparisons and ORDER BY on them are textual: "10"
   * sorts before "9".
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `DeviceCategoryTable`(`areaId` TEXT, `deviceCategory` TEXT, `categoryName` TEXT, `seqNo` TEXT, `deviceCount` TEXT, PRIMARY KEY(`deviceCategory`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DeviceCategoryTable` WHERE `deviceCategory`=?";
  }

  @Override
  public final String getTableName() {
    return "`DeviceCategoryTable`";
  }

  /**
   * Has five SET slots followed by the key as slot 6, matching bindToUpdateStatement.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DeviceCategoryTable` SET `areaId`=?,`deviceCategory`=?,`categoryName`=?,`seqNo`=?,`deviceCount`=? WHERE `deviceCategory`=?";
  }
}
