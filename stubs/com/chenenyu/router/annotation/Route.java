/*
 * Stand-in for the Router library's annotation, not the original library: the path an activity
 * is opened by. Kept at run time so Router can read it.
 */
package com.chenenyu.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {

    String value();
}
