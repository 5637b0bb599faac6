/*
 * Maps UserTable objects to and from the `UserTable` SQLite table for the ModelAdapter base class,
 * with one static Property per column and fixed SQL strings whose ? placeholders the bind methods
 * fill by position. Writes go out through bindToInsertValues, bindToInsertStatement,
 * bindToUpdateStatement and bindToDeleteStatement, and rows come back in through loadFromCursor.
 * userId is the only key column, so exists, delete and the update's WHERE all match on it alone.
 * The column order in ALL_COLUMN_PROPERTIES, the SQL strings and the bind methods must stay
 * identical; adding or moving a column in one place but not the others puts values into the wrong
 * columns.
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
 * Keeps no per-row state beyond the DatabaseDefinition passed to the base constructor; every
 * method works only on the model or cursor it is given, so one instance can serve every UserTable
 * row.
 */
public final class UserTable_Table extends ModelAdapter<UserTable> {
  /**
   * Primary Key 
   */
  public static final Property<String> userId = new Property<String>(UserTable.class, "userId");

  public static final Property<String> name = new Property<String>(UserTable.class, "name");

  public static final Property<String> domain = new Property<String>(UserTable.class, "domain");

  public static final Property<String> nick = new Property<String>(UserTable.class, "nick");

  public static final Property<String> password = new Property<String>(UserTable.class, "password");

  public static final Property<String> salt = new Property<String>(UserTable.class, "salt");

  public static final Property<String> phone = new Property<String>(UserTable.class, "phone");

  public static final Property<String> email = new Property<String>(UserTable.class, "email");

  public static final Property<String> avatar = new Property<String>(UserTable.class, "avatar");

  public static final Property<String> avatarThumb = new Property<String>(UserTable.class, "avatarThumb");

  public static final Property<String> qrcodeCard = new Property<String>(UserTable.class, "qrcodeCard");

  /**
   * Integer and Long properties are stored in INTEGER columns and written with bindNumberOrNull,
   * so a null field becomes SQL NULL rather than 0.
   */
  public static final Property<Integer> status = new Property<Integer>(UserTable.class, "status");

  public static final Property<String> inAreaId = new Property<String>(UserTable.class, "inAreaId");

  /**
   * created, updated and lastLoginTime are plain Long values; nothing here fixes their unit or
   * epoch.
   */
  public static final Property<Long> created = new Property<Long>(UserTable.class, "created");

  public static final Property<Long> updated = new Property<Long>(UserTable.class, "updated");

  public static final Property<Integer> pushShieldStatus = new Property<Integer>(UserTable.class, "pushShieldStatus");

  public static final Property<String> signInfo = new Property<String>(UserTable.class, "signInfo");

  public static final Property<String> deviceToken = new Property<String>(UserTable.class, "deviceToken");

  public static final Property<Integer> clientType = new Property<Integer>(UserTable.class, "clientType");

  public static final Property<String> isAliBind = new Property<String>(UserTable.class, "isAliBind");

  public static final Property<String> bindedWexin = new Property<String>(UserTable.class, "bindedWexin");

  public static final Property<String> bindedQQ = new Property<String>(UserTable.class, "bindedQQ");

  public static final Property<String> bindedWeibo = new Property<String>(UserTable.class, "bindedWeibo");

  public static final Property<Integer> sex = new Property<Integer>(UserTable.class, "sex");

  public static final Property<Integer> userType = new Property<Integer>(UserTable.class, "userType");

  public static final Property<Integer> roleId = new Property<Integer>(UserTable.class, "roleId");

  public static final Property<Integer> isMailboxPush = new Property<Integer>(UserTable.class, "isMailboxPush");

  public static final Property<Long> lastLoginTime = new Property<Long>(UserTable.class, "lastLoginTime");

  public static final Property<Integer> bindGroupModeMax = new Property<Integer>(UserTable.class, "bindGroupModeMax");

  /**
   * This order is the column order: element 1 is placeholder 1 in both the insert and the update
   * SET list, through element 29. getAllColumnProperties hands out this same array, so a caller
   * that writes into it changes it for every later caller.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userId,name,domain,nick,password,salt,phone,email,avatar,avatarThumb,qrcodeCard,status,inAreaId,created,updated,pushShieldStatus,signInfo,deviceToken,clientType,isAliBind,bindedWexin,bindedQQ,bindedWeibo,sex,userType,roleId,isMailboxPush,lastLoginTime,bindGroupModeMax};

  public UserTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UserTable> getModelClass() {
    return UserTable.class;
  }

  @Override
  public final UserTable newInstance() {
    return new UserTable();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "nick" and "`nick`" reach the "`nick`"
    // case and return the nick property; matching is case-sensitive.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`userId`": {
        return userId;
      }
      case "`name`": {
        return name;
      }
      case "`domain`": {
        return domain;
      }
      case "`nick`": {
        return nick;
      }
      case "`password`": {
        return password;
      }
      case "`salt`": {
        return salt;
      }
      case "`phone`": {
        return phone;
      }
      case "`email`": {
        return email;
      }
      case "`avatar`": {
        return avatar;
      }
      case "`avatarThumb`": {
        return avatarThumb;
      }
      case "`qrcodeCard`": {
        return qrcodeCard;
      }
      case "`status`": {
        return status;
      }
      case "`inAreaId`": {
        return inAreaId;
      }
      case "`created`": {
        return created;
      }
      case "`updated`": {
        return updated;
      }
      case "`pushShieldStatus`": {
        return pushShieldStatus;
      }
      case "`signInfo`": {
        return signInfo;
      }
      case "`deviceToken`": {
        return deviceToken;
      }
      case "`clientType`": {
        return clientType;
      }
      case "`isAliBind`": {
        return isAliBind;
      }
      case "`bindedWexin`": {
        return bindedWexin;
      }
      case "`bindedQQ`": {
        return bindedQQ;
      }
      case "`bindedWeibo`": {
        return bindedWeibo;
      }
      case "`sex`": {
        return sex;
      }
      case "`userType`": {
        return userType;
      }
      case "`roleId`": {
        return roleId;
      }
      case "`isMailboxPush`": {
        return isMailboxPush;
      }
      case "`lastLoginTime`": {
        return lastLoginTime;
      }
      case "`bindGroupModeMax`": {
        return bindGroupModeMax;
      }
      // Any name outside the 29 columns, including a different capitalisation such as "USERID",
      // ends here with an IllegalArgumentException instead of a null return.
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
  public final void bindToInsertValues(ContentValues values, UserTable model) {
    // Keys keep the same backtick quoting as the SQL strings, and all 29 columns are always put,
    // so a null model field is written as an explicit NULL rather than being left out.
    values.put("`userId`", model.userId);
    values.put("`name`", model.name);
    values.put("`domain`", model.domain);
    values.put("`nick`", model.nick);
    values.put("`password`", model.password);
    values.put("`salt`", model.salt);
    values.put("`phone`", model.phone);
    values.put("`email`", model.email);
    values.put("`avatar`", model.avatar);
    values.put("`avatarThumb`", model.avatarThumb);
    values.put("`qrcodeCard`", model.qrcodeCard);
    values.put("`status`", model.status);
    values.put("`inAreaId`", model.inAreaId);
    values.put("`created`", model.created);
    values.put("`updated`", model.updated);
    values.put("`pushShieldStatus`", model.pushShieldStatus);
    values.put("`signInfo`", model.signInfo);
    values.put("`deviceToken`", model.deviceToken);
    values.put("`clientType`", model.clientType);
    values.put("`isAliBind`", model.isAliBind);
    values.put("`bindedWexin`", model.bindedWexin);
    values.put("`bindedQQ`", model.bindedQQ);
    values.put("`bindedWeibo`", model.bindedWeibo);
    values.put("`sex`", model.sex);
    values.put("`userType`", model.userType);
    values.put("`roleId`", model.roleId);
    values.put("`isMailboxPush`", model.isMailboxPush);
    values.put("`lastLoginTime`", model.lastLoginTime);
    values.put("`bindGroupModeMax`", model.bindGroupModeMax);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserTable model,
      int start) {
    // start shifts every index so these 29 values can follow placeholders already bound by the
    // caller; with start 0, userId goes to index 1 and bindGroupModeMax to index 29, since
    // statement indexes begin at 1.
    statement.bindStringOrNull(1 + start, model.userId);
    statement.bindStringOrNull(2 + start, model.name);
    statement.bindStringOrNull(3 + start, model.domain);
    statement.bindStringOrNull(4 + start, model.nick);
    statement.bindStringOrNull(5 + start, model.password);
    statement.bindStringOrNull(6 + start, model.salt);
    statement.bindStringOrNull(7 + start, model.phone);
    statement.bindStringOrNull(8 + start, model.email);
    statement.bindStringOrNull(9 + start, model.avatar);
    statement.bindStringOrNull(10 + start, model.avatarThumb);
    statement.bindStringOrNull(11 + start, model.qrcodeCard);
    statement.bindNumberOrNull(12 + start, model.status);
    statement.bindStringOrNull(13 + start, model.inAreaId);
    statement.bindNumberOrNull(14 + start, model.created);
    statement.bindNumberOrNull(15 + start, model.updated);
    statement.bindNumberOrNull(16 + start, model.pushShieldStatus);
    statement.bindStringOrNull(17 + start, model.signInfo);
    statement.bindStringOrNull(18 + start, model.deviceToken);
    statement.bindNumberOrNull(19 + start, model.clientType);
    statement.bindStringOrNull(20 + start, model.isAliBind);
    statement.bindStringOrNull(21 + start, model.bindedWexin);
    statement.bindStringOrNull(22 + start, model.bindedQQ);
    statement.bindStringOrNull(23 + start, model.bindedWeibo);
    statement.bindNumberOrNull(24 + start, model.sex);
    statement.bindNumberOrNull(25 + start, model.userType);
    statement.bindNumberOrNull(26 + start, model.roleId);
    statement.bindNumberOrNull(27 + start, model.isMailboxPush);
    statement.bindNumberOrNull(28 + start, model.lastLoginTime);
    statement.bindNumberOrNull(29 + start, model.bindGroupModeMax);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UserTable model) {
    // Uses fixed indexes with no start offset: 1 to 29 fill the SET list of
    // getUpdateStatementQuery in the same order as the insert binding.
    statement.bindStringOrNull(1, model.userId);
    statement.bindStringOrNull(2, model.name);
    statement.bindStringOrNull(3, model.domain);
    statement.bindStringOrNull(4, model.nick);
    statement.bindStringOrNull(5, model.password);
    statement.bindStringOrNull(6, model.salt);
    statement.bindStringOrNull(7, model.phone);
    statement.bindStringOrNull(8, model.email);
    statement.bindStringOrNull(9, model.avatar);
    statement.bindStringOrNull(10, model.avatarThumb);
    statement.bindStringOrNull(11, model.qrcodeCard);
    statement.bindNumberOrNull(12, model.status);
    statement.bindStringOrNull(13, model.inAreaId);
    statement.bindNumberOrNull(14, model.created);
    statement.bindNumberOrNull(15, model.updated);
    statement.bindNumberOrNull(16, model.pushShieldStatus);
    statement.bindStringOrNull(17, model.signInfo);
    statement.bindStringOrNull(18, model.deviceToken);
    statement.bindNumberOrNull(19, model.clientType);
    statement.bindStringOrNull(20, model.isAliBind);
    statement.bindStringOrNull(21, model.bindedWexin);
    statement.bindStringOrNull(22, model.bindedQQ);
    statement.bindStringOrNull(23, model.bindedWeibo);
    statement.bindNumberOrNull(24, model.sex);
    statement.bindNumberOrNull(25, model.userType);
    statement.bindNumberOrNull(26, model.roleId);
    statement.bindNumberOrNull(27, model.isMailboxPush);
    statement.bindNumberOrNull(28, model.lastLoginTime);
    statement.bindNumberOrNull(29, model.bindGroupModeMax);
    // Index 30 is the WHERE `userId`=? placeholder and takes the same model.userId as index 1, so
    // the update finds the row by the model's current key; a model whose userId was changed after
    // loading matches no row under its old key.
    statement.bindStringOrNull(30, model.userId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UserTable model) {
    // The delete query has a single placeholder, the key, so only userId is bound.
    statement.bindStringOrNull(1, model.userId);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, UserTable model) {
    // Each value is read by column name, so the cursor's column order does not matter as long as
    // the names match those in the creation query.
    model.userId = cursor.getStringOrDefault("userId");
    model.name = cursor.getStringOrDefault("name");
    model.domain = cursor.getStringOrDefault("domain");
    model.nick = cursor.getStringOrDefault("nick");
    model.password = cursor.getStringOrDefault("password");
    model.salt = cursor.getStringOrDefault("salt");
    model.phone = cursor.getStringOrDefault("phone");
    model.email = cursor.getStringOrDefault("email");
    model.avatar = cursor.getStringOrDefault("avatar");
    model.avatarThumb = cursor.getStringOrDefault("avatarThumb");
    model.qrcodeCard = cursor.getStringOrDefault("qrcodeCard");
    // Numeric reads pass null as the default, so a missing or NULL column leaves the boxed field
    // null instead of 0.
    model.status = cursor.getIntOrDefault("status", null);
    model.inAreaId = cursor.getStringOrDefault("inAreaId");
    model.created = cursor.getLongOrDefault("created", null);
    model.updated = cursor.getLongOrDefault("updated", null);
    model.pushShieldStatus = cursor.getIntOrDefault("pushShieldStatus", null);
    model.signInfo = cursor.getStringOrDefault("signInfo");
    model.deviceToken = cursor.getStringOrDefault("deviceToken");
    model.clientType = cursor.getIntOrDefault("clientType", null);
    model.isAliBind = cursor.getStringOrDefault("isAliBind");
    model.bindedWexin = cursor.getStringOrDefault("bindedWexin");
    model.bindedQQ = cursor.getStringOrDefault("bindedQQ");
    model.bindedWeibo = cursor.getStringOrDefault("bindedWeibo");
    model.sex = cursor.getIntOrDefault("sex", null);
    model.userType = cursor.getIntOrDefault("userType", null);
    model.roleId = cursor.getIntOrDefault("roleId", null);
    model.isMailboxPush = cursor.getIntOrDefault("isMailboxPush", null);
    model.lastLoginTime = cursor.getLongOrDefault("lastLoginTime", null);
    model.bindGroupModeMax = cursor.getIntOrDefault("bindGroupModeMax", null);
  }

  @Override
  public final boolean exists(UserTable model, DatabaseWrapper wrapper) {
    // Counts rows whose userId equals the model's; hasData is true when that count is above zero,
    // so other columns never affect the result.
    return SQLite.selectCountOf()
    .from(UserTable.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserTable model) {
    // Builds a one-condition group on userId; this is the clause exists uses and matches the WHERE
    // in the delete and update queries.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(userId.eq(model.userId));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Holds 29 placeholders in ALL_COLUMN_PROPERTIES order. It has no conflict clause, so
    // inserting a userId that is already present fails on the primary key instead of replacing the
    // row.
    return "INSERT INTO `UserTable`(`userId`,`name`,`domain`,`nick`,`password`,`salt`,`phone`,`email`,`avatar`,`avatarThumb`,`qrcodeCard`,`status`,`inAreaId`,`created`,`updated`,`pushShieldStatus`,`signInfo`,`deviceToken`,`clientType`,`isAliBind`,`bindedWexin`,`bindedQQ`,`bindedWeibo`,`sex`,`userType`,`roleId`,`isMailboxPush`,`lastLoginTime`,`bindGroupModeMax`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op on a database that already has the table, so a change to
    // this schema does not alter an existing table. String properties map to TEXT, and Integer and
    // Long properties both map to INTEGER.
    return "CREATE TABLE IF NOT EXISTS `UserTable`(`userId` TEXT, `name` TEXT, `domain` TEXT, `nick` TEXT, `password` TEXT, `salt` TEXT, `phone` TEXT, `email` TEXT, `avatar` TEXT, `avatarThumb` TEXT, `qrcodeCard` TEXT, `status` INTEGER, `inAreaId` TEXT, `created` INTEGER, `updated` INTEGER, `pushShieldStatus` INTEGER, `signInfo` TEXT, `deviceToken` TEXT, `clientType` INTEGER, `isAliBind` TEXT, `bindedWexin` TEXT, `bindedQQ` TEXT, `bindedWeibo` TEXT, `sex` INTEGER, `userType` INTEGER, `roleId` INTEGER, `isMailboxPush` INTEGER, `lastLoginTime` INTEGER, `bindGroupModeMax` INTEGER, PRIMARY KEY(`userId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // The one placeholder is filled by bindToDeleteStatement with model.userId.
    return "DELETE FROM `UserTable` WHERE `userId`=?";
  }

  @Override
  public final String getTableName() {
    // Returned with backticks, in the same quoted form the query strings use.
    return "`UserTable`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The SET list also rewrites userId itself, which gives 30 placeholders in total;
    // bindToUpdateStatement fills the last one with the key.
    return "UPDATE `UserTable` SET `userId`=?,`name`=?,`domain`=?,`nick`=?,`password`=?,`salt`=?,`phone`=?,`email`=?,`avatar`=?,`avatarThumb`=?,`qrcodeCard`=?,`status`=?,`inAreaId`=?,`created`=?,`updated`=?,`pushShieldStatus`=?,`signInfo`=?,`deviceToken`=?,`clientType`=?,`isAliBind`=?,`bindedWexin`=?,`bindedQQ`=?,`bindedWeibo`=?,`sex`=?,`userType`=?,`roleId`=?,`isMailboxPush`=?,`lastLoginTime`=?,`bindGroupModeMax`=? WHERE `userId`=?";
  }
}
