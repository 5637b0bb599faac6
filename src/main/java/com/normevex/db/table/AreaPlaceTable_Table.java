/*
 * Maps AreaPlaceTable objects to and from rows of their SQLite table. Every bind method fills
 * placeholders in the same column order (place, city, area) that the insert, update and delete
 * query strings use. getPrimaryConditionClause builds the same three-column key match for
 * exists(). getTableName and getCreationQuery are what LocalDatabase's migration calls to drop and
 * rebuild each table.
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
 * Maps AreaPlaceTable to the `AreaPlaceTable` SQLite table, keyed by place, city and area
 * together.
 */
public final class AreaPlaceTable_Table extends ModelAdapter<AreaPlaceTable> {
  /**
   * Primary Key
   */
  public static final Property<String> place = new Property<String>(AreaPlaceTable.class, "place");

  /**
   * Primary Key
   */
  public static final Property<String> city = new Property<String>(AreaPlaceTable.class, "city");

  /**
   * Primary Key
   */
  public static final Property<String> area = new Property<String>(AreaPlaceTable.class, "area");

  /**
   * Kept in column order, matching the column lists in the query strings below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{place,city,area};

  public AreaPlaceTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AreaPlaceTable> getModelClass() {
    return AreaPlaceTable.class;
  }

  @Override
  public final AreaPlaceTable newInstance() {
    return new AreaPlaceTable();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "place" and "`place`" both reach the same
    // case; any other name throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`place`":
        return place;
      case "`city`":
        return city;
      case "`area`":
        return area;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AreaPlaceTable model) {
    // ContentValues keys keep the backticks used in the table's SQL.
    values.put("`place`", model.place);
    values.put("`city`", model.city);
    values.put("`area`", model.area);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AreaPlaceTable model,
      int start) {
    // start shifts every slot; with start 0 the three values fill the INSERT's three placeholders
    // in order. A null field is bound as SQL NULL.
    statement.bindStringOrNull(1 + start, model.place);
    statement.bindStringOrNull(2 + start, model.city);
    statement.bindStringOrNull(3 + start, model.area);
  }

  /**
   * Slots 1 to 3 fill the SET list and slots 4 to 6 the WHERE key.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AreaPlaceTable model) {
    statement.bindStringOrNull(1, model.place);
    statement.bindStringOrNull(2, model.city);
    statement.bindStringOrNull(3, model.area);
    statement.bindStringOrNull(4, model.place);
    statement.bindStringOrNull(5, model.city);
    statement.bindStringOrNull(6, model.area);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AreaPlaceTable model) {
    // Same order as the WHERE clause of getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.place);
    statement.bindStringOrNull(2, model.city);
    statement.bindStringOrNull(3, model.area);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AreaPlaceTable model) {
    // Columns are found by name, so the cursor's column order does not matter.
    model.place = cursor.getStringOrDefault("place");
    model.city = cursor.getStringOrDefault("city");
    model.area = cursor.getStringOrDefault("area");
  }

  @Override
  public final boolean exists(AreaPlaceTable model, DatabaseWrapper wrapper) {
    // Counts rows that match all three key columns; any match means the row exists.
    return SQLite.selectCountOf()
    .from(AreaPlaceTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AreaPlaceTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(place.eq(model.place));
    clause.and(city.eq(model.city));
    clause.and(area.eq(model.area));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AreaPlaceTable`(`place`,`city`,`area`) VALUES (?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The composite primary key makes a second plain INSERT of the same place, city and area
    // triple fail with a constraint error.
    return "CREATE TABLE IF NOT EXISTS `AreaPlaceTable`(`place` TEXT, `city` TEXT, `area` TEXT, PRIMARY KEY(`place`,`city`,`area`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AreaPlaceTable` WHERE `place`=? AND `city`=? AND `area`=?";
  }

  @Override
  public final String getTableName() {
    // Returned with backticks so it can go straight into SQL, such as the migration's DROP TABLE.
    return "`AreaPlaceTable`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AreaPlaceTable` SET `place`=?,`city`=?,`area`=? WHERE `place`=? AND `city`=? AND `area`=?";
  }
}
