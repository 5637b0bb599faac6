/*
 * Maps SceneTable objects to and from rows of a SQLite table keyed by sceneId, for DBFlow's
 * ModelAdapter. Sixteen columns are stored. SceneTable's sceneTermEntityList and
 * sceneActionEntityList have no Property, bind step or cursor read here, so this adapter neither
 * writes nor fills them. The adapter's column order (status, termsRelation, created, updated,
 * isYunBind last) differs from the field order in SceneTable. Every array, SQL string and bind
 * index here follows the adapter's order, not the class's.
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

public final class SceneTable_Table extends ModelAdapter<SceneTable> {
  /**
   * Typed column handles for building queries; sceneId.eq(...) in getPrimaryConditionClause is one
   * use. Each wraps the column name given here.
   */
  public static final Property<String> sceneId = new Property<String>(SceneTable.class, "sceneId");

  public static final Property<String> areaId = new Property<String>(SceneTable.class, "areaId");

  public static final Property<Integer> executeStatus = new Property<Integer>(SceneTable.class, "executeStatus");

  public static final Property<Integer> frequency = new Property<Integer>(SceneTable.class, "frequency");

  public static final Property<String> name = new Property<String>(SceneTable.class, "name");

  public static final Property<String> sceneDesc = new Property<String>(SceneTable.class, "sceneDesc");

  public static final Property<String> sceneImg = new Property<String>(SceneTable.class, "sceneImg");

  public static final Property<Integer> sceneTag = new Property<Integer>(SceneTable.class, "sceneTag");

  public static final Property<Integer> sceneType = new Property<Integer>(SceneTable.class, "sceneType");

  public static final Property<Long> seqNo = new Property<Long>(SceneTable.class, "seqNo");

  public static final Property<Long> shortId = new Property<Long>(SceneTable.class, "shortId");

  /**
   * status and isYunBind are the only columns backed by Integer fields in SceneTable, which makes
   * them the only numeric columns that keep NULL on the way in and out.
   */
  public static final Property<Integer> status = new Property<Integer>(SceneTable.class, "status");

  public static final Property<Long> termsRelation = new Property<Long>(SceneTable.class, "termsRelation");

  public static final Property<Long> created = new Property<Long>(SceneTable.class, "created");

  public static final Property<Long> updated = new Property<Long>(SceneTable.class, "updated");

  public static final Property<Integer> isYunBind = new Property<Integer>(SceneTable.class, "isYunBind");

  /**
   * Same order as the insert and create SQL. getAllColumnProperties returns this one shared array,
   * so callers must not change its entries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{sceneId,areaId,executeStatus,frequency,name,sceneDesc,sceneImg,sceneTag,sceneType,seqNo,shortId,status,termsRelation,created,updated,isYunBind};

  public SceneTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<SceneTable> getModelClass() {
    return SceneTable.class;
  }

  @Override
  public final String getTableName() {
    return "`SceneTable`";
  }

  @Override
  public final SceneTable newInstance() {
    return new SceneTable();
  }

  /**
   * Resolves a column name to its Property. quoteIfNeeded adds backticks only when missing, so
   * "name" and "`name`" both match. Matching is exact and case-sensitive, and any unknown name
   * throws IllegalArgumentException.
   */
  @Override
  public final Property getProperty(String rawName) {
    String columnName = QueryBuilder.quoteIfNeeded(rawName);
    switch (columnName) {
      case "`sceneId`": {
        return sceneId;
      }
      case "`areaId`": {
        return areaId;
      }
      case "`executeStatus`": {
        return executeStatus;
      }
      case "`frequency`": {
        return frequency;
      }
      case "`name`": {
        return name;
      }
      case "`sceneDesc`": {
        return sceneDesc;
      }
      case "`sceneImg`": {
        return sceneImg;
      }
      case "`sceneTag`": {
        return sceneTag;
      }
      case "`sceneType`": {
        return sceneType;
      }
      case "`seqNo`": {
        return seqNo;
      }
      case "`shortId`": {
        return shortId;
      }
      case "`status`": {
        return status;
      }
      case "`termsRelation`": {
        return termsRelation;
      }
      case "`created`": {
        return created;
      }
      case "`updated`": {
        return updated;
      }
      case "`isYunBind`": {
        return isYunBind;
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
   * Keys each value by its backticked column name. Primitive fields are boxed, and a null status
   * or isYunBind is stored as a null entry.
   */
  @Override
  public final void bindToInsertValues(ContentValues contentValues, SceneTable model) {
    contentValues.put("`sceneId`", model.sceneId);
    contentValues.put("`areaId`", model.areaId);
    contentValues.put("`executeStatus`", model.executeStatus);
    contentValues.put("`frequency`", model.frequency);
    contentValues.put("`name`", model.name);
    contentValues.put("`sceneDesc`", model.sceneDesc);
    contentValues.put("`sceneImg`", model.sceneImg);
    contentValues.put("`sceneTag`", model.sceneTag);
    contentValues.put("`sceneType`", model.sceneType);
    contentValues.put("`seqNo`", model.seqNo);
    contentValues.put("`shortId`", model.shortId);
    contentValues.put("`status`", model.status);
    contentValues.put("`termsRelation`", model.termsRelation);
    contentValues.put("`created`", model.created);
    contentValues.put("`updated`", model.updated);
    contentValues.put("`isYunBind`", model.isYunBind);
  }

  /**
   * Binds the sixteen values for getCompiledStatementQuery at 1-based indexes shifted by start.
   * With start 0, sceneId lands at 1 and isYunBind at 16; with start 16, they land at 17 and 32.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, SceneTable model, int start) {
    statement.bindStringOrNull(1 + start, model.sceneId);
    statement.bindStringOrNull(2 + start, model.areaId);
    statement.bindLong(3 + start, model.executeStatus);
    statement.bindLong(4 + start, model.frequency);
    statement.bindStringOrNull(5 + start, model.name);
    statement.bindStringOrNull(6 + start, model.sceneDesc);
    statement.bindStringOrNull(7 + start, model.sceneImg);
    statement.bindLong(8 + start, model.sceneTag);
    statement.bindLong(9 + start, model.sceneType);
    statement.bindLong(10 + start, model.seqNo);
    statement.bindLong(11 + start, model.shortId);
    // bindNumberOrNull binds SQL NULL for a null status, where bindLong would need unboxing and
    // would throw NullPointerException.
    statement.bindNumberOrNull(12 + start, model.status);
    statement.bindLong(13 + start, model.termsRelation);
    statement.bindLong(14 + start, model.created);
    statement.bindLong(15 + start, model.updated);
    statement.bindNumberOrNull(16 + start, model.isYunBind);
  }

  /**
   * Fills the sixteen SET placeholders in getUpdateStatementQuery order, then the WHERE key at
   * index 17.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, SceneTable model) {
    statement.bindStringOrNull(1, model.sceneId);
    statement.bindStringOrNull(2, model.areaId);
    statement.bindLong(3, model.executeStatus);
    statement.bindLong(4, model.frequency);
    statement.bindStringOrNull(5, model.name);
    statement.bindStringOrNull(6, model.sceneDesc);
    statement.bindStringOrNull(7, model.sceneImg);
    statement.bindLong(8, model.sceneTag);
    statement.bindLong(9, model.sceneType);
    statement.bindLong(10, model.seqNo);
    statement.bindLong(11, model.shortId);
    statement.bindNumberOrNull(12, model.status);
    statement.bindLong(13, model.termsRelation);
    statement.bindLong(14, model.created);
    statement.bindLong(15, model.updated);
    statement.bindNumberOrNull(16, model.isYunBind);
    // The WHERE key is the same sceneId bound at index 1, so an update cannot change a row's key.
    // If no row has this sceneId, nothing is updated.
    statement.bindStringOrNull(17, model.sceneId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, SceneTable model) {
    statement.bindStringOrNull(1, model.sceneId);
  }

  /**
   * Reads columns by name, so column order in the cursor does not matter. Missing or NULL columns
   * fall back to FlowCursor's type default.
   */
  @Override
  public final void loadFromCursor(FlowCursor cursor, SceneTable model) {
    model.sceneId = cursor.getStringOrDefault("sceneId");
    model.areaId = cursor.getStringOrDefault("areaId");
    model.executeStatus = cursor.getIntOrDefault("executeStatus");
    model.frequency = cursor.getIntOrDefault("frequency");
    model.name = cursor.getStringOrDefault("name");
    model.sceneDesc = cursor.getStringOrDefault("sceneDesc");
    model.sceneImg = cursor.getStringOrDefault("sceneImg");
    model.sceneTag = cursor.getIntOrDefault("sceneTag");
    model.sceneType = cursor.getIntOrDefault("sceneType");
    model.seqNo = cursor.getLongOrDefault("seqNo");
    model.shortId = cursor.getLongOrDefault("shortId");
    // Passing null as the default keeps a NULL status as null rather than 0, so an unset value
    // stays distinct from zero; isYunBind below is read the same way.
    model.status = cursor.getIntOrDefault("status", null);
    model.termsRelation = cursor.getLongOrDefault("termsRelation");
    model.created = cursor.getLongOrDefault("created");
    model.updated = cursor.getLongOrDefault("updated");
    model.isYunBind = cursor.getIntOrDefault("isYunBind", null);
  }

  /**
   * Counts rows whose sceneId equals the model's and reports whether any exist. Each call queries
   * the database.
   */
  @Override
  public final boolean exists(SceneTable model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(SceneTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Builds the single-column key condition `sceneId` = model value that exists filters on.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(SceneTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(sceneId.eq(model.sceneId));
    return clause;
  }

  /**
   * IF NOT EXISTS makes repeated calls harmless, but an existing table keeps its old columns, so a
   * column added here does not appear in it.
   */
  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `SceneTable`(`sceneId` TEXT, `areaId` TEXT, `executeStatus` INTEGER, `frequency` INTEGER, `name` TEXT, `sceneDesc` TEXT, `sceneImg` TEXT, `sceneTag` INTEGER, `sceneType` INTEGER, `seqNo` INTEGER, `shortId` INTEGER, `status` INTEGER, `termsRelation` INTEGER, `created` INTEGER, `updated` INTEGER, `isYunBind` INTEGER, PRIMARY KEY(`sceneId`))";
  }

  /**
   * Placeholder order here is the index order bindToInsertStatement uses, ending with isYunBind at
   * 16.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `SceneTable`(`sceneId`,`areaId`,`executeStatus`,`frequency`,`name`,`sceneDesc`,`sceneImg`,`sceneTag`,`sceneType`,`seqNo`,`shortId`,`status`,`termsRelation`,`created`,`updated`,`isYunBind`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Sixteen SET placeholders followed by the WHERE key form the seventeen indexes
   * bindToUpdateStatement fills.
   */
  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `SceneTable` SET `sceneId`=?,`areaId`=?,`executeStatus`=?,`frequency`=?,`name`=?,`sceneDesc`=?,`sceneImg`=?,`sceneTag`=?,`sceneType`=?,`seqNo`=?,`shortId`=?,`status`=?,`termsRelation`=?,`created`=?,`updated`=?,`isYunBind`=? WHERE `sceneId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `SceneTable` WHERE `sceneId`=?";
  }
}
