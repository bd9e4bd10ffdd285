// Stand-in for ActiveAndroid's com.activeandroid.util.ReflectionUtils, written for this project; not the library's code.
package com.activeandroid.util;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Reflection helpers for model classes.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * The @Column fields of a model class: its own, sorted by name, then those of its
     * superclasses. Empty for a class that is not a model.
     */
    public static Set<Field> getDeclaredColumnFields(Class<?> type) {
        if (type == null || !Model.class.isAssignableFrom(type)) {
            return Collections.emptySet();
        }
        Set<Field> columnFields = new LinkedHashSet<>();
        Field[] fields = type.getDeclaredFields();
        Arrays.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return a.getName().compareTo(b.getName());
            }
        });
        for (Field field : fields) {
            if (field.isAnnotationPresent(Column.class)) {
                columnFields.add(field);
            }
        }
        columnFields.addAll(getDeclaredColumnFields(type.getSuperclass()));
        return columnFields;
    }
}
