// Stand-in for ActiveAndroid's com.activeandroid.annotation.Column, written for this project; not the library's code.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model field as a table column. An empty name means the field's own name. onDelete is
 * used only for fields whose type is a model, which become foreign keys to that model's table.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    /**
     * What SQLite does with a row when the row it refers to is deleted.
     */
    enum ForeignKeyAction {
        SET_NULL, SET_DEFAULT, CASCADE, RESTRICT, NO_ACTION
    }

    /**
     * No notNull, unique or length options, unlike ActiveAndroid.
     */
    String name() default "";

    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;
}
