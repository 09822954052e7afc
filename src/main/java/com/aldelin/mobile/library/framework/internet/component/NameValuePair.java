package com.aldelin.mobile.library.framework.internet.component;

import java.io.Serializable;

/**
 * 名称-值对（请求参数、选项）
 */
public class NameValuePair implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String value;

    public NameValuePair() {
    }

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
