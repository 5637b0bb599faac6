// Stand-in for the DBFlow 4 library (com.raizlabs.android.dbflow): a small ORM on android.database.sqlite written from the app's calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on one table with conditions joined by AND and an optional GROUP BY; the values are
 * bound as parameters.
 */
public class Where<T> {
    private final ModelAdapter<T> adapter;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final List<IProperty> groups = new ArrayList<>();

    Where(Class<T> table, SQLOperator... conditions) {
        this.adapter = FlowManager.getModelAdapter(table);
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
    }

    public Where<T> groupBy(IProperty... properties) {
        for (IProperty property : properties) {
            groups.add(property);
        }
        return this;
    }

    /**
     * The first matching row, or null if there is none.
     */
    public T querySingle() {
        List<T> rows = query(" LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<T> queryList() {
        return query("");
    }

    /**
     * Whether at least one row matches, counted on the given database.
     */
    public boolean hasData(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String sql = "SELECT COUNT(*) FROM " + adapter.getTableName() + whereClause(args);
        try (FlowCursor cursor = wrapper.rawQuery(sql, args.toArray())) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }

    private List<T> query(String limit) {
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(adapter.getTableName()).append(whereClause(args));
        for (int i = 0; i < groups.size(); i++) {
            sql.append(i == 0 ? " GROUP BY " : ",").append(groups.get(i).getQuery());
        }
        sql.append(limit);
        List<T> rows = new ArrayList<>();
        try (FlowCursor cursor = adapter.getWritableDatabase().rawQuery(sql.toString(), args.toArray())) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                rows.add(model);
            }
        }
        return rows;
    }

    private String whereClause(List<Object> args) {
        if (conditions.isEmpty()) {
            return "";
        }
        StringBuilder clause = new StringBuilder(" WHERE ");
        conditions.appendConditions(clause, args);
        return clause.toString();
    }
}
