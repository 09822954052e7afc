/*
 * Describes a check type by id, internal id and display sequence, through plain accessors with no
 * validation.
 */
package com.aldelin.patrolcheck.pojo;

public class CheckType extends com.aldelin.mobile.library.pojo.BaseModel {

    private static final long serialVersionUID = 1L;
    private int displaySeq;
    private long id;
    private int internalId;

    public void setDisplaySeq(int displaySeq) {
        this.displaySeq = displaySeq;
    }

    public int getDisplaySeq() {
        return displaySeq;
    }

    /**
     * The int argument is widened into the long field, so values past int range cannot be set
     * through here even though getId returns a long.
     */
    public void setId(int id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setInternalId(int internalId) {
        this.internalId = internalId;
    }

    public int getInternalId() {
        return internalId;
    }

}
