// Stand-in for ActiveAndroid's com.activeandroid.query.Select, written for this project; not the library's code.
package com.activeandroid.query;

import android.text.TextUtils;

import com.activeandroid.Model;

/**
 * Start of a SELECT query: all columns, or the given column expressions.
 */
public final class Select implements Sqlable {

    private final String[] columns;

    public Select() {
        this.columns = null;
    }

    public Select(String... columns) {
        this.columns = columns;
    }

    public From from(Class<? extends Model> table) {
        return new From(table, this);
    }

    @Override
    public String toSql() {
        if (columns == null || columns.length == 0) {
            return "SELECT * ";
        }
        return "SELECT " + TextUtils.join(", ", columns) + " ";
    }
}
