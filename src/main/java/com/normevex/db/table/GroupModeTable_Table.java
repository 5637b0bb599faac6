/*
 * Maps the model class GroupModeTable to a SQLite table for DBFlow, which calls these methods
 * through its ModelAdapter base. The static Property constants name each column for typed queries,
 * and getProperty looks them up by name. The bind methods copy the object's fields into the
 * placeholders of the insert, update and delete SQL strings at the bottom, position by position.
 * loadFromCursor copies a row back into an object. exists and getPrimaryConditionClause find rows
 * by groupModeId alone. The column order in the bind methods must stay in step with the column
 * order of the matching SQL string.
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

public final class GroupModeTable_Table extends ModelAdapter<GroupModeTable> {
   /**
    * Each Property below names one column for building DBFlow query conditions; its column name is
    * the same text used as the cursor key in loadFromCursor.
    */
   public static final Property<String> groupModeId;
   public static final Property<String> groupId;
   public static final Property<Integer> createDate;
   public static final Property<Integer> deviceMotions;
   public static final Property<Integer> executeStatus;
   public static final Property<String> groupName;
   public static final Property<String> modeDesc;
   public static final Property<String> modeName;
   public static final Property<Integer> modeType;
   public static final Property<Integer> seqNo;
   public static final Property<Integer> updateDate;
   public static final Property<Integer> isYunBind;
   /**
    * Lists every column in the same order as the insert column list, so anything that walks all
    * columns sees them in statement order.
    */
   public static final IProperty[] ALL_COLUMN_PROPERTIES;

   static {
      groupModeId = new Property(GroupModeTable.class, "groupModeId");
      groupId = new Property(GroupModeTable.class, "groupId");
      createDate = new Property(GroupModeTable.class, "createDate");
      deviceMotions = new Property(GroupModeTable.class, "deviceMotions");
      executeStatus = new Property(GroupModeTable.class, "executeStatus");
      groupName = new Property(GroupModeTable.class, "groupName");
      modeDesc = new Property(GroupModeTable.class, "modeDesc");
      modeName = new Property(GroupModeTable.class, "modeName");
      modeType = new Property(GroupModeTable.class, "modeType");
      seqNo = new Property(GroupModeTable.class, "seqNo");
      updateDate = new Property(GroupModeTable.class, "updateDate");
      isYunBind = new Property(GroupModeTable.class, "isYunBind");
      ALL_COLUMN_PROPERTIES = new IProperty[]{groupModeId, groupId, createDate, deviceMotions, executeStatus, groupName, modeDesc, modeName, modeType, seqNo, updateDate, isYunBind};
   }

   public GroupModeTable_Table(DatabaseDefinition databaseDefinition) {
      super(databaseDefinition);
   }

   public final Class<GroupModeTable> getModelClass() {
      return GroupModeTable.class;
   }

   public final GroupModeTable newInstance() {
      return new GroupModeTable();
   }

   /**
    * The name is quoted first, so both seqNo and `seqNo` reach the `seqNo` case. Any name that is
    * not one of these twelve columns, including a column of another table, ends in
    * IllegalArgumentException.
    */
   public final Property getProperty(String columnName) {
      columnName = QueryBuilder.quoteIfNeeded(columnName);
      switch(columnName) {
      case "`deviceMotions`":
         return deviceMotions;
      case "`seqNo`":
         return seqNo;
      case "`groupModeId`":
         return groupModeId;
      case "`isYunBind`":
         return isYunBind;
      case "`groupId`":
         return groupId;
      case "`updateDate`":
         return updateDate;
      case "`createDate`":
         return createDate;
      case "`executeStatus`":
         return executeStatus;
      case "`groupName`":
         return groupName;
      case "`modeDesc`":
         return modeDesc;
      case "`modeName`":
         return modeName;
      case "`modeType`":
         return modeType;
      default:
         throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
   }

   public final IProperty[] getAllColumnProperties() {
      return ALL_COLUMN_PROPERTIES;
   }

   /**
    * Keys are the backtick-quoted column names. A null field is put as a null value under its key,
    * which the insert stores as SQL NULL.
    */
   public final void bindToInsertValues(ContentValues contentValues, GroupModeTable groupModeTable) {
      contentValues.put("`groupModeId`", groupModeTable.groupModeId);
      contentValues.put("`groupId`", groupModeTable.groupId);
      contentValues.put("`createDate`", groupModeTable.createDate);
      contentValues.put("`deviceMotions`", groupModeTable.deviceMotions);
      contentValues.put("`executeStatus`", groupModeTable.executeStatus);
      contentValues.put("`groupName`", groupModeTable.groupName);
      contentValues.put("`modeDesc`", groupModeTable.modeDesc);
      contentValues.put("`modeName`", groupModeTable.modeName);
      contentValues.put("`modeType`", groupModeTable.modeType);
      contentValues.put("`seqNo`", groupModeTable.seqNo);
      contentValues.put("`updateDate`", groupModeTable.updateDate);
      contentValues.put("`isYunBind`", groupModeTable.isYunBind);
   }

   /**
    * Fills placeholders i+1 through i+12 in the column order of getCompiledStatementQuery, where i
    * is the offset before the first placeholder. With i = 0, groupModeId goes to position 1 and
    * isYunBind to position 12. Every column here is bound with an OrNull call, so any null field
    * is written as NULL.
    */
   public final void bindToInsertStatement(DatabaseStatement databaseStatement, GroupModeTable groupModeTable, int i) {
      databaseStatement.bindStringOrNull(i + 1, groupModeTable.groupModeId);
      databaseStatement.bindStringOrNull(i + 2, groupModeTable.groupId);
      databaseStatement.bindNumberOrNull(i + 3, groupModeTable.createDate);
      databaseStatement.bindNumberOrNull(i + 4, groupModeTable.deviceMotions);
      databaseStatement.bindNumberOrNull(i + 5, groupModeTable.executeStatus);
      databaseStatement.bindStringOrNull(i + 6, groupModeTable.groupName);
      databaseStatement.bindStringOrNull(i + 7, groupModeTable.modeDesc);
      databaseStatement.bindStringOrNull(i + 8, groupModeTable.modeName);
      databaseStatement.bindNumberOrNull(i + 9, groupModeTable.modeType);
      databaseStatement.bindNumberOrNull(i + 10, groupModeTable.seqNo);
      databaseStatement.bindNumberOrNull(i + 11, groupModeTable.updateDate);
      databaseStatement.bindNumberOrNull(i + 12, groupModeTable.isYunBind);
   }

   /**
    * Binds the twelve SET values at positions 1 to 12, then binds groupModeId again at 13 for the
    * WHERE clause. Because one field feeds both, this path can change every column except the key.
    * Changing the order here without changing the query string would write values into the wrong
    * columns.
    */
   public final void bindToUpdateStatement(DatabaseStatement databaseStatement, GroupModeTable groupModeTable) {
      databaseStatement.bindStringOrNull(1, groupModeTable.groupModeId);
      databaseStatement.bindStringOrNull(2, groupModeTable.groupId);
      databaseStatement.bindNumberOrNull(3, groupModeTable.createDate);
      databaseStatement.bindNumberOrNull(4, groupModeTable.deviceMotions);
      databaseStatement.bindNumberOrNull(5, groupModeTable.executeStatus);
      databaseStatement.bindStringOrNull(6, groupModeTable.groupName);
      databaseStatement.bindStringOrNull(7, groupModeTable.modeDesc);
      databaseStatement.bindStringOrNull(8, groupModeTable.modeName);
      databaseStatement.bindNumberOrNull(9, groupModeTable.modeType);
      databaseStatement.bindNumberOrNull(10, groupModeTable.seqNo);
      databaseStatement.bindNumberOrNull(11, groupModeTable.updateDate);
      databaseStatement.bindNumberOrNull(12, groupModeTable.isYunBind);
      databaseStatement.bindStringOrNull(13, groupModeTable.groupModeId);
   }

   /**
    * Binds only the key, for the single placeholder in getDeleteStatementQuery. If groupModeId is
    * null, the placeholder is NULL, and since = NULL is never true in SQL, no row is deleted.
    */
   public final void bindToDeleteStatement(DatabaseStatement databaseStatement, GroupModeTable groupModeTable) {
      databaseStatement.bindStringOrNull(1, groupModeTable.groupModeId);
   }

   /**
    * Reads columns by name, so the column order of the cursor does not matter. The integer reads
    * pass null as the default, so a NULL in the row leaves the Integer field null instead of zero.
    */
   public final void loadFromCursor(FlowCursor flowCursor, GroupModeTable groupModeTable) {
      groupModeTable.groupModeId = flowCursor.getStringOrDefault("groupModeId");
      groupModeTable.groupId = flowCursor.getStringOrDefault("groupId");
      groupModeTable.createDate = flowCursor.getIntOrDefault("createDate", (Integer)null);
      groupModeTable.deviceMotions = flowCursor.getIntOrDefault("deviceMotions", (Integer)null);
      groupModeTable.executeStatus = flowCursor.getIntOrDefault("executeStatus", (Integer)null);
      groupModeTable.groupName = flowCursor.getStringOrDefault("groupName");
      groupModeTable.modeDesc = flowCursor.getStringOrDefault("modeDesc");
      groupModeTable.modeName = flowCursor.getStringOrDefault("modeName");
      groupModeTable.modeType = flowCursor.getIntOrDefault("modeType", (Integer)null);
      groupModeTable.seqNo = flowCursor.getIntOrDefault("seqNo", (Integer)null);
      groupModeTable.updateDate = flowCursor.getIntOrDefault("updateDate", (Integer)null);
      groupModeTable.isYunBind = flowCursor.getIntOrDefault("isYunBind", (Integer)null);
   }

   /**
    * Counts the rows whose groupModeId equals this object's key and reports whether any matched.
    * It runs a query against the database on each call.
    */
   public final boolean exists(GroupModeTable groupModeTable, DatabaseWrapper databaseWrapper) {
      return SQLite.selectCountOf(new IProperty[0]).from(GroupModeTable.class).where(this.getPrimaryConditionClause(groupModeTable)).hasData(databaseWrapper);
   }

   /**
    * Only groupModeId takes part in the condition, so two objects with the same key stand for the
    * same row whatever their other fields hold.
    */
   public final OperatorGroup getPrimaryConditionClause(GroupModeTable groupModeTable) {
      OperatorGroup conditions = OperatorGroup.clause();
      conditions.and(groupModeId.eq(groupModeTable.groupModeId));
      return conditions;
   }

   /**
    * This column list and its twelve placeholders fix the positions that bindToInsertStatement
    * fills.
    */
   public final String getCompiledStatementQuery() {
      return "INSERT INTO `GroupModeTable`(`groupModeId`,`groupId`,`createDate`,`deviceMotions`,`executeStatus`,`groupName`,`modeDesc`,`modeName`,`modeType`,`seqNo`,`updateDate`,`isYunBind`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
   }

   /**
    * IF NOT EXISTS makes this statement leave an existing table as it is, even if its columns
    * differ from this list. groupModeId is the only key column.
    */
   public final String getCreationQuery() {
      return "CREATE TABLE IF NOT EXISTS `GroupModeTable`(`groupModeId` TEXT, `groupId` TEXT, `createDate` INTEGER, `deviceMotions` INTEGER, `executeStatus` INTEGER, `groupName` TEXT, `modeDesc` TEXT, `modeName` TEXT, `modeType` INTEGER, `seqNo` INTEGER, `updateDate` INTEGER, `isYunBind` INTEGER, PRIMARY KEY(`groupModeId`))";
   }

   public final String getDeleteStatementQuery() {
      return "DELETE FROM `GroupModeTable` WHERE `groupModeId`=?";
   }

   public final String getTableName() {
      return "`GroupModeTable`";
   }

   /**
    * The last placeholder is the WHERE key, bound as the thirteenth value in
    * bindToUpdateStatement.
    */
   public final String getUpdateStatementQuery() {
      return "UPDATE `GroupModeTable` SET `groupModeId`=?,`groupId`=?,`createDate`=?,`deviceMotions`=?,`executeStatus`=?,`groupName`=?,`modeDesc`=?,`modeName`=?,`modeType`=?,`seqNo`=?,`updateDate`=?,`isYunBind`=? WHERE `groupModeId`=?";
   }
}
