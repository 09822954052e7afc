package com.aldelin.mobile.library.framework.internet.component;

/**
 * OkHttp请求参数的名称-值对
 */
public class OkNameValuePair extends NameValuePair {

    private static final long serialVersionUID = 1L;

    public OkNameValuePair(String name, String value) {
        super(name, value);
    }
}
