// Stand-in for the DBFlow 4 library (com.raizlabs.android.dbflow): a small ORM on android.database.sqlite written from the app's calls.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Entry point: init loads the app's generated GeneratedDatabaseHolder and opens each database it
 * defines, creating or upgrading the tables.
 */
public final class FlowManager {
    private static final String GENERATED_HOLDER = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static Context context;
    private static DatabaseHolder holder;

    private FlowManager() {
    }

    public static void init(Context context) {
        FlowManager.context = context.getApplicationContext();
        try {
            holder = (DatabaseHolder) Class.forName(GENERATED_HOLDER).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The generated database holder " + GENERATED_HOLDER + " was not found", e);
        }
        // Every database is opened during init here; by default DBFlow opens a database only on
        // first use.
        for (DatabaseDefinition database : holder.getDatabaseDefinitions()) {
            database.getWritableDatabase();
        }
    }

    public static Context getContext() {
        return context;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return holder.getDatabase(databaseClass);
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return holder.getDatabaseForTable(table);
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
