// Stand-in for the DBFlow 4 library (com.raizlabs.android.dbflow): a small ORM on android.database.sqlite written from the app's calls.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * A schema change run when the database is upgraded to the version it is registered at.
 */
public interface Migration {

    /**
     * DBFlow's interface also has onPreMigrate and onPostMigrate.
     */
    void migrate(DatabaseWrapper database);
}
