/*
 * Stand-in for DBFlow's @Column, not the original library: a marker kept on model fields; the
 * committed *_Table adapters already hold the column mapping, so nothing reads it at run time.
 */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Column {
}
