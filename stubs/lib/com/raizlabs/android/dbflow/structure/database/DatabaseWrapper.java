// Stand-in for the DBFlow 4 library (com.raizlabs.android.dbflow): a small ORM on android.database.sqlite written from the app's calls.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;

/**
 * An open SQLite database.
 */
public class DatabaseWrapper {
    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String query) {
        database.execSQL(query);
    }

    public DatabaseStatement compileStatement(String query) {
        return new DatabaseStatement(database.compileStatement(query));
    }

    /**
     * Runs a query whose "?" take args in order, each bound with its own type (null, number or text).
     */
    public FlowCursor rawQuery(String query, Object[] args) {
        // args must not be null here. DBFlow takes a String[], accepts null and binds every
        // argument as text.
        return new FlowCursor(database.rawQueryWithFactory((db, driver, editTable, program) -> {
            for (int i = 0; i < args.length; i++) {
                bind(program, i + 1, args[i]);
            }
            return new SQLiteCursor(driver, editTable, program);
        }, query, null, null));
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    static void bind(SQLiteProgram program, int index, Object value) {
        if (value == null) {
            program.bindNull(index);
        } else if (value instanceof Double || value instanceof Float) {
            program.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            program.bindLong(index, ((Number) value).longValue());
        } else {
            program.bindString(index, value.toString());
        }
    }
}
