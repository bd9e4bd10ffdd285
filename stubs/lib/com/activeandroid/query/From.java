// Stand-in for ActiveAndroid's com.activeandroid.query.From, written for this project; not the library's code.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * The FROM part of a Select or Delete and the clauses after it. Arguments for the ? marks are
 * bound as strings: a boolean as 1 or 0, an enum by name, a model by its id.
 */
public final class From implements Sqlable {

    private final Class<? extends Model> type;
    private final Sqlable queryBase;
    private final List<Join> joins = new ArrayList<>();
    private final List<Object> arguments = new ArrayList<>();
    private String where;
    private String orderBy;
    private String limit;

    From(Class<? extends Model> type, Sqlable queryBase) {
        this.type = type;
        this.queryBase = queryBase;
    }

    public Join join(Class<? extends Model> table) {
        Join join = new Join(this, table);
        joins.add(join);
        return join;
    }

    /**
     * A second where() is joined to the first with AND.
     */
    public From where(String clause) {
        where = where == null ? clause : "(" + where + ") AND (" + clause + ")";
        return this;
    }

    public From where(String clause, Object... args) {
        where(clause);
        for (Object arg : args) {
            if (arg instanceof Boolean) {
                arg = (Boolean) arg ? 1 : 0;
            } else if (arg instanceof Enum) {
                arg = ((Enum<?>) arg).name();
            } else if (arg instanceof Model) {
                arg = ((Model) arg).getId();
            }
            arguments.add(arg);
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    @Override
    public String toSql() {
        StringBuilder sql = new StringBuilder(queryBase.toSql())
                .append("FROM ").append(Cache.getTableInfo(type).getTableName()).append(' ');
        for (Join join : joins) {
            sql.append(join.toSql());
        }
        if (where != null) {
            sql.append("WHERE ").append(where).append(' ');
        }
        if (orderBy != null) {
            sql.append("ORDER BY ").append(orderBy).append(' ');
        }
        if (limit != null) {
            sql.append("LIMIT ").append(limit).append(' ');
        }
        return sql.toString().trim();
    }

    /**
     * Select: the matching rows as models of the FROM class. Delete: deletes the rows and
     * returns null.
     */
    public <T extends Model> List<T> execute() {
        if (queryBase instanceof Select) {
            return query();
        }
        // ActiveAndroid also notifies its content provider after a delete; this stub does not.
        Cache.openDatabase().execSQL(toSql(), getArguments());
        return null;
    }

    /**
     * Select only: the first matching row, or null.
     */
    public <T extends Model> T executeSingle() {
        limit(1);
        List<T> rows = query();
        return rows.isEmpty() ? null : rows.get(0);
    }

    private String[] getArguments() {
        String[] args = new String[arguments.size()];
        for (int i = 0; i < args.length; i++) {
            Object arg = arguments.get(i);
            args[i] = arg == null ? null : arg.toString();
        }
        return args;
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query() {
        List<T> rows = new ArrayList<>();
        Cursor cursor = Cache.openDatabase().rawQuery(toSql(), getArguments());
        try {
            Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                // ActiveAndroid reuses instances from its entity cache; this stub makes a new
                // instance for every row.
                Model row = constructor.newInstance();
                row.loadFromCursor(cursor);
                rows.add((T) row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create a " + type.getName(), e);
        } finally {
            cursor.close();
        }
        return rows;
    }
}
