package com.aldelin.mobile.library.entity;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 服务端领域对象的基类
 */
public class BaseDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
