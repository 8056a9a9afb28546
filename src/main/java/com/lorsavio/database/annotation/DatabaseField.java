package com.lorsavio.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bean field as a table column. An empty columnName means the field name; a readOnly
 * field is read from queries but never written by inserts.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface DatabaseField {

	String columnName() default "";

	boolean id() default false;

	boolean readOnly() default false;
}
