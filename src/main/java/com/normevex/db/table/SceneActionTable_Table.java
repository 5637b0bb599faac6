/*
 * Maps SceneActionTable objects to and from rows of a SQLite table keyed by sceneActionId, for
 * DBFlow's ModelAdapter. The static Property constants name the nine columns for query building.
 * The bind methods copy model fields into insert, update and delete statements, and loadFromCursor
 * copies a row back. The properties array, ContentValues keys, insert, update and create SQL, bind
 * indexes and cursor reads all use one column order, so adding or renaming a column means changing
 * each of them together.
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

public final class SceneActionTable_Table extends ModelAdapter<SceneActionTable> {
  /**
   * Typed column handles for building queries, as sceneActionId.eq(...) does in
   * getPrimaryConditionClause; each wraps the column name given here.
   */
  public static final Property<String> sceneActionId = new Property<String>(SceneActionTable.class, "sceneActionId");

  public static final Property<String> actionObjectId = new Property<String>(SceneActionTable.class, "actionObjectId");

  public static final Property<Integer> actionType = new Property<Integer>(SceneActionTable.class, "actionType");

  public static final Property<Integer> actionValue = new Property<Integer>(SceneActionTable.class, "actionValue");

  public static final Property<String> actionName = new Property<String>(SceneActionTable.class, "actionName");

  public static final Property<Integer> infraredSendCount = new Property<Integer>(SceneActionTable.class, "infraredSendCount");

  public static final Property<String> sceneId = new Property<String>(SceneActionTable.class, "sceneId");

  public static final Property<Integer> seqNo = new Property<Integer>(SceneActionTable.class, "seqNo");

  public static final Property<Long> shortId = new Property<Long>(SceneActionTable.class, "shortId");

  /**
   * Lists the columns in the same order as the insert SQL; getAllColumnProperties hands out this
   * one shared array, so callers must not change its entries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{sceneActionId,actionObjectId,actionType,actionValue,actionName,infraredSendCount,sceneId,seqNo,shortId};

  public SceneActionTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SceneActionTable> getModelClass() {
    return SceneActionTable.class;
  }

  @Override
  public final String getTableName() {
    return "`SceneActionTable`";
  }

  @Override
  public final SceneActionTable newInstance() {
    return new SceneActionTable();
  }

  /**
   * Resolves a column name to its Property. quoteIfNeeded adds backticks only when they are
   * missing, so both "seqNo" and "`seqNo`" reach the same case. Matching is exact and
   * case-sensitive, and any other name throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String name) {
    String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`sceneActionId`": {
        return sceneActionId;
      }
      case "`actionObjectId`": {
        return actionObjectId;
      }
      case "`actionType`": {
        return actionType;
      }
      case "`actionValue`": {
        return actionValue;
      }
      case "`actionName`": {
        return actionName;
      }
      case "`infraredSendCount`": {
        return infraredSendCount;
      }
      case "`sceneId`": {
        return sceneId;
      }
      case "`seqNo`": {
        return seqNo;
      }
      case "`shortId`": {
        return shortId;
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
   * Keys each value by its backticked column name, the same form getProperty matches against.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues, SceneActionTable model) {
    contentValues.put("`sceneActionId`", model.sceneActionId);
    contentValues.put("`actionObjectId`", model.actionObjectId);
    contentValues.put("`actionType`", model.actionType);
    contentValues.put("`actionValue`", model.actionValue);
    contentValues.put("`actionName`", model.actionName);
    contentValues.put("`infraredSendCount`", model.infraredSendCount);
    contentValues.put("`sceneId`", model.sceneId);
    contentValues.put("`seqNo`", model.seqNo);
    contentValues.put("`shortId`", model.shortId);
  }

  /**
   * Binds the nine values for getCompiledStatementQuery. Statement indexes are 1-based and start
   * shifts them so these values can follow earlier placeholders; with start 0, sceneActionId goes
   * to index 1 and shortId to index 9. Text fields use bindStringOrNull, so a null binds SQL NULL,
   * while numeric fields go through bindLong.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SceneActionTable model,
      int start) {
    statement.bindStringOrNull(1 + start, model.sceneActionId);
    statement.bindStringOrNull(2 + start, model.actionObjectId);
    statement.bindLong(3 + start, model.actionType);
    statement.bindLong(4 + start, model.actionValue);
    statement.bindStringOrNull(5 + start, model.actionName);
    statement.bindLong(6 + start, model.infraredSendCount);
    statement.bindStringOrNull(7 + start, model.sceneId);
    statement.bindLong(8 + start, model.seqNo);
    statement.bindLong(9 + start, model.shortId);
  }

  /**
   * Fills the nine SET placeholders in getUpdateStatementQuery order, then the WHERE key.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SceneActionTable model) {
    statement.bindStringOrNull(1, model.sceneActionId);
    statement.bindStringOrNull(2, model.actionObjectId);
    statement.bindLong(3, model.actionType);
    statement.bindLong(4, model.actionValue);
    statement.bindStringOrNull(5, model.actionName);
    statement.bindLong(6, model.infraredSendCount);
    statement.bindStringOrNull(7, model.sceneId);
    statement.bindLong(8, model.seqNo);
    statement.bindLong(9, model.shortId);
    // Index 10 is the WHERE placeholder and takes the same sceneActionId as the SET at index 1, so
    // an update never moves a row to a new key and changes nothing if no row has that key.
    statement.bindStringOrNull(10, model.sceneActionId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SceneActionTable model) {
    statement.bindStringOrNull(1, model.sceneActionId);
  }

  /**
   * Reads columns by name rather than by position, so any cursor that includes them works. A
   * column that is missing or NULL falls back to FlowCursor's default for that type instead of
   * throwing.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, SceneActionTable model) {
    model.sceneActionId = cursor.getStringOrDefault("sceneActionId");
    model.actionObjectId = cursor.getStringOrDefault("actionObjectId");
    model.actionType = cursor.getIntOrDefault("actionType");
    model.actionValue = cursor.getIntOrDefault("actionValue");
    model.actionName = cursor.getStringOrDefault("actionName");
    model.infraredSendCount = cursor.getIntOrDefault("infraredSendCount");
    model.sceneId = cursor.getStringOrDefault("sceneId");
    model.seqNo = cursor.getIntOrDefault("seqNo");
    model.shortId = cursor.getLongOrDefault("shortId");
  }

  /**
   * Counts rows whose sceneActionId equals the model's and reports whether any exist; each call
   * queries the database.
   */
  @Override
  public final boolean exists(SceneActionTable model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(SceneActionTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SceneActionTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(sceneActionId.eq(model.sceneActionId));
    return clause;
  }

  /**
   * IF NOT EXISTS makes repeated calls harmless, but a table that already exists keeps its old
   * columns, so a column added here does not appear in it.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `SceneActionTable`(`sceneActionId` TEXT, `actionObjectId` TEXT, `actionType` INTEGER, `actionValue` INTEGER, `actionName` TEXT, `infraredSendCount` INTEGER, `sceneId` TEXT, `seqNo` INTEGER, `shortId` INTEGER, PRIMARY KEY(`sceneActionId`))";
  }

  /**
   * Placeholder order here is the index order bindToInsertStatement uses.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SceneActionTable`(`sceneActionId`,`actionObjectId`,`actionType`,`actionValue`,`actionName`,`infraredSendCount`,`sceneId`,`seqNo`,`shortId`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SceneActionTable` SET `sceneActionId`=?,`actionObjectId`=?,`actionType`=?,`actionValue`=?,`actionName`=?,`infraredSendCount`=?,`sceneId`=?,`seqNo`=?,`shortId`=? WHERE `sceneActionId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SceneActionTable` WHERE `sceneActionId`=?";
  }
}
