/*
 * Defines an annotation on types, kept at runtime, that gives a table name and a DAO class; they
 * default to an empty name and Void.class.
 */
package com.lorsavio.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface DatabaseTable {

	String tableName() default "";
	
	Class<?> daoClass() default Void.class;
}
