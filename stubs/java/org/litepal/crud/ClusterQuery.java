// Stand-in for LitePal 1.x's ClusterQuery: the fluent where/order/limit/offset chain that ends in
// find(Class) or count(Class), run against the SQLite tables kept by DataSupport.
package org.litepal.crud;

import android.database.Cursor;

import java.util.Arrays;
import java.util.List;

public class ClusterQuery {
    String where;
    String[] args;
    String order;
    Integer limit;
    Integer offset;

    public ClusterQuery where(String... conditions) {
        if (conditions != null && conditions.length > 0) {
            where = conditions[0];
            args = Arrays.copyOfRange(conditions, 1, conditions.length);
        }
        return this;
    }

    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = value;
        return this;
    }

    public ClusterQuery offset(int value) {
        offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String limitClause = limit == null ? null : (offset == null ? "" : offset + ",") + limit;
        return DataSupport.query(modelClass, where, args, order, limitClause);
    }

    public int count(Class<?> modelClass) {
        String sql = "SELECT COUNT(*) FROM " + DataSupport.table(modelClass)
                + (where == null ? "" : " WHERE " + where);
        try (Cursor c = DataSupport.db().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }
}
