// Stand-in for the DBFlow 4 library (com.raizlabs.android.dbflow): a small ORM on android.database.sqlite written from the app's calls.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One SQLite database: its name and version, the adapters of its tables and its migrations. The
 * generated subclass registers the adapters and migrations in its constructor.
 */
public abstract class DatabaseDefinition {
    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private final TreeMap<Integer, List<Migration>> migrations = new TreeMap<>();
    private DatabaseWrapper database;

    public abstract boolean isForeignKeysSupported();

    /**
     * Never read in this stub; in DBFlow these two flags turn on database backups and integrity
     * checks.
     */
    public abstract boolean backupEnabled();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract String getDatabaseName();

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract int getDatabaseVersion();

    protected <T> void addModelAdapter(ModelAdapter<T> adapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(adapter.getModelClass(), this);
        modelAdapters.put(adapter.getModelClass(), adapter);
    }

    protected void addMigration(int version, Migration migration) {
        migrations.computeIfAbsent(version, v -> new ArrayList<>()).add(migration);
    }

    public Collection<ModelAdapter<?>> getModelAdapters() {
        return modelAdapters.values();
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    /**
     * Opens the file "&lt;name&gt;.db" on first use. A new file gets every table; an older version
     * gets any missing table and then the migrations above its version, up to this one, in order.
     */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            SQLiteOpenHelper helper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName() + ".db", null, getDatabaseVersion()) {
                @Override
                public void onConfigure(SQLiteDatabase db) {
                    db.setForeignKeyConstraintsEnabled(isForeignKeysSupported());
                }

                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(new DatabaseWrapper(db));
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    DatabaseWrapper wrapper = new DatabaseWrapper(db);
                    createTables(wrapper);
                    // Only migrate() is called here. DBFlow also calls onPreMigrate() and
                    // onPostMigrate() around it, and runs SQL migration files from the app's
                    // assets.
                    for (List<Migration> list : migrations.subMap(oldVersion, false, newVersion, true).values()) {
                        for (Migration migration : list) {
                            migration.migrate(wrapper);
                        }
                    }
                }
            };
            database = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return database;
    }

    /**
     * Runs the transaction's work on this database and commits it only if all of it succeeds.
     */
    public void executeTransaction(ProcessModelTransaction<?> transaction) {
        DatabaseWrapper wrapper = getWritableDatabase();
        wrapper.beginTransaction();
        try {
            transaction.execute(wrapper);
            wrapper.setTransactionSuccessful();
        } finally {
            wrapper.endTransaction();
        }
    }

    private void createTables(DatabaseWrapper wrapper) {
        for (ModelAdapter<?> adapter : modelAdapters.values()) {
            wrapper.execSQL(adapter.getCreationQuery());
        }
    }
}
