// Stand-in for ActiveAndroid's com.activeandroid.annotation.Table, written for this project; not the library's code.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the table of a model class. A model without it is stored in a table named after the
 * class's simple name. The id column is always "Id".
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {

    String name();
}
