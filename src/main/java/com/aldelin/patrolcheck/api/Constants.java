/*
 * Joins the server host and port into the HTTP base URL that requests share.
 */
package com.aldelin.patrolcheck.api;

public class Constants {
    //公共的请求的头
    public static final String COMMONSERVERURL = "http://" + Constants.SERVERIP + ":" + Constants.SERVERPORT;

    public static final String SERVERIP = "patrol-server.example";

    public static final String SERVERPORT = "18065";
}
