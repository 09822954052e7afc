package com.aldelin.patrolcheck.entity;

/**
 * Holds one label node as a plain record, with a getter and setter for every field. It carries
 * tree links (id, parentId, labelId, detailLevel, isLeaf), display data (displayName, displaySeq)
 * and flags, with an owning organisation nested as OrgBean. No method checks or relates the
 * values.
 */
public class LableData {

    /**
     * Dates are kept as raw strings and are never parsed here.
     */
    private String createDate;
    private String createUser;
    /**
     * Primitive ints default to 0 and booleans to false when a value is never set, so an unset
     * value looks the same as a real 0 or false.
     */
    private int detailLevel;
    private String displayName;
    private int displaySeq;
    private int id;
    /**
     * The boolean getters are named isIsDeleted, isIsInput and so on, which doubles the "is"
     * prefix on the property name.
     */
    private boolean isDeleted;
    private boolean isInput;
    private boolean isLeaf;
    private boolean isUse;
    private int labelId;
    private int moduleId;
    private OrgBean org;
    private int parentId;
    /**
     * Defaults to 0.0 when unset.
     */
    private double score;
    private String updateDate;
    private String updateUser;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public int getDetailLevel() {
        return detailLevel;
    }

    public void setDetailLevel(int detailLevel) {
        this.detailLevel = detailLevel;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getDisplaySeq() {
        return displaySeq;
    }

    public void setDisplaySeq(int displaySeq) {
        this.displaySeq = displaySeq;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean isIsInput() {
        return isInput;
    }

    public void setIsInput(boolean isInput) {
        this.isInput = isInput;
    }

    public boolean isIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(boolean isLeaf) {
        this.isLeaf = isLeaf;
    }

    public boolean isIsUse() {
        return isUse;
    }

    public void setIsUse(boolean isUse) {
        this.isUse = isUse;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public OrgBean getOrg() {
        return org;
    }

    public void setOrg(OrgBean org) {
        this.org = org;
    }


    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public int getLabelId() {
        return labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Minimal view of an organisation: an id and an internal code string.
     */
    public static class OrgBean {

        private int id;
        private String orgInternalCode;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrgInternalCode() {
            return orgInternalCode;
        }

        public void setOrgInternalCode(String orgInternalCode) {
            this.orgInternalCode = orgInternalCode;
        }
    }
}
