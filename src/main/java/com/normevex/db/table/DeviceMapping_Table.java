/*
 * Maps DeviceMapping objects to the `DeviceMapping` SQLite table through a DBFlow ModelAdapter.
 * The table has six TEXT columns, and code is its primary key. The static Property constants name
 * each column for query building, and getProperty resolves a column name back to one of them. The
 * insert, update and delete binders fill the positional placeholders of the SQL strings returned
 * by the three query methods, so the binding order must match the column order in those strings.
 * loadFromCursor reads rows back by column name, and exists uses getPrimaryConditionClause to look
 * up a row by code.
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
public final class DeviceMapping_Table extends ModelAdapter<DeviceMapping> {
  public static final Property<String> category = new Property<String>(DeviceMapping.class, "category");

  public static final Property<String> category_detail = new Property<String>(DeviceMapping.class, "category_detail");

  public static final Property<String> type = new Property<String>(DeviceMapping.class, "type");

  public static final Property<String> type_detail = new Property<String>(DeviceMapping.class, "type_detail");

  public static final Property<String> remarks = new Property<String>(DeviceMapping.class, "remarks");

  /**
   * Primary Key
  */
  public static final Property<String> code = new Property<String>(DeviceMapping.class, "code");

  /**
   * The order is the same as the column lists in the INSERT and CREATE statements.
   * getAllColumnProperties returns this one array instance, not a copy.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{category,category_detail,type,type_detail,remarks,code};

  public DeviceMapping_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DeviceMapping> getModelClass() {
    return DeviceMapping.class;
  }

  @Override
  public final DeviceMapping newInstance() {
    return new DeviceMapping();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks to a bare name, so both "type" and "`type`" reach the `type`
    // case. An unknown name such as "id" falls to the default and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`category`":
        return category;
      case "`category_detail`":
        return category_detail;
      case "`type`":
        return type;
      case "`type_detail`":
        return type_detail;
      case "`remarks`":
        return remarks;
      case "`code`":
        return code;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      DeviceMapping model) {
    values.put("`category`", model.category);
    values.put("`category_detail`", model.category_detail);
    values.put("`type`", model.type);
    values.put("`type_detail`", model.type_detail);
    values.put("`remarks`", model.remarks);
    values.put("`code`", model.code);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement,
      DeviceMapping model, int start) {
    // start shifts every position so the same binder can fill placeholders further along. With
    // start 0, category goes to placeholder 1 and code to 6, matching getCompiledStatementQuery. A
    // null field is bound as SQL NULL.
    sqLiteStatement.bindStringOrNull(1 + start, model.category);
    sqLiteStatement.bindStringOrNull(2 + start, model.category_detail);
    sqLiteStatement.bindStringOrNull(3 + start, model.type);
    sqLiteStatement.bindStringOrNull(4 + start, model.type_detail);
    sqLiteStatement.bindStringOrNull(5 + start, model.remarks);
    sqLiteStatement.bindStringOrNull(6 + start, model.code);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement,
      DeviceMapping model) {
    // Placeholders 1 to 6 are the SET values of getUpdateStatementQuery, in column order.
    sqLiteStatement.bindStringOrNull(1, model.category);
    sqLiteStatement.bindStringOrNull(2, model.category_detail);
    sqLiteStatement.bindStringOrNull(3, model.type);
    sqLiteStatement.bindStringOrNull(4, model.type_detail);
    sqLiteStatement.bindStringOrNull(5, model.remarks);
    sqLiteStatement.bindStringOrNull(6, model.code);
    // Placeholder 7 is the WHERE `code`=? key, so the update finds its row by the model's current
    // code and writes that same code back. A row can't be re-keyed this way, because a changed
    // code matches no stored row.
    sqLiteStatement.bindStringOrNull(7, model.code);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement,
      DeviceMapping model) {
    // Fills the single key placeholder of getDeleteStatementQuery.
    sqLiteStatement.bindStringOrNull(1, model.code);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DeviceMapping model) {
    // Values are read by column name, not by position, so the column order in the cursor does not
    // matter here.
    model.category = cursor.getStringOrDefault("category");
    model.category_detail = cursor.getStringOrDefault("category_detail");
    model.type = cursor.getStringOrDefault("type");
    model.type_detail = cursor.getStringOrDefault("type_detail");
    model.remarks = cursor.getStringOrDefault("remarks");
    model.code = cursor.getStringOrDefault("code");
  }

  @Override
  public final boolean exists(DeviceMapping model, DatabaseWrapper wrapper) {
    // Counts the rows whose code equals the model's code. hasData is true when that count is above
    // zero.
    return SQLite.selectCountOf()
    .from(DeviceMapping.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DeviceMapping model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(code.eq(model.code));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DeviceMapping`(`category`,`category_detail`,`type`,`type_detail`,`remarks`,`code`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS means a repeated call does nothing when the table already exists.
    return "CREATE TABLE IF NOT EXISTS `DeviceMapping`(`category` TEXT, `category_detail` TEXT, `type` TEXT, `type_detail` TEXT, `remarks` TEXT, `code` TEXT, PRIMARY KEY(`code`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DeviceMapping` WHERE `code`=?";
  }

  @Override
  public final String getTableName() {
    return "`DeviceMapping`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DeviceMapping` SET `category`=?,`category_detail`=?,`type`=?,`type_detail`=?,`remarks`=?,`code`=? WHERE `code`=?";
  }
}
