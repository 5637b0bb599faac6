// Stand-in for the DBFlow 4 library (com.raizlabs.android.dbflow): a small ORM on android.database.sqlite written from the app's calls.
package com.raizlabs.android.dbflow.sql;

public final class QueryBuilder {

    private QueryBuilder() {
    }

    /**
     * Wraps a column or table name in backticks unless it already is: "status" and "`status`"
     * both give "`status`".
     */
    public static String quoteIfNeeded(String name) {
        // A null name throws here, while DBFlow returns null unchanged.
        return name.startsWith("`") ? name : "`" + name + "`";
    }
}
