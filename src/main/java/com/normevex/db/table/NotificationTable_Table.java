/*
 * Maps NotificationTable objects to and from the SQLite table `NotificationTable` for DBFlow.
 * Static Property fields name the five columns for query building. The bind methods fill
 * placeholders in the insert, update and delete strings, and loadFromCursor reads a row back into
 * a model. notificationId is the primary key used by update, delete, exists and the primary
 * condition clause. Binding order must match each SQL string's column order, which follows the
 * model's field order.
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
public final class NotificationTable_Table extends ModelAdapter<NotificationTable> {
  public static final Property<String> notificationId = new Property<String>(NotificationTable.class, "notificationId");

  public static final Property<String> callerId = new Property<String>(NotificationTable.class, "callerId");

  public static final Property<Integer> callerType = new Property<Integer>(NotificationTable.class, "callerType");

  public static final Property<String> notificationDesc = new Property<String>(NotificationTable.class, "notificationDesc");

  public static final Property<String> notificationName = new Property<String>(NotificationTable.class, "notificationName");

  /**
   * Same order as the insert query columns. The array is shared by every caller of
   * getAllColumnProperties.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{notificationId,callerId,callerType,notificationDesc,notificationName};

  public NotificationTable_Table(DatabaseDefinition holder_) {
    super(holder_);
  }

  @Override
  public final Class<NotificationTable> getModelClass() {
    return NotificationTable.class;
  }

  @Override
  public final NotificationTable newInstance() {
    return new NotificationTable();
  }

  @Override
  public final Property getProperty(String name) {
    // Adds backticks when missing, so unquoted and quoted column names both match. An unknown name
    // throws.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`notificationId`": {
        return notificationId;
      }
      case "`callerId`": {
        return callerId;
      }
      case "`callerType`": {
        return callerType;
      }
      case "`notificationDesc`": {
        return notificationDesc;
      }
      case "`notificationName`": {
        return notificationName;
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
  public final void bindToInsertValues(ContentValues values, NotificationTable model) {
    values.put("`notificationId`", model.notificationId);
    values.put("`callerId`", model.callerId);
    // callerType is an int, so it is always stored as a number and never as null.
    values.put("`callerType`", model.callerType);
    values.put("`notificationDesc`", model.notificationDesc);
    values.put("`notificationName`", model.notificationName);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NotificationTable model,
      int start) {
    // With start 0, the placeholders run 1 to 5 in the insert query's order: notificationId,
    // callerId, callerType, notificationDesc, notificationName.
    statement.bindStringOrNull(1 + start, model.notificationId);
    statement.bindStringOrNull(2 + start, model.callerId);
    // bindLong widens the int. A default callerType of 0 is saved as 0.
    statement.bindLong(3 + start, model.callerType);
    statement.bindStringOrNull(4 + start, model.notificationDesc);
    statement.bindStringOrNull(5 + start, model.notificationName);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NotificationTable model) {
    // Placeholders 1 to 5 are the SET values of the update query.
    statement.bindStringOrNull(1, model.notificationId);
    statement.bindStringOrNull(2, model.callerId);
    statement.bindLong(3, model.callerType);
    statement.bindStringOrNull(4, model.notificationDesc);
    statement.bindStringOrNull(5, model.notificationName);
    // Placeholder 6 is the WHERE key. Since it matches SET placeholder 1, the key stays unchanged
    // and only the other four columns are updated.
    statement.bindStringOrNull(6, model.notificationId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NotificationTable model) {
    // Only the key is bound, because the delete query has a single placeholder.
    statement.bindStringOrNull(1, model.notificationId);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NotificationTable model) {
    // Reads by column name, so the cursor's column order does not matter.
    model.notificationId = cursor.getStringOrDefault("notificationId");
    model.callerId = cursor.getStringOrDefault("callerId");
    model.callerType = cursor.getIntOrDefault("callerType");
    model.notificationDesc = cursor.getStringOrDefault("notificationDesc");
    model.notificationName = cursor.getStringOrDefault("notificationName");
  }

  @Override
  public final boolean exists(NotificationTable model, DatabaseWrapper wrapper) {
    // True when at least one row shares the model's notificationId.
    return SQLite.selectCountOf()
    .from(NotificationTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NotificationTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The key clause holds only notificationId, so rows are matched by that column alone.
    clause.and(notificationId.eq(model.notificationId));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `NotificationTable`(`notificationId`,`callerId`,`callerType`,`notificationDesc`,`notificationName`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS keeps an existing table and its data untouched on repeated runs.
    return "CREATE TABLE IF NOT EXISTS `NotificationTable`(`notificationId` TEXT, `callerId` TEXT, `callerType` INTEGER, `notificationDesc` TEXT, `notificationName` TEXT, PRIMARY KEY(`notificationId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `NotificationTable` WHERE `notificationId`=?";
  }

  @Override
  public final String getTableName() {
    return "`NotificationTable`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `NotificationTable` SET `notificationId`=?,`callerId`=?,`callerType`=?,`notificationDesc`=?,`notificationName`=? WHERE `notificationId`=?";
  }
}
