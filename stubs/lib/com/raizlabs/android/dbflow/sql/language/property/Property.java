// Stand-in for the DBFlow 4 library (com.raizlabs.android.dbflow): a small ORM on android.database.sqlite written from the app's calls.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * A typed column of a model's table, used to build conditions such as {@code X_Table.col.is(v)}.
 */
public class Property<T> implements IProperty {
    private final String columnName;

    /**
     * The table is not kept here; DBFlow's Property stores it.
     */
    public Property(Class<?> table, String columnName) {
        this.columnName = columnName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    /**
     * The condition "column = value", with the value bound as a parameter.
     */
    public Operator<T> is(T value) {
        return new Operator<>(this, value);
    }

    /**
     * The same condition as {@link #is}.
     */
    public Operator<T> eq(T value) {
        return is(value);
    }
}
