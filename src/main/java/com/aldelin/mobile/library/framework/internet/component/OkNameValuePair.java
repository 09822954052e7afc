package com.aldelin.mobile.library.framework.internet.component;

/**
 * OkHttp请求参数的名称-值对
 */
public class OkNameValuePair {

    private final String name;
    private final String value;

    public OkNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
