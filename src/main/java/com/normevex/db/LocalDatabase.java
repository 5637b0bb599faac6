package com.normevex.db;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * The app's local database "YuOS_Database", version 114; its tables and migration are registered by
 * the generated LocalDatabaseLocalDatabase_Database.
 */
public class LocalDatabase {

    /**
     * Brings an older install up to the current schema: each table is dropped and made again from
     * its adapter, since a table that already exists never gets new columns otherwise. The rows are
     * copies of server data, fetched again after login.
     */
    public static class DatabaseAutoUpdate implements Migration {
        @Override
        public void migrate(DatabaseWrapper database) {
            // Every registered table is rebuilt this way, so rows stored before the upgrade are
            // gone until they are fetched again.
            for (ModelAdapter<?> adapter : FlowManager.getDatabase(LocalDatabase.class).getModelAdapters()) {
                // The drop must come first because the creation query uses CREATE TABLE IF NOT
                // EXISTS, which would keep the old columns.
                database.execSQL("DROP TABLE IF EXISTS " + adapter.getTableName());
                database.execSQL(adapter.getCreationQuery());
            }
        }
    }
}
