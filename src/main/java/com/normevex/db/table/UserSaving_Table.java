/*
 * Maps UserSaving objects to the three-column UserSaving table for DBFlow. Inserts and updates
 * list columns in the order userName, passWord, loginData, and the SQL strings,
 * ALL_COLUMN_PROPERTIES and the bind methods must keep that order. userName is the only key, so a
 * second save under the same userName addresses the same row.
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

public final class UserSaving_Table extends ModelAdapter<UserSaving> {
  /**
   * Column handles for typed queries; names match the schema in getCreationQuery.
   */
  public static final Property<String> userName = new Property<String>(UserSaving.class, "userName");

  public static final Property<String> passWord = new Property<String>(UserSaving.class, "passWord");

  public static final Property<Long> loginData = new Property<Long>(UserSaving.class, "loginData");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userName,passWord,loginData};

  public UserSaving_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UserSaving> getModelClass() {
    return UserSaving.class;
  }

  @Override
  public final UserSaving newInstance() {
    return new UserSaving();
  }

  @Override
  public final Property getProperty(String columnName) {
    // After quoting, userName and `userName` resolve alike; any name other than the three columns
    // throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`userName`":  {
        return userName;
      }
      case "`passWord`":  {
        return passWord;
      }
      case "`loginData`":  {
        return loginData;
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
   * Keys are backtick-quoted like the schema; null strings are stored as SQL NULL.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues, UserSaving model) {
    contentValues.put("`userName`", model.userName);
    contentValues.put("`passWord`", model.passWord);
    contentValues.put("`loginData`", model.loginData);
  }

  /**
   * Placeholders 1 to 3 are offset by startIndex; with startIndex 0, loginData binds to
   * placeholder 3, the third column of getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, UserSaving model,
      int startIndex) {
    databaseStatement.bindStringOrNull(1 + startIndex, model.userName);
    databaseStatement.bindStringOrNull(2 + startIndex, model.passWord);
    databaseStatement.bindLong(3 + startIndex, model.loginData);
  }

  /**
   * Four placeholders: three SET values in column order, then userName for the WHERE.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, UserSaving model) {
    databaseStatement.bindStringOrNull(1, model.userName);
    databaseStatement.bindStringOrNull(2, model.passWord);
    databaseStatement.bindLong(3, model.loginData);
    // The WHERE uses the model's current userName, so only the row already stored under that name
    // changes and the key stays as it is.
    databaseStatement.bindStringOrNull(4, model.userName);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, UserSaving model) {
    databaseStatement.bindStringOrNull(1, model.userName);
  }

  /**
   * Reads by column name; a missing or null loginData becomes 0.
   */
  @Override
  public final void loadFromCursor(FlowCursor flowCursor, UserSaving model) {
    model.userName = flowCursor.getStringOrDefault("userName");
    model.passWord = flowCursor.getStringOrDefault("passWord");
    model.loginData = flowCursor.getLongOrDefault("loginData");
  }

  /**
   * Count query on this userName through the given wrapper, testing whether the row is stored.
   */
  @Override
  public final boolean exists(UserSaving model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(UserSaving.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserSaving model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(userName.eq(model.userName));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `UserSaving`(`userName`,`passWord`,`loginData`) VALUES (?,?,?)";
  }

  /**
   * IF NOT EXISTS lets the statement run more than once; userName is the TEXT primary key.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `UserSaving`(`userName` TEXT, `passWord` TEXT, `loginData` INTEGER, PRIMARY KEY(`userName`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserSaving` WHERE `userName`=?";
  }

  @Override
  public final String getTableName() {
    return "`UserSaving`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `UserSaving` SET `userName`=?,`passWord`=?,`loginData`=? WHERE `userName`=?";
  }
}
