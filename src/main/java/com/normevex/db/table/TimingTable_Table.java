/*
 * Maps TimingTable objects to the TimingTable SQLite table for DBFlow. The eight static Property
 * fields serve typed queries. The binding overrides write model fields into statements in one
 * fixed order: timingId, customRepeatRate, objectId, objectType, repeatType, triggerTiming,
 * timeZone, created. loadFromCursor reads the fields back by column name. That order appears in
 * the insert SQL, the update SQL, ALL_COLUMN_PROPERTIES and both bind methods, so adding or moving
 * a column means changing all of them together. Every key lookup, whether update, delete, exists
 * or getPrimaryConditionClause, uses timingId alone.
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

public final class TimingTable_Table extends ModelAdapter<TimingTable> {
  /**
   * Typed column handles; the string passed in must equal the column name in getCreationQuery.
   */
  public static final Property<String> timingId = new Property<String>(TimingTable.class, "timingId");

  public static final Property<String> customRepeatRate = new Property<String>(TimingTable.class, "customRepeatRate");

  public static final Property<String> objectId = new Property<String>(TimingTable.class, "objectId");

  public static final Property<Integer> objectType = new Property<Integer>(TimingTable.class, "objectType");

  public static final Property<Integer> repeatType = new Property<Integer>(TimingTable.class, "repeatType");

  public static final Property<Long> triggerTiming = new Property<Long>(TimingTable.class, "triggerTiming");

  public static final Property<Integer> timeZone = new Property<Integer>(TimingTable.class, "timeZone");

  public static final Property<Long> created = new Property<Long>(TimingTable.class, "created");

  /**
   * Same order as the insert columns; getAllColumnProperties returns this shared array itself.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{timingId,customRepeatRate,objectId,objectType,repeatType,triggerTiming,timeZone,created};

  public TimingTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TimingTable> getModelClass() {
    return TimingTable.class;
  }

  @Override
  public final TimingTable newInstance() {
    return new TimingTable();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting the name first makes triggerTiming and `triggerTiming` equivalent; a name that is
    // not one of the eight columns throws IllegalArgumentException instead of returning null.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`timingId`":  {
        return timingId;
      }
      case "`customRepeatRate`":  {
        return customRepeatRate;
      }
      case "`objectId`":  {
        return objectId;
      }
      case "`objectType`":  {
        return objectType;
      }
      case "`repeatType`":  {
        return repeatType;
      }
      case "`triggerTiming`":  {
        return triggerTiming;
      }
      case "`timeZone`":  {
        return timeZone;
      }
      case "`created`":  {
        return created;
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
   * Backtick-quoted keys match the schema; a null customRepeatRate, objectId or timingId is stored
   * as SQL NULL.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues, TimingTable model) {
    contentValues.put("`timingId`", model.timingId);
    contentValues.put("`customRepeatRate`", model.customRepeatRate);
    contentValues.put("`objectId`", model.objectId);
    contentValues.put("`objectType`", model.objectType);
    contentValues.put("`repeatType`", model.repeatType);
    contentValues.put("`triggerTiming`", model.triggerTiming);
    contentValues.put("`timeZone`", model.timeZone);
    contentValues.put("`created`", model.created);
  }

  /**
   * startIndex shifts every placeholder, so a caller that has already bound values before this row
   * can append it; with startIndex 2, timingId goes to placeholder 3 and created to placeholder
   * 10.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, TimingTable model,
      int startIndex) {
    databaseStatement.bindStringOrNull(1 + startIndex, model.timingId);
    databaseStatement.bindStringOrNull(2 + startIndex, model.customRepeatRate);
    databaseStatement.bindStringOrNull(3 + startIndex, model.objectId);
    // The int and long fields all go through bindLong, so int values are widened and the long
    // timestamps keep their full range.
    databaseStatement.bindLong(4 + startIndex, model.objectType);
    databaseStatement.bindLong(5 + startIndex, model.repeatType);
    databaseStatement.bindLong(6 + startIndex, model.triggerTiming);
    databaseStatement.bindLong(7 + startIndex, model.timeZone);
    databaseStatement.bindLong(8 + startIndex, model.created);
  }

  /**
   * Binds nine placeholders for getUpdateStatementQuery: the eight SET values in column order,
   * then timingId again for the WHERE.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, TimingTable model) {
    databaseStatement.bindStringOrNull(1, model.timingId);
    databaseStatement.bindStringOrNull(2, model.customRepeatRate);
    databaseStatement.bindStringOrNull(3, model.objectId);
    databaseStatement.bindLong(4, model.objectType);
    databaseStatement.bindLong(5, model.repeatType);
    databaseStatement.bindLong(6, model.triggerTiming);
    databaseStatement.bindLong(7, model.timeZone);
    databaseStatement.bindLong(8, model.created);
    // The WHERE key is the model's current timingId, so the update reaches only the row already
    // stored under that key, and the SET leaves the key as it was.
    databaseStatement.bindStringOrNull(9, model.timingId);
  }

  /**
   * Binds the one placeholder of getDeleteStatementQuery, the row key.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, TimingTable model) {
    databaseStatement.bindStringOrNull(1, model.timingId);
  }

  /**
   * Reads each column by name; a missing or null column leaves the field at the cursor default, 0
   * for the numeric fields.
   */
  @Override
  public final void loadFromCursor(FlowCursor flowCursor, TimingTable model) {
    model.timingId = flowCursor.getStringOrDefault("timingId");
    model.customRepeatRate = flowCursor.getStringOrDefault("customRepeatRate");
    model.objectId = flowCursor.getStringOrDefault("objectId");
    model.objectType = flowCursor.getIntOrDefault("objectType");
    model.repeatType = flowCursor.getIntOrDefault("repeatType");
    model.triggerTiming = flowCursor.getLongOrDefault("triggerTiming");
    model.timeZone = flowCursor.getIntOrDefault("timeZone");
    model.created = flowCursor.getLongOrDefault("created");
  }

  /**
   * Count query restricted to this model's key, run on the supplied wrapper, telling whether the
   * row is already stored.
   */
  @Override
  public final boolean exists(TimingTable model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(TimingTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Single-condition clause timingId = model.timingId, used by exists to find the row.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(TimingTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(timingId.eq(model.timingId));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TimingTable`(`timingId`,`customRepeatRate`,`objectId`,`objectType`,`repeatType`,`triggerTiming`,`timeZone`,`created`) VALUES (?,?,?,?,?,?,?,?)";
  }

  /**
   * IF NOT EXISTS makes repeated creation harmless; TEXT and INTEGER are the SQLite types for the
   * String and the int or long fields.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `TimingTable`(`timingId` TEXT, `customRepeatRate` TEXT, `objectId` TEXT, `objectType` INTEGER, `repeatType` INTEGER, `triggerTiming` INTEGER, `timeZone` INTEGER, `created` INTEGER, PRIMARY KEY(`timingId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TimingTable` WHERE `timingId`=?";
  }

  /**
   * Already quoted with backticks for direct use in SQL.
   */
  @Override
  public final String getTableName() {
    return "`TimingTable`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TimingTable` SET `timingId`=?,`customRepeatRate`=?,`objectId`=?,`objectType`=?,`repeatType`=?,`triggerTiming`=?,`timeZone`=?,`created`=? WHERE `timingId`=?";
  }
}
