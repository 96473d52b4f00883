/*
 * Method annotation that records a source field name; RUNTIME retention keeps it readable through
 * reflection while the program runs.
 */
package com.zalteria.xcleaner.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FieldMapping {
	String sourceFieldName();
}
