package com.rs.yunstone.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Documents a method that pages reach through window.control: what it does (value), the lowest
 * bridge version that has it (api) and its place in the method list, such as "4.12" (flag).
 * AndroidDebugActivity reads it at run time to list and try the methods.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LSDocument {

    String value();

    int api() default 1;

    String flag();
}
