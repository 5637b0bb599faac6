// Stand-in for the DBFlow 4 library (com.raizlabs.android.dbflow): a small ORM on android.database.sqlite written from the app's calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public final class SQLite {

    private SQLite() {
    }

    /**
     * Start of a count query; the code passes no columns and only asks {@link Where#hasData}, which
     * counts the matching rows.
     */
    public static Select selectCountOf(IProperty... properties) {
        // The properties are ignored here; DBFlow builds a COUNT over them.
        return new Select();
    }
}
