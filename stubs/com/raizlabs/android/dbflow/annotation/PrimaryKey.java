/*
 * Stand-in for DBFlow's @PrimaryKey, not the original library: marks the key field; the committed
 * *_Table adapters carry the matching PRIMARY KEY clause.
 */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
    boolean autoincrement() default false;
}
