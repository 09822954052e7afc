/*
 * Serializable row model for list dialogs that pairs a numeric title id with a display name, with
 * a plain getter and setter for each.
 */
package com.aldelin.patrolcheck.dialog;

import com.aldelin.mobile.library.pojo.BaseModel;

import java.io.Serializable;

/**
 * @ClassName: SpingBean
 * @Description: 列表对话框的条目（标题ID与名称）
 */
public class SpingBean extends BaseModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private int titId;
    private String titName;

    public String getTitName() {
        return titName;
    }

    public void setTitName(String titName) {
        this.titName = titName;
    }

    public int getTitId() {
        return titId;
    }

    public void setTitId(int titId) {
        this.titId = titId;
    }
}
