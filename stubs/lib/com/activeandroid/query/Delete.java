// Stand-in for ActiveAndroid's com.activeandroid.query.Delete, written for this project; not the library's code.
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Start of a DELETE query.
 */
public final class Delete implements Sqlable {

    public From from(Class<? extends Model> table) {
        return new From(table, this);
    }

    @Override
    public String toSql() {
        return "DELETE ";
    }
}
