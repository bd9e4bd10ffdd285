// Stand-in for ActiveAndroid's com.activeandroid.query.Join, written for this project; not the library's code.
package com.activeandroid.query;

import com.activeandroid.Cache;
import com.activeandroid.Model;

/**
 * An inner JOIN of another model's table, completed by on().
 */
public final class Join implements Sqlable {

    private final From from;
    private final String tableName;
    private String on;

    Join(From from, Class<? extends Model> table) {
        this.from = from;
        this.tableName = Cache.getTableInfo(table).getTableName();
    }

    public From on(String on) {
        this.on = on;
        return from;
    }

    @Override
    public String toSql() {
        return "JOIN " + tableName + " " + (on != null ? "ON " + on + " " : "");
    }
}
