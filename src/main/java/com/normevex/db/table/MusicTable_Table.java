/*
 * Maps MusicTable objects to and from the SQLite table `MusicTable` for DBFlow. It follows the
 * same shape as the other adapters: static Property fields for query building, bind methods that
 * fill positional placeholders, and loadFromCursor for reading rows back. songId is the primary
 * key that update, delete and exists match on. Column order here differs from the field order in
 * MusicTable, with songKey placed before song. Every bind method and SQL string uses this adapter
 * order, so a new column must be added consistently to all of them.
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
public final class MusicTable_Table extends ModelAdapter<MusicTable> {
  public static final Property<String> songId = new Property<String>(MusicTable.class, "songId");

  public static final Property<String> userId = new Property<String>(MusicTable.class, "userId");

  public static final Property<String> deviceImei = new Property<String>(MusicTable.class, "deviceImei");

  public static final Property<String> songKey = new Property<String>(MusicTable.class, "songKey");

  public static final Property<String> song = new Property<String>(MusicTable.class, "song");

  public static final Property<String> artist = new Property<String>(MusicTable.class, "artist");

  public static final Property<Integer> source = new Property<Integer>(MusicTable.class, "source");

  public static final Property<Integer> status = new Property<Integer>(MusicTable.class, "status");

  public static final Property<Long> createTime = new Property<Long>(MusicTable.class, "createTime");

  public static final Property<Long> updateTime = new Property<Long>(MusicTable.class, "updateTime");

  /**
   * Same order as the insert query: songKey comes fifth, not after artist as in the model class.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{songId,userId,deviceImei,songKey,song,artist,source,status,createTime,updateTime};

  public MusicTable_Table(DatabaseDefinition holder_) {
    super(holder_);
  }

  @Override
  public final Class<MusicTable> getModelClass() {
    return MusicTable.class;
  }

  @Override
  public final MusicTable newInstance() {
    return new MusicTable();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting makes "status" and "`status`" both match. An unknown name throws instead of
    // returning null.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`songId`": {
        return songId;
      }
      case "`userId`": {
        return userId;
      }
      case "`deviceImei`": {
        return deviceImei;
      }
      case "`songKey`": {
        return songKey;
      }
      case "`song`": {
        return song;
      }
      case "`artist`": {
        return artist;
      }
      case "`source`": {
        return source;
      }
      case "`status`": {
        return status;
      }
      case "`createTime`": {
        return createTime;
      }
      case "`updateTime`": {
        return updateTime;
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
  public final void bindToInsertValues(ContentValues values, MusicTable model) {
    values.put("`songId`", model.songId);
    values.put("`userId`", model.userId);
    values.put("`deviceImei`", model.deviceImei);
    values.put("`songKey`", model.songKey);
    values.put("`song`", model.song);
    values.put("`artist`", model.artist);
    // The int and long fields are boxed into ContentValues, so they are never null here, unlike
    // the string fields.
    values.put("`source`", model.source);
    values.put("`status`", model.status);
    values.put("`createTime`", model.createTime);
    values.put("`updateTime`", model.updateTime);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, MusicTable model,
      int start) {
    // With start 0, songId fills placeholder 1 and updateTime fills placeholder 10 of the insert
    // query.
    statement.bindStringOrNull(1 + start, model.songId);
    statement.bindStringOrNull(2 + start, model.userId);
    statement.bindStringOrNull(3 + start, model.deviceImei);
    statement.bindStringOrNull(4 + start, model.songKey);
    statement.bindStringOrNull(5 + start, model.song);
    statement.bindStringOrNull(6 + start, model.artist);
    // bindLong widens the int fields source and status without loss. A default int 0 is stored as
    // 0, not as NULL.
    statement.bindLong(7 + start, model.source);
    statement.bindLong(8 + start, model.status);
    statement.bindLong(9 + start, model.createTime);
    statement.bindLong(10 + start, model.updateTime);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, MusicTable model) {
    // Placeholders 1 to 10 are the SET list, in the same order as the update query.
    statement.bindStringOrNull(1, model.songId);
    statement.bindStringOrNull(2, model.userId);
    statement.bindStringOrNull(3, model.deviceImei);
    statement.bindStringOrNull(4, model.songKey);
    statement.bindStringOrNull(5, model.song);
    statement.bindStringOrNull(6, model.artist);
    statement.bindLong(7, model.source);
    statement.bindLong(8, model.status);
    statement.bindLong(9, model.createTime);
    statement.bindLong(10, model.updateTime);
    // Placeholder 11 is the WHERE key, so the row is found by the model's current songId.
    statement.bindStringOrNull(11, model.songId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, MusicTable model) {
    // Delete matches only songId. Other fields on the model do not affect which row is removed.
    statement.bindStringOrNull(1, model.songId);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, MusicTable model) {
    model.songId = cursor.getStringOrDefault("songId");
    model.userId = cursor.getStringOrDefault("userId");
    model.deviceImei = cursor.getStringOrDefault("deviceImei");
    model.songKey = cursor.getStringOrDefault("songKey");
    model.song = cursor.getStringOrDefault("song");
    model.artist = cursor.getStringOrDefault("artist");
    // Numeric columns are read with the int or long getter to match the field types.
    model.source = cursor.getIntOrDefault("source");
    model.status = cursor.getIntOrDefault("status");
    model.createTime = cursor.getLongOrDefault("createTime");
    model.updateTime = cursor.getLongOrDefault("updateTime");
  }

  @Override
  public final boolean exists(MusicTable model, DatabaseWrapper wrapper) {
    // True when at least one row has this songId.
    return SQLite.selectCountOf()
    .from(MusicTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(MusicTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only songId forms the key clause, so two models with the same songId count as the same row.
    clause.and(songId.eq(model.songId));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `MusicTable`(`songId`,`userId`,`deviceImei`,`songKey`,`song`,`artist`,`source`,`status`,`createTime`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The primary key on songId means a second insert with an existing songId is rejected by
    // SQLite.
    return "CREATE TABLE IF NOT EXISTS `MusicTable`(`songId` TEXT, `userId` TEXT, `deviceImei` TEXT, `songKey` TEXT, `song` TEXT, `artist` TEXT, `source` INTEGER, `status` INTEGER, `createTime` INTEGER, `updateTime` INTEGER, PRIMARY KEY(`songId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `MusicTable` WHERE `songId`=?";
  }

  @Override
  public final String getTableName() {
    return "`MusicTable`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `MusicTable` SET `songId`=?,`userId`=?,`deviceImei`=?,`songKey`=?,`song`=?,`artist`=?,`source`=?,`status`=?,`createTime`=?,`updateTime`=? WHERE `songId`=?";
  }
}
