/*
 * Empty public class with no fields or methods.
 */
package com.aldelin.mobile.library.framework.internet;

public class HttpComment{

}
