/*
 * Maps SceneTermTable objects to the SceneTermTable SQLite table for DBFlow. The static Property
 * fields name the six columns for typed queries, and the overrides copy model fields into prepared
 * statements and back out of cursors. Insert and update statements share one column order:
 * sceneTermId, sceneId, seqNo, shortId, termObjectId, termType. The SQL strings and the bind
 * methods must change together. sceneTermId is the only key, and update, delete, exists and
 * getPrimaryConditionClause all match rows on it alone.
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

public final class SceneTermTable_Table extends ModelAdapter<SceneTermTable> {
  /**
   * Column handles used to build typed queries; each name must match a column in getCreationQuery.
   */
  public static final Property<String> sceneTermId = new Property<String>(SceneTermTable.class, "sceneTermId");

  public static final Property<String> sceneId = new Property<String>(SceneTermTable.class, "sceneId");

  public static final Property<Integer> seqNo = new Property<Integer>(SceneTermTable.class, "seqNo");

  public static final Property<Long> shortId = new Property<Long>(SceneTermTable.class, "shortId");

  public static final Property<String> termObjectId = new Property<String>(SceneTermTable.class, "termObjectId");

  public static final Property<Integer> termType = new Property<Integer>(SceneTermTable.class, "termType");

  /**
   * Kept in the insert column order; getAllColumnProperties hands out this one shared array rather
   * than a copy.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{sceneTermId,sceneId,seqNo,shortId,termObjectId,termType};

  public SceneTermTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SceneTermTable> getModelClass() {
    return SceneTermTable.class;
  }

  @Override
  public final SceneTermTable newInstance() {
    return new SceneTermTable();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Wrapping the name in backticks first lets both seqNo and `seqNo` reach the same case; any
    // other name, including a column of another table, ends in IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`sceneTermId`":  {
        return sceneTermId;
      }
      case "`sceneId`":  {
        return sceneId;
      }
      case "`seqNo`":  {
        return seqNo;
      }
      case "`shortId`":  {
        return shortId;
      }
      case "`termObjectId`":  {
        return termObjectId;
      }
      case "`termType`":  {
        return termType;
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
   * Keys carry the same backticks as the schema, and a null String field is stored as SQL NULL.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues, SceneTermTable model) {
    contentValues.put("`sceneTermId`", model.sceneTermId);
    contentValues.put("`sceneId`", model.sceneId);
    contentValues.put("`seqNo`", model.seqNo);
    contentValues.put("`shortId`", model.shortId);
    contentValues.put("`termObjectId`", model.termObjectId);
    contentValues.put("`termType`", model.termType);
  }

  /**
   * Placeholders 1 to 6 are shifted by startIndex so the row can be bound after other values in a
   * larger statement; with startIndex 0, seqNo lands on placeholder 3, the third column of
   * getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, SceneTermTable model,
      int startIndex) {
    // bindStringOrNull binds SQL NULL for a null String, while the numeric columns go through
    // bindLong.
    databaseStatement.bindStringOrNull(1 + startIndex, model.sceneTermId);
    databaseStatement.bindStringOrNull(2 + startIndex, model.sceneId);
    databaseStatement.bindLong(3 + startIndex, model.seqNo);
    databaseStatement.bindLong(4 + startIndex, model.shortId);
    databaseStatement.bindStringOrNull(5 + startIndex, model.termObjectId);
    databaseStatement.bindLong(6 + startIndex, model.termType);
  }

  /**
   * Fills the seven placeholders of getUpdateStatementQuery: six SET values in column order, then
   * the key for WHERE.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, SceneTermTable model) {
    databaseStatement.bindStringOrNull(1, model.sceneTermId);
    databaseStatement.bindStringOrNull(2, model.sceneId);
    databaseStatement.bindLong(3, model.seqNo);
    databaseStatement.bindLong(4, model.shortId);
    databaseStatement.bindStringOrNull(5, model.termObjectId);
    databaseStatement.bindLong(6, model.termType);
    // WHERE reuses the model's current sceneTermId, so only the row already holding that key is
    // updated and the key keeps its value; a model with key "a" touches only row "a".
    databaseStatement.bindStringOrNull(7, model.sceneTermId);
  }

  /**
   * Binds the single placeholder of getDeleteStatementQuery with the key.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, SceneTermTable model) {
    databaseStatement.bindStringOrNull(1, model.sceneTermId);
  }

  /**
   * Columns are read by name, so their position in the cursor does not matter; an absent or null
   * column falls back to the cursor default.
   */
  @Override
  public final void loadFromCursor(FlowCursor flowCursor, SceneTermTable model) {
    model.sceneTermId = flowCursor.getStringOrDefault("sceneTermId");
    model.sceneId = flowCursor.getStringOrDefault("sceneId");
    model.seqNo = flowCursor.getIntOrDefault("seqNo");
    model.shortId = flowCursor.getLongOrDefault("shortId");
    model.termObjectId = flowCursor.getStringOrDefault("termObjectId");
    model.termType = flowCursor.getIntOrDefault("termType");
  }

  /**
   * Runs a count query filtered by getPrimaryConditionClause on the given wrapper to test whether
   * this key is already stored.
   */
  @Override
  public final boolean exists(SceneTermTable model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(SceneTermTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(SceneTermTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(sceneTermId.eq(model.sceneTermId));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SceneTermTable`(`sceneTermId`,`sceneId`,`seqNo`,`shortId`,`termObjectId`,`termType`) VALUES (?,?,?,?,?,?)";
  }

  /**
   * IF NOT EXISTS lets the statement run again without failing when the table is already there;
   * the TEXT column sceneTermId is the primary key.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `SceneTermTable`(`sceneTermId` TEXT, `sceneId` TEXT, `seqNo` INTEGER, `shortId` INTEGER, `termObjectId` TEXT, `termType` INTEGER, PRIMARY KEY(`sceneTermId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SceneTermTable` WHERE `sceneTermId`=?";
  }

  /**
   * Returned already backtick-quoted, ready to place into SQL text.
   */
  @Override
  public final String getTableName() {
    return "`SceneTermTable`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SceneTermTable` SET `sceneTermId`=?,`sceneId`=?,`seqNo`=?,`shortId`=?,`termObjectId`=?,`termType`=? WHERE `sceneTermId`=?";
  }
}
