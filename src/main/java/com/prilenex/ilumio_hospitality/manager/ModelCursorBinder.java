/*
 * Maps an ActiveAndroid model to and from a joined SQL query: buildProjection names each column as
 * alias_field, and loadFromCursor reads the same names back into an entity by reflection. Both
 * calls must use the same alias (or both pass null, meaning the table name) or no columns will
 * match. Several models can be read from one row by giving each its own alias.
 */
package com.prilenex.ilumio_hospitality.manager;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.serializer.TypeSerializer;
import com.activeandroid.util.Log;
import com.activeandroid.util.ReflectionUtils;

import java.lang.reflect.Field;

public class ModelCursorBinder {

    private static volatile ModelCursorBinder instance = null;

    /**
     * Double-checked locking on the volatile field creates the instance once even under concurrent
     * first calls.
     */
    public static ModelCursorBinder getInstance() {
        if (instance == null) {
            synchronized (ModelCursorBinder.class) {
                if (instance == null) {
                    instance = new ModelCursorBinder();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a comma-separated select list for the model's column fields. The source column is
     * always qualified by the real table name; only the result name uses the alias. Example: table
     * Rooms, alias r, fields id and name give "Rooms.id AS r_id, Rooms.name AS r_name".
     */
    public <T extends Model> String buildProjection(Class<T> entityClass, String alias) {
        StringBuilder projectionBuilder = new StringBuilder();
        String tableName = Cache.getTableInfo(entityClass).getTableName();
        if(alias == null) {
            alias = tableName;
        }

        for (Field field : ReflectionUtils.getDeclaredColumnFields(entityClass)) {
            String text = tableName + "." + field.getName() + " AS " + alias + "_" + field.getName();
            projectionBuilder.append((projectionBuilder.length() == 0) ? "" : ", ").append(text);
        }

        return projectionBuilder.toString();
    }

    /**
     * Fills the entity's column fields from the cursor's current row, looking each one up as
     * alias_field.
     */
    public <T extends Model> void loadFromCursor(T entity, Cursor cursor, String alias) {
        String tableName = Cache.getTableInfo(entity.getClass()).getTableName();
        if(alias == null) {
            alias = tableName;
        }

        for (Field field : ReflectionUtils.getDeclaredColumnFields(entity.getClass())) {
            final int columnIndex = cursor.getColumnIndex(alias + "_" + field.getName());

            // Columns absent from the cursor are skipped, so a partial projection leaves the other
            // fields untouched.
            if (columnIndex < 0) {
                continue;
            }

            final Class<?> fieldType = field.getType();
            Object value = null;

            // Needed because model column fields may be private.
            field.setAccessible(true);

            try {
                final boolean columnIsNull = cursor.isNull(columnIndex);
                // With a serializer, the column is read as the serializer's stored type and
                // converted back to the field type afterwards.
                final TypeSerializer typeSerializer = Cache.getParserForType(fieldType);
                Class<?> serializedType = fieldType;

                if (typeSerializer != null) {
                    serializedType = typeSerializer.getSerializedType();
                }

                // A NULL column leaves value null, and the check before field.set then leaves the
                // field's current value in place rather than clearing it.
                if (columnIsNull) {
                    value = null;
                }
                else if (serializedType.equals(Byte.class) || serializedType.equals(byte.class)) {
                    // SQLite has no byte type, so bytes are read as int and narrowed.
                    value = (byte) cursor.getInt(columnIndex);
                }
                else if (serializedType.equals(Short.class) || serializedType.equals(short.class)) {
                    value = cursor.getShort(columnIndex);
                }
                else if (serializedType.equals(Integer.class) || serializedType.equals(int.class)) {
                    value = cursor.getInt(columnIndex);
                }
                else if (serializedType.equals(Long.class) || serializedType.equals(long.class)) {
                    value = cursor.getLong(columnIndex);
                }
                else if (serializedType.equals(Float.class) || serializedType.equals(float.class)) {
                    value = cursor.getFloat(columnIndex);
                }
                else if (serializedType.equals(Double.class) || serializedType.equals(double.class)) {
                    value = cursor.getDouble(columnIndex);
                }
                else if (serializedType.equals(Boolean.class) || serializedType.equals(boolean.class)) {
                    // Booleans are stored as integers; any non-zero value reads as true.
                    value = cursor.getInt(columnIndex) != 0;
                }
                else if (serializedType.equals(Character.class) || serializedType.equals(char.class)) {
                    // Characters are stored as text and only the first character is kept.
                    value = cursor.getString(columnIndex).charAt(0);
                }
                else if (serializedType.equals(String.class)) {
                    value = cursor.getString(columnIndex);
                }
                else if (serializedType.equals(Byte[].class) || serializedType.equals(byte[].class)) {
                    value = cursor.getBlob(columnIndex);
                }

                // Deserialization runs only for non-NULL columns; if no branch above matched the
                // stored type, value is still null here.
                if (typeSerializer != null && !columnIsNull) {
                    value = typeSerializer.deserialize(value);
                }

                if(value != null) {
                    field.set(entity, value);
                }
            }
            catch (IllegalArgumentException e) {
                Log.e(e.getClass().getName(), e);
            }
            catch (IllegalAccessException e) {
                Log.e(e.getClass().getName(), e);
            }
            catch (SecurityException e) {
                Log.e(e.getClass().getName(), e);
            }
        }
    }
}
