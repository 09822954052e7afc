package com.aldelin.mobile.library.util.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Permission {
	/**
	 * Operation Name
	 * 
	 * @return Operation Name
	 */
	String[] name();
	/**
	 * @return Operation ID
	 */
	int[] id() default -1;
	
	/**
	 * @return Permission type
	 */
	CheckType checkType() default CheckType.Any;
	/**
	 * @return The Parent field for check
	 */
	String[] key() default {};
	
	/**
	 *  Use pseudo permission to bypass permission check.
	 */
	boolean useUnallocatedData() default false;	
	
	/**
	 * True: Check operation and its parent operation on permission. 
	 * False: Check only current operation on permission
	 */
	boolean affectParent() default false;
	
	/**
	 * Target kinds of the permission check: Method, Field, Type, Any
	 */
	enum CheckType {Method, Field, Type, Any};
}
