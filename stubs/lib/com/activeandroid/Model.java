// Stand-in for ActiveAndroid's com.activeandroid.Model, written for this project; not the library's code.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.query.Select;
import com.activeandroid.serializer.TypeSerializer;
import com.activeandroid.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the stored models: one row of the class's table, keyed by the "Id" column.
 * Constructing a model registers its class (see Cache.getTableInfo).
 */
public abstract class Model {

    private Long mId = null;

    public Model() {
        Cache.getTableInfo(getClass());
    }

    /**
     * The row id, or null while the model has not been saved or loaded.
     */
    public final Long getId() {
        return mId;
    }

    /**
     * Inserts the row when the model has no id yet, otherwise updates the row with that id.
     * Model-typed fields are stored as the referenced model's id (null when it is unsaved).
     *
     * @return the row id (-1 if the insert failed)
     */
    public final Long save() {
        TableInfo tableInfo = Cache.getTableInfo(getClass());
        ContentValues values = new ContentValues();
        for (Field field : tableInfo.getFields()) {
            if (Cache.getSqlType(field) == null) {
                continue;
            }
            String column = tableInfo.getColumnName(field);
            try {
                field.setAccessible(true);
                Object value = field.get(this);
                TypeSerializer serializer = Cache.getParserForType(field.getType());
                if (value != null && serializer != null) {
                    value = serializer.serialize(value);
                }
                putValue(values, column, value);
            } catch (IllegalAccessException e) {
                Log.e(e.getClass().getName(), e);
            }
        }
        if (mId == null) {
            long id = Cache.openDatabase().insert(tableInfo.getTableName(), null, values);
            // ActiveAndroid keeps the -1 as the id, so its next save tries an update; here the id
            // stays null and the next save inserts again.
            if (id == -1) {
                // The insert failed (SQLiteDatabase has logged why); the model stays unsaved.
                return id;
            }
            mId = id;
        } else {
            Cache.openDatabase().update(tableInfo.getTableName(), values,
                    tableInfo.getIdName() + "=?", new String[]{mId.toString()});
        }
        // ActiveAndroid also notifies its content provider's URI after a save; this stub sends no
        // notification.
        return mId;
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Model) {
            values.put(column, ((Model) value).getId());
        } else if (value instanceof Enum) {
            values.put(column, ((Enum<?>) value).name());
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, value.toString());
        }
    }

    /**
     * Fills the fields from the cursor's current row, by column name; columns missing from the
     * cursor and SQL NULLs leave the field as it is. A model-typed field is loaded by its id.
     */
    public final void loadFromCursor(Cursor cursor) {
        TableInfo tableInfo = Cache.getTableInfo(getClass());
        for (Field field : tableInfo.getFields()) {
            int index = cursor.getColumnIndex(tableInfo.getColumnName(field));
            if (index < 0 || cursor.isNull(index) || Cache.getSqlType(field) == null) {
                continue;
            }
            Class<?> type = field.getType();
            TypeSerializer serializer = Cache.getParserForType(type);
            try {
                Object value;
                if (serializer != null) {
                    value = serializer.deserialize(readValue(cursor, index, serializer.getSerializedType()));
                } else {
                    value = readValue(cursor, index, type);
                }
                if (value != null) {
                    field.setAccessible(true);
                    field.set(this, value);
                }
            } catch (IllegalAccessException | IllegalArgumentException e) {
                Log.e(e.getClass().getName(), e);
            }
        }
        int idIndex = cursor.getColumnIndex(tableInfo.getIdName());
        if (idIndex >= 0 && !cursor.isNull(idIndex)) {
            mId = cursor.getLong(idIndex);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == char.class || type == Character.class) {
            String text = cursor.getString(index);
            return text.isEmpty() ? null : text.charAt(0);
        } else if (type == String.class) {
            return cursor.getString(index);
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        } else if (Model.class.isAssignableFrom(type)) {
            Class<? extends Model> modelType = (Class<? extends Model>) type;
            // ActiveAndroid first looks in its entity cache; this stub always queries, so each
            // load gives a new instance.
            return new Select().from(modelType)
                    .where(Cache.getTableInfo(modelType).getIdName() + "=?", cursor.getLong(index))
                    .executeSingle();
        } else if (Enum.class.isAssignableFrom(type)) {
            return Enum.valueOf((Class<? extends Enum>) type, cursor.getString(index));
        }
        return null;
    }

    /**
     * The rows of another model whose column foreignKey holds this model's id; empty while this
     * model is unsaved.
     */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        if (mId == null) {
            return new ArrayList<>();
        }
        return new Select().from(type)
                .where(Cache.getTableInfo(type).getTableName() + "." + foreignKey + "=?", mId)
                .execute();
    }

    /**
     * A saved model equals another model of the same table with the same id; an unsaved model
     * equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Model && mId != null) {
            Model other = (Model) obj;
            return mId.equals(other.mId) && Cache.getTableInfo(getClass()).getTableName()
                    .equals(Cache.getTableInfo(other.getClass()).getTableName());
        }
        return this == obj;
    }

    @Override
    public int hashCode() {
        return mId == null ? super.hashCode()
                : 31 * Cache.getTableInfo(getClass()).getTableName().hashCode() + mId.hashCode();
    }
}
