/*
 * Runtime-retained, inherited annotation placed on types or fields to register a module with a
 * required name resource, plus an optional image resource and literal name.
 */
package com.aldelin.mobile.library.framework.module;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 模块信息注解(主要注册模块)<BR>
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface ModuleAnnotation {
	/** 模块名称（需要采用该方式） */
	int moduleNameRes();

	int moduleImgRes() default -1;

	String moduleName() default "";
}
