/*
 * Registers this local database with DBFlow. The constructor builds one model adapter per table
 * class, binds each to this definition, and adds it to the shared holder, then registers one
 * migration. The overrides return fixed settings: the database name, schema version 114, and
 * disabled foreign keys, backups and consistency checks.
 */
package com.raizlabs.android.dbflow.config;

import com.normevex.db.LocalDatabase;
import com.normevex.db.table.AreaPlaceTable_Table;
import com.normevex.db.table.AreaTable_Table;
import com.normevex.db.table.DeviceCategoryTable_Table;
import com.normevex.db.table.DeviceMapping_Table;
import com.normevex.db.table.DeviceMotionTable_Table;
import com.normevex.db.table.GroupModeTable_Table;
import com.normevex.db.table.GroupTable_Table;
import com.normevex.db.table.LoginTable_Table;
import com.normevex.db.table.MusicTable_Table;
import com.normevex.db.table.NotificationTable_Table;
import com.normevex.db.table.SceneActionTable_Table;
import com.normevex.db.table.SceneTable_Table;
import com.normevex.db.table.SceneTermTable_Table;
import com.normevex.db.table.TimingTable_Table;
import com.normevex.db.table.UserSaving_Table;
import com.normevex.db.table.UserTable_Table;
import com.normevex.db.table.device.DeviceAddTable_Table;
import com.normevex.db.table.device.DeviceTable_Table;
import com.normevex.db.table.device.GroupDeviceTable_Table;

public final class LocalDatabaseLocalDatabase_Database extends DatabaseDefinition {
  public LocalDatabaseLocalDatabase_Database(DatabaseHolder holder) {
    // Each adapter is given this definition so it knows which database it belongs to. Nineteen
    // adapters are added, each with the same holder, so a model class can be looked up and traced
    // back here.
    addModelAdapter(new AreaPlaceTable_Table(this), holder);
    addModelAdapter(new AreaTable_Table(this), holder);
    addModelAdapter(new DeviceAddTable_Table(this), holder);
    addModelAdapter(new DeviceCategoryTable_Table(this), holder);
    addModelAdapter(new DeviceMapping_Table(this), holder);
    addModelAdapter(new DeviceMotionTable_Table(this), holder);
    addModelAdapter(new DeviceTable_Table(this), holder);
    addModelAdapter(new GroupDeviceTable_Table(this), holder);
    addModelAdapter(new GroupModeTable_Table(this), holder);
    addModelAdapter(new GroupTable_Table(this), holder);
    addModelAdapter(new LoginTable_Table(this), holder);
    addModelAdapter(new MusicTable_Table(this), holder);
    addModelAdapter(new NotificationTable_Table(this), holder);
    addModelAdapter(new SceneActionTable_Table(this), holder);
    addModelAdapter(new SceneTable_Table(this), holder);
    addModelAdapter(new SceneTermTable_Table(this), holder);
    addModelAdapter(new TimingTable_Table(this), holder);
    addModelAdapter(new UserSaving_Table(this), holder);
    addModelAdapter(new UserTable_Table(this), holder);

    // The migration key matches getDatabaseVersion(), so it runs when an existing database is
    // upgraded to 114. Changing one number without the other would stop it from running on that
    // upgrade.
    addMigration(114, new LocalDatabase.DatabaseAutoUpdate());
  }

  @Override
  public final boolean isForeignKeysSupported() {
    // Returning false means the library does not turn on SQLite foreign-key enforcement here.
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    // Changing this name makes the library open a different database and leave the existing data
    // behind.
    return "YuOS_Database";
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return LocalDatabase.class;
  }

  @Override
  public final int getDatabaseVersion() {
    // Raising this past 114 starts an upgrade, so keep it in step with the migration key.
    return 114;
  }
}
