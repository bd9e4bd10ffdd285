// Stand-in for ActiveAndroid's com.activeandroid.Cache, written for this project; not the library's code.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.serializer.BigDecimalSerializer;
import com.activeandroid.serializer.TypeSerializer;
import com.activeandroid.serializer.UtilDateSerializer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the open database, the table of each model class and the type serializers.
 *
 * <p>Model classes are registered the first time they are used (a model is constructed, saved or
 * named in a query): getTableInfo reads the class's annotations and, when the database is open,
 * runs CREATE TABLE IF NOT EXISTS for it before handing the table out. Classes registered before
 * the database is opened get their tables when it opens. Tables are never altered or dropped.
 */
public final class Cache {

    private static final ConcurrentHashMap<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, TypeSerializer> SERIALIZERS = new ConcurrentHashMap<>();

    private static Context context;
    private static SQLiteOpenHelper helper;
    private static volatile SQLiteDatabase database;

    static {
        addSerializers(defaultSerializers());
    }

    private Cache() {
    }

    /**
     * Opens (or creates) the database and creates the tables of the classes already registered.
     * A second call with the same context does nothing; a call with another context (a new
     * application, as in each Robolectric test) closes the old database first.
     */
    static synchronized void initialize(Context appContext, String name, int version,
                                        List<TypeSerializer> serializers) {
        // ActiveAndroid ignores every call after the first, whatever the context; this stub
        // reopens the database when the context changes.
        if (database != null && context == appContext) {
            return;
        }
        dispose();
        // The manifest's serializers are added to the built-in ones (replacing one for the same type).
        addSerializers(serializers);

        context = appContext;
        helper = new SQLiteOpenHelper(appContext, name, null, version) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created when their model class is first used.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // No migrations: existing tables are kept as they are.
            }
        };
        SQLiteDatabase db = helper.getWritableDatabase();
        for (TableInfo tableInfo : TABLES.values()) {
            createTable(db, tableInfo);
        }
        database = db;
    }

    static synchronized void dispose() {
        database = null;
        if (helper != null) {
            helper.close();
        }
        helper = null;
        context = null;
    }

    /**
     * @throws IllegalStateException before ActiveAndroid.initialize or after dispose
     */
    public static SQLiteDatabase openDatabase() {
        SQLiteDatabase db = database;
        // ActiveAndroid fails here with a NullPointerException instead, as its helper is null
        // before initialize and after dispose.
        if (db == null) {
            throw new IllegalStateException("ActiveAndroid is not initialized");
        }
        return db;
    }

    /**
     * Registers the class on its first use, creating its table if the database is open.
     */
    public static TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo tableInfo = TABLES.get(type);
        if (tableInfo == null) {
            tableInfo = new TableInfo(type);
            SQLiteDatabase db = database;
            // ActiveAndroid creates every model's table in onCreate; this stub creates a table
            // only when its class is first used.
            if (db != null) {
                // Created before it is published, so a registered class always has its table.
                createTable(db, tableInfo);
            }
            TableInfo earlier = TABLES.putIfAbsent(type, tableInfo);
            if (earlier != null) {
                tableInfo = earlier;
            }
        }
        return tableInfo;
    }

    /**
     * The serializer whose deserialized type is exactly this type, or null.
     */
    public static TypeSerializer getParserForType(Class<?> type) {
        return type == null ? null : SERIALIZERS.get(type);
    }

    /**
     * The SQLite type of a field's column (after its serializer, if any): INTEGER, REAL, TEXT or
     * BLOB, INTEGER for a model reference, TEXT for an enum; null for a type that is not stored
     * (the field is then left out of the table).
     */
    static String getSqlType(Field field) {
        Class<?> type = field.getType();
        TypeSerializer serializer = getParserForType(type);
        if (serializer != null) {
            type = serializer.getSerializedType();
        }
        if (type == byte.class || type == Byte.class || type == short.class || type == Short.class
                || type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == char.class || type == Character.class || type == String.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        if (Model.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (Enum.class.isAssignableFrom(type)) {
            return "TEXT";
        }
        return null;
    }

    private static void createTable(SQLiteDatabase db, TableInfo tableInfo) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(tableInfo.getTableName())
                .append(" (").append(tableInfo.getIdName()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : tableInfo.getFields()) {
            String sqlType = getSqlType(field);
            if (sqlType == null) {
                continue;
            }
            sql.append(", ").append(tableInfo.getColumnName(field)).append(' ').append(sqlType);
            if (getParserForType(field.getType()) == null && Model.class.isAssignableFrom(field.getType())) {
                Column column = field.getAnnotation(Column.class);
                // SQLite refuses to write or delete rows of a table whose referenced table is missing.
                createTable(db, getTableInfo(field.getType().asSubclass(Model.class)));
                sql.append(" REFERENCES ").append(TableInfo.tableNameOf(field.getType()))
                        .append('(').append(TableInfo.ID_NAME).append(") ON DELETE ")
                        .append(column.onDelete().name().replace('_', ' '));
            }
        }
        sql.append(')');
        db.execSQL(sql.toString());
    }

    private static List<TypeSerializer> defaultSerializers() {
        List<TypeSerializer> serializers = new ArrayList<>();
        serializers.add(new UtilDateSerializer());
        serializers.add(new BigDecimalSerializer());
        return serializers;
    }

    private static void addSerializers(List<TypeSerializer> serializers) {
        for (TypeSerializer serializer : serializers) {
            SERIALIZERS.put(serializer.getDeserializedType(), serializer);
        }
    }
}
