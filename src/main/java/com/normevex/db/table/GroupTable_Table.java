/*
 * Maps GroupTable objects to a SQLite table for DBFlow through the ModelAdapter base. The Property
 * constants name the fifteen stored columns, and getProperty looks them up by name. The bind
 * methods copy fields into the placeholders of the insert, update and delete SQL strings below, in
 * matching order. loadFromCursor fills an object from a row. Rows are found by groupId alone. The
 * primitive fields are always bound as numbers, while the Integer fields may be stored as NULL.
 * The list fields of GroupTable are not mapped at all.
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

public final class GroupTable_Table extends ModelAdapter<GroupTable> {
   /**
    * Each Property names one column for typed DBFlow conditions; its name matches the key used
    * when loading from a cursor.
    */
   public static final Property<String> groupId;
   public static final Property<String> areaId;
   public static final Property<Integer> deviceCount;
   public static final Property<Integer> groupModeCount;
   public static final Property<String> name;
   public static final Property<String> lastRunGroupModeId;
   public static final Property<Integer> seqNo;
   public static final Property<Integer> status;
   public static final Property<Integer> switchStatus;
   public static final Property<Long> created;
   public static final Property<Long> updated;
   public static final Property<String> backImageUrl;
   public static final Property<String> outlineImageUrl;
   public static final Property<Integer> isYunBind;
   public static final Property<String> devices;
   /**
    * Lists the columns in the same order as the insert statement.
    */
   public static final IProperty[] ALL_COLUMN_PROPERTIES;

   static {
      groupId = new Property(GroupTable.class, "groupId");
      areaId = new Property(GroupTable.class, "areaId");
      deviceCount = new Property(GroupTable.class, "deviceCount");
      groupModeCount = new Property(GroupTable.class, "groupModeCount");
      name = new Property(GroupTable.class, "name");
      lastRunGroupModeId = new Property(GroupTable.class, "lastRunGroupModeId");
      seqNo = new Property(GroupTable.class, "seqNo");
      status = new Property(GroupTable.class, "status");
      switchStatus = new Property(GroupTable.class, "switchStatus");
      created = new Property(GroupTable.class, "created");
      updated = new Property(GroupTable.class, "updated");
      backImageUrl = new Property(GroupTable.class, "backImageUrl");
      outlineImageUrl = new Property(GroupTable.class, "outlineImageUrl");
      isYunBind = new Property(GroupTable.class, "isYunBind");
      devices = new Property(GroupTable.class, "devices");
      ALL_COLUMN_PROPERTIES = new IProperty[]{groupId, areaId, deviceCount, groupModeCount, name, lastRunGroupModeId, seqNo, status, switchStatus, created, updated, backImageUrl, outlineImageUrl, isYunBind, devices};
   }

   public GroupTable_Table(DatabaseDefinition databaseDefinition) {
      super(databaseDefinition);
   }

   public final Class<GroupTable> getModelClass() {
      return GroupTable.class;
   }

   public final GroupTable newInstance() {
      return new GroupTable();
   }

   /**
    * The name is quoted before matching, so deviceCount and `deviceCount` both match. A name
    * outside these fifteen columns throws IllegalArgumentException.
    */
   public final Property getProperty(String columnName) {
      columnName = QueryBuilder.quoteIfNeeded(columnName);
      switch(columnName) {
      case "`status`":
         return status;
      case "`seqNo`":
         return seqNo;
      case "`name`":
         return name;
      case "`switchStatus`":
         return switchStatus;
      case "`isYunBind`":
         return isYunBind;
      case "`groupId`":
         return groupId;
      case "`areaId`":
         return areaId;
      case "`devices`":
         return devices;
      case "`outlineImageUrl`":
         return outlineImageUrl;
      case "`backImageUrl`":
         return backImageUrl;
      case "`updated`":
         return updated;
      case "`created`":
         return created;
      case "`groupModeCount`":
         return groupModeCount;
      case "`deviceCount`":
         return deviceCount;
      case "`lastRunGroupModeId`":
         return lastRunGroupModeId;
      default:
         throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
   }

   public final IProperty[] getAllColumnProperties() {
      return ALL_COLUMN_PROPERTIES;
   }

   /**
    * The int and long fields are boxed and always carry a value, 0 on a fresh object. Only the
    * String and Integer fields can put a null, which the insert stores as NULL.
    */
   public final void bindToInsertValues(ContentValues contentValues, GroupTable groupTable) {
      contentValues.put("`groupId`", groupTable.groupId);
      contentValues.put("`areaId`", groupTable.areaId);
      contentValues.put("`deviceCount`", groupTable.deviceCount);
      contentValues.put("`groupModeCount`", groupTable.groupModeCount);
      contentValues.put("`name`", groupTable.name);
      contentValues.put("`lastRunGroupModeId`", groupTable.lastRunGroupModeId);
      contentValues.put("`seqNo`", groupTable.seqNo);
      contentValues.put("`status`", groupTable.status);
      contentValues.put("`switchStatus`", groupTable.switchStatus);
      contentValues.put("`created`", groupTable.created);
      contentValues.put("`updated`", groupTable.updated);
      contentValues.put("`backImageUrl`", groupTable.backImageUrl);
      contentValues.put("`outlineImageUrl`", groupTable.outlineImageUrl);
      contentValues.put("`isYunBind`", groupTable.isYunBind);
      contentValues.put("`devices`", groupTable.devices);
   }

   /**
    * Fills positions i+1 through i+15 in the column order of getCompiledStatementQuery. The int
    * fields deviceCount, groupModeCount and seqNo are widened to long for bindLong. Those columns,
    * and created and updated, are therefore never NULL; an unset object writes 0 for them. status,
    * switchStatus and isYunBind go through bindNumberOrNull and may be NULL. With i = 0, groupId
    * lands at 1 and devices at 15.
    */
   public final void bindToInsertStatement(DatabaseStatement databaseStatement, GroupTable groupTable, int i) {
      databaseStatement.bindStringOrNull(i + 1, groupTable.groupId);
      databaseStatement.bindStringOrNull(i + 2, groupTable.areaId);
      databaseStatement.bindLong(i + 3, (long)groupTable.deviceCount);
      databaseStatement.bindLong(i + 4, (long)groupTable.groupModeCount);
      databaseStatement.bindStringOrNull(i + 5, groupTable.name);
      databaseStatement.bindStringOrNull(i + 6, groupTable.lastRunGroupModeId);
      databaseStatement.bindLong(i + 7, (long)groupTable.seqNo);
      databaseStatement.bindNumberOrNull(i + 8, groupTable.status);
      databaseStatement.bindNumberOrNull(i + 9, groupTable.switchStatus);
      databaseStatement.bindLong(i + 10, groupTable.created);
      databaseStatement.bindLong(i + 11, groupTable.updated);
      databaseStatement.bindStringOrNull(i + 12, groupTable.backImageUrl);
      databaseStatement.bindStringOrNull(i + 13, groupTable.outlineImageUrl);
      databaseStatement.bindNumberOrNull(i + 14, groupTable.isYunBind);
      databaseStatement.bindStringOrNull(i + 15, groupTable.devices);
   }

   /**
    * Positions 1 to 15 are the SET values in query order, and groupId is bound again at 16 for the
    * WHERE clause. Because the same field fills both, the key column itself is never changed by
    * this update. Any reordering must be made here and in getUpdateStatementQuery together.
    */
   public final void bindToUpdateStatement(DatabaseStatement databaseStatement, GroupTable groupTable) {
      databaseStatement.bindStringOrNull(1, groupTable.groupId);
      databaseStatement.bindStringOrNull(2, groupTable.areaId);
      databaseStatement.bindLong(3, (long)groupTable.deviceCount);
      databaseStatement.bindLong(4, (long)groupTable.groupModeCount);
      databaseStatement.bindStringOrNull(5, groupTable.name);
      databaseStatement.bindStringOrNull(6, groupTable.lastRunGroupModeId);
      databaseStatement.bindLong(7, (long)groupTable.seqNo);
      databaseStatement.bindNumberOrNull(8, groupTable.status);
      databaseStatement.bindNumberOrNull(9, groupTable.switchStatus);
      databaseStatement.bindLong(10, groupTable.created);
      databaseStatement.bindLong(11, groupTable.updated);
      databaseStatement.bindStringOrNull(12, groupTable.backImageUrl);
      databaseStatement.bindStringOrNull(13, groupTable.outlineImageUrl);
      databaseStatement.bindNumberOrNull(14, groupTable.isYunBind);
      databaseStatement.bindStringOrNull(15, groupTable.devices);
      databaseStatement.bindStringOrNull(16, groupTable.groupId);
   }

   /**
    * Binds only groupId, for the one placeholder of getDeleteStatementQuery. A null groupId binds
    * NULL, which matches no row.
    */
   public final void bindToDeleteStatement(DatabaseStatement databaseStatement, GroupTable groupTable) {
      databaseStatement.bindStringOrNull(1, groupTable.groupId);
   }

   /**
    * Reads by column name. The reads with no default argument return 0 for the primitive int and
    * long fields when the value is NULL. status, switchStatus and isYunBind pass null as the
    * default, so they can stay null. The two list fields are not touched, so an instance from
    * newInstance keeps them null.
    */
   public final void loadFromCursor(FlowCursor flowCursor, GroupTable groupTable) {
      groupTable.groupId = flowCursor.getStringOrDefault("groupId");
      groupTable.areaId = flowCursor.getStringOrDefault("areaId");
      groupTable.deviceCount = flowCursor.getIntOrDefault("deviceCount");
      groupTable.groupModeCount = flowCursor.getIntOrDefault("groupModeCount");
      groupTable.name = flowCursor.getStringOrDefault("name");
      groupTable.lastRunGroupModeId = flowCursor.getStringOrDefault("lastRunGroupModeId");
      groupTable.seqNo = flowCursor.getIntOrDefault("seqNo");
      groupTable.status = flowCursor.getIntOrDefault("status", (Integer)null);
      groupTable.switchStatus = flowCursor.getIntOrDefault("switchStatus", (Integer)null);
      groupTable.created = flowCursor.getLongOrDefault("created");
      groupTable.updated = flowCursor.getLongOrDefault("updated");
      groupTable.backImageUrl = flowCursor.getStringOrDefault("backImageUrl");
      groupTable.outlineImageUrl = flowCursor.getStringOrDefault("outlineImageUrl");
      groupTable.isYunBind = flowCursor.getIntOrDefault("isYunBind", (Integer)null);
      groupTable.devices = flowCursor.getStringOrDefault("devices");
   }

   /**
    * Runs a count query with the key condition below and reports whether any row with this groupId
    * is stored; each call queries the database.
    */
   public final boolean exists(GroupTable groupTable, DatabaseWrapper databaseWrapper) {
      return SQLite.selectCountOf(new IProperty[0]).from(GroupTable.class).where(this.getPrimaryConditionClause(groupTable)).hasData(databaseWrapper);
   }

   /**
    * The condition tests groupId alone, so objects sharing a groupId refer to the same row.
    */
   public final OperatorGroup getPrimaryConditionClause(GroupTable groupTable) {
      OperatorGroup conditions = OperatorGroup.clause();
      conditions.and(groupId.eq(groupTable.groupId));
      return conditions;
   }

   /**
    * This column list and its fifteen placeholders fix the positions that bindToInsertStatement
    * fills.
    */
   public final String getCompiledStatementQuery() {
      return "INSERT INTO `GroupTable`(`groupId`,`areaId`,`deviceCount`,`groupModeCount`,`name`,`lastRunGroupModeId`,`seqNo`,`status`,`switchStatus`,`created`,`updated`,`backImageUrl`,`outlineImageUrl`,`isYunBind`,`devices`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
   }

   /**
    * Declares exactly the fifteen mapped columns with groupId as key. IF NOT EXISTS leaves an
    * existing table unchanged even if its columns differ from this list.
    */
   public final String getCreationQuery() {
      return "CREATE TABLE IF NOT EXISTS `GroupTable`(`groupId` TEXT, `areaId` TEXT, `deviceCount` INTEGER, `groupModeCount` INTEGER, `name` TEXT, `lastRunGroupModeId` TEXT, `seqNo` INTEGER, `status` INTEGER, `switchStatus` INTEGER, `created` INTEGER, `updated` INTEGER, `backImageUrl` TEXT, `outlineImageUrl` TEXT, `isYunBind` INTEGER, `devices` TEXT, PRIMARY KEY(`groupId`))";
   }

   public final String getDeleteStatementQuery() {
      return "DELETE FROM `GroupTable` WHERE `groupId`=?";
   }

   public final String getTableName() {
      return "`GroupTable`";
   }

   public final String getUpdateStatementQuery() {
      // The sixteenth placeholder, in the WHERE clause, takes the key bound last in
      // bindToUpdateStatement.
      return "UPDATE `GroupTable` SET `groupId`=?,`areaId`=?,`deviceCount`=?,`groupModeCount`=?,`name`=?,`lastRunGroupModeId`=?,`seqNo`=?,`status`=?,`switchStatus`=?,`created`=?,`updated`=?,`backImageUrl`=?,`outlineImageUrl`=?,`isYunBind`=?,`devices`=? WHERE `groupId`=?";
   }
}
