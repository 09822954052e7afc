/*
 * Annotation kept at runtime and inherited by subclasses; on a field it tells
 * SourceClassController which class to instantiate by reflection and store in that field.
 */
package com.aldelin.mobile.library.controller;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SourceClass使用反射初始化变量最终实例，用来访问源工程
 */
@Target({ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface SourceClass {
    // Class name appended to the source prefix; when samePackage is true and this is empty, the
    // owner class name plus Controller is used instead.
    public String className() default "";
    // False builds the name from the source prefix and className; true maps the owner class's
    // package into the source package.
    public boolean samePackage() default false;
}
