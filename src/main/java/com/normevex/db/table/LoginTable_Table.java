/*
 * Maps LoginTable objects to and from the SQLite table `LoginTable` for DBFlow. The static
 * Property fields name the two text columns for query building. The bind methods fill the
 * positional placeholders of the SQL strings returned further down, and loadFromCursor copies a
 * result row back into a model. userId is the primary key, and update, delete, exists and the
 * primary condition clause all match rows by it. The binding order in each bind method must stay
 * in step with the column order in its matching SQL string.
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
public final class LoginTable_Table extends ModelAdapter<LoginTable> {
  /**
   * Typed column reference used to build where clauses, such as userId.eq(value) in
   * getPrimaryConditionClause.
   */
  public static final Property<String> userId = new Property<String>(LoginTable.class, "userId");

  public static final Property<String> token = new Property<String>(LoginTable.class, "token");

  /**
   * Order matches the column list of the insert query. getAllColumnProperties returns this same
   * static array, so every caller shares one instance.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userId,token};

  public LoginTable_Table(DatabaseDefinition holder_) {
    super(holder_);
  }

  @Override
  public final Class<LoginTable> getModelClass() {
    return LoginTable.class;
  }

  @Override
  public final LoginTable newInstance() {
    return new LoginTable();
  }

  @Override
  public final Property getProperty(String name) {
    // Adds backticks when missing, so both "userId" and "`userId`" reach the first case. Any name
    // not in this table falls to the exception.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`userId`": {
        return userId;
      }
      case "`token`": {
        return token;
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
  public final void bindToInsertValues(ContentValues values, LoginTable model) {
    // Keys carry the same backtick quoting as the SQL strings. A null field is stored as a null
    // value.
    values.put("`userId`", model.userId);
    values.put("`token`", model.token);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LoginTable model,
      int start) {
    // start shifts every index. With start 0, userId fills placeholder 1 and token fills
    // placeholder 2 of the insert query.
    statement.bindStringOrNull(1 + start, model.userId);
    statement.bindStringOrNull(2 + start, model.token);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, LoginTable model) {
    // Placeholders 1 and 2 are the SET values.
    statement.bindStringOrNull(1, model.userId);
    statement.bindStringOrNull(2, model.token);
    // Placeholder 3 is the WHERE key. Binding userId in both the SET and the WHERE rewrites the
    // key to the value it already has, so only token changes.
    statement.bindStringOrNull(3, model.userId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, LoginTable model) {
    // The only placeholder in the delete query is the userId key.
    statement.bindStringOrNull(1, model.userId);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, LoginTable model) {
    // Columns are read by name, so cursor column order does not matter.
    model.userId = cursor.getStringOrDefault("userId");
    model.token = cursor.getStringOrDefault("token");
  }

  @Override
  public final boolean exists(LoginTable model, DatabaseWrapper wrapper) {
    // Counts the rows matching the primary key clause and is true when at least one row matches.
    return SQLite.selectCountOf()
    .from(LoginTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(LoginTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(userId.eq(model.userId));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `LoginTable`(`userId`,`token`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run on every start without failing. It never alters a table that
    // already exists.
    return "CREATE TABLE IF NOT EXISTS `LoginTable`(`userId` TEXT, `token` TEXT, PRIMARY KEY(`userId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LoginTable` WHERE `userId`=?";
  }

  @Override
  public final String getTableName() {
    return "`LoginTable`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `LoginTable` SET `userId`=?,`token`=? WHERE `userId`=?";
  }
}
