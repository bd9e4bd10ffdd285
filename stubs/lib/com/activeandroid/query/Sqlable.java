// Stand-in for ActiveAndroid's com.activeandroid.query.Sqlable, written for this project; not the library's code.
package com.activeandroid.query;

/**
 * A piece of a query that renders itself as SQL.
 */
public interface Sqlable {

    String toSql();
}
