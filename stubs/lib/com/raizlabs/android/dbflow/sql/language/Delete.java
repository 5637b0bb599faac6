// Stand-in for the DBFlow 4 library (com.raizlabs.android.dbflow): a small ORM on android.database.sqlite written from the app's calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class Delete {

    private Delete() {
    }

    /**
     * Removes every row of the model's table.
     */
    public static void table(Class<?> table) {
        ModelAdapter<?> adapter = FlowManager.getModelAdapter(table);
        adapter.getWritableDatabase().execSQL("DELETE FROM " + adapter.getTableName());
    }

    public static void tables(Class<?>... tables) {
        for (Class<?> table : tables) {
            table(table);
        }
    }
}
