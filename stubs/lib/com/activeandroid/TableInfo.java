// Stand-in for ActiveAndroid's com.activeandroid.TableInfo, written for this project; not the library's code.
package com.activeandroid;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The table of one model class: its name (from @Table, else the class's simple name), the id
 * column "Id", and the column name of each @Column field (the annotation's name, else the
 * field's name), including the fields of model superclasses.
 */
public final class TableInfo {

    static final String ID_NAME = "Id";

    private final Class<? extends Model> type;
    private final String tableName;
    private final Map<Field, String> columnNames = new LinkedHashMap<>();

    TableInfo(Class<? extends Model> type) {
        this.type = type;
        this.tableName = tableNameOf(type);
        for (Field field : ReflectionUtils.getDeclaredColumnFields(type)) {
            String name = field.getAnnotation(Column.class).name();
            columnNames.put(field, name.isEmpty() ? field.getName() : name);
        }
    }

    static String tableNameOf(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    public Class<? extends Model> getType() {
        return type;
    }

    public String getTableName() {
        return tableName;
    }

    public String getIdName() {
        return ID_NAME;
    }

    Collection<Field> getFields() {
        return columnNames.keySet();
    }

    String getColumnName(Field field) {
        return columnNames.get(field);
    }
}
