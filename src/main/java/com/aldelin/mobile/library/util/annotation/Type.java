/*
 * Runtime-retained annotation holding an array of type strings, readable by reflection.
 */
package com.aldelin.mobile.library.util.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Type {
	String[] type();
}
