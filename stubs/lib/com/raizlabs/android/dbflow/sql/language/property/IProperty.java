// Stand-in for the DBFlow 4 library (com.raizlabs.android.dbflow): a small ORM on android.database.sqlite written from the app's calls.
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * A column of a table, as it is written in SQL.
 */
public interface IProperty {

    /**
     * The quoted column name, e.g. "`areaId`".
     */
    String getQuery();
}
