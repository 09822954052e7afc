/*
 * Holds one page of user records: a page number, record and total counts, and a list of SysUser
 * rows, plus the nested value types a row refers to. SysUser gathers account flags, permission
 * flags, contact strings, an Organization, a list of Roles, and references to the fieldless
 * MultiZone and MenuTree types. A SysUser's identity is its int id, because equals and hashCode
 * both go through it, so hash sets and maps treat two users with the same id as one. Every setter
 * stores its argument as given, with no validation, copying or cross-field checks. OrgLevel is a
 * standalone holder that no other type in this file refers to.
 */
package com.aldelin.patrolcheck.pojo;

import com.aldelin.mobile.library.model.Organization;

import java.io.Serializable;
import java.util.List;

public class UserListData extends com.aldelin.mobile.library.pojo.BaseModel implements Serializable {
    /**
     * A fixed serialVersionUID lets streams written before a compatible field change still be
     * read, with new fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;
    /**
     * No range is enforced; a freshly constructed object reports page 0.
     */
    private int page;
    /**
     * Nothing ties records or total to rows.size(), so they can disagree with the list actually
     * held.
     */
    private int records;
    /**
     * Null until setRows is called; the no-argument constructor does not create an empty list.
     */
    private List<SysUser> rows;
    private int total;

    /**
     * Leaves page, records and total at 0 and rows at null.
     */
    public UserListData() {
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setRecords(int records) {
        this.records = records;
    }

    public int getRecords() {
        return records;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getRows.
     */
    public void setRows(List<SysUser> rows) {
        this.rows = rows;
    }

    /**
     * Returns the live field, which may be null; callers should check before iterating.
     */
    public List<SysUser> getRows() {
        return rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Declares no serialVersionUID, so the JVM derives one from the class shape, and adding or
     * removing a member changes it and stops older serialized SysUser data from reading back.
     */
    public static class SysUser implements Serializable {
        private boolean activationMobile;
        private boolean admin;
        private boolean changePassword;
        private boolean connectVpdn;
        /**
         * Dates are kept as raw strings; no parsing or format check happens here.
         */
        private String createDate;
        private String createUser;
        private int credits1;
        private int credits2;
        private boolean evaluateIssuePermission;
        /**
         * A plain int counter with no bounds; it starts at 0 and is only changed through
         * setFailureTimes.
         */
        private int failureTimes;
        private boolean fireControlLogin;
        private String fullPinyin;
        private boolean hainingLogin;
        private boolean hasNewMessage;
        private int id;
        /**
         * These four ignore fields are ints, not booleans, and any int value is stored unchanged.
         */
        private int ignoreIsAdminOrNot;
        private int ignoreIsShutDownOrNot;
        private int ignoreMobileusable;
        private int ignorePcusable;
        private boolean isFristWorkBench;
        private boolean lock;
        /**
         * MenuTree has no fields, so this reference carries only presence or absence.
         */
        private MenuTree menuTree;
        private String mobile;
        private boolean mobileusable;
        private String name;
        private String orgInternalCode;
        private Organization organization;
        private boolean pcusable;
        /**
         * Roles are held as a list, so duplicates and order are kept exactly as set.
         */
        private List<Roles> roles;
        private boolean shutDown;
        private String simplePinyin;
        private boolean syncCms;
        private boolean taskCenterPermission;
        private String userName;
        private String vpdn;
        private String vpdnConnectState;
        private boolean weChatPermission;
        private String workPhone;
        /**
         * Its accessors sit between those for mobileusable and name, not at the end of the class.
         */
        private List<MultiZone> multiZone;

        public void setActivationMobile(boolean activationMobile) {
            this.activationMobile = activationMobile;
        }

        public boolean getActivationMobile() {
            return activationMobile;
        }

        public void setAdmin(boolean admin) {
            this.admin = admin;
        }

        public boolean getAdmin() {
            return admin;
        }

        public void setChangePassword(boolean changePassword) {
            this.changePassword = changePassword;
        }

        public boolean getChangePassword() {
            return changePassword;
        }

        public void setConnectVpdn(boolean connectVpdn) {
            this.connectVpdn = connectVpdn;
        }

        public boolean getConnectVpdn() {
            return connectVpdn;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCredits1(int credits1) {
            this.credits1 = credits1;
        }

        public int getCredits1() {
            return credits1;
        }

        public void setCredits2(int credits2) {
            this.credits2 = credits2;
        }

        public int getCredits2() {
            return credits2;
        }

        public void setEvaluateIssuePermission(boolean evaluateIssuePermission) {
            this.evaluateIssuePermission = evaluateIssuePermission;
        }

        public boolean getEvaluateIssuePermission() {
            return evaluateIssuePermission;
        }

        public void setFailureTimes(int failureTimes) {
            this.failureTimes = failureTimes;
        }

        public int getFailureTimes() {
            return failureTimes;
        }

        public void setFireControlLogin(boolean fireControlLogin) {
            this.fireControlLogin = fireControlLogin;
        }

        public boolean getFireControlLogin() {
            return fireControlLogin;
        }

        public void setFullPinyin(String fullPinyin) {
            this.fullPinyin = fullPinyin;
        }

        public String getFullPinyin() {
            return fullPinyin;
        }

        public void setHainingLogin(boolean hainingLogin) {
            this.hainingLogin = hainingLogin;
        }

        public boolean getHainingLogin() {
            return hainingLogin;
        }

        public void setHasNewMessage(boolean hasNewMessage) {
            this.hasNewMessage = hasNewMessage;
        }

        public boolean getHasNewMessage() {
            return hasNewMessage;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setIgnoreIsAdminOrNot(int ignoreIsAdminOrNot) {
            this.ignoreIsAdminOrNot = ignoreIsAdminOrNot;
        }

        public int getIgnoreIsAdminOrNot() {
            return ignoreIsAdminOrNot;
        }

        public void setIgnoreIsShutDownOrNot(int ignoreIsShutDownOrNot) {
            this.ignoreIsShutDownOrNot = ignoreIsShutDownOrNot;
        }

        public int getIgnoreIsShutDownOrNot() {
            return ignoreIsShutDownOrNot;
        }

        public void setIgnoreMobileusable(int ignoreMobileusable) {
            this.ignoreMobileusable = ignoreMobileusable;
        }

        public int getIgnoreMobileusable() {
            return ignoreMobileusable;
        }

        public void setIgnorePcusable(int ignorePcusable) {
            this.ignorePcusable = ignorePcusable;
        }

        public int getIgnorePcusable() {
            return ignorePcusable;
        }

        public void setIsFristWorkBench(boolean isFristWorkBench) {
            this.isFristWorkBench = isFristWorkBench;
        }

        public boolean getIsFristWorkBench() {
            return isFristWorkBench;
        }

        public void setLock(boolean lock) {
            this.lock = lock;
        }

        public boolean getLock() {
            return lock;
        }

        public void setMenuTree(MenuTree menuTree) {
            this.menuTree = menuTree;
        }

        public MenuTree getMenuTree() {
            return menuTree;
        }

        /**
         * Stored as any string, including null or empty; no phone format is checked.
         */
        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobileusable(boolean mobileusable) {
            this.mobileusable = mobileusable;
        }

        public boolean getMobileusable() {
            return mobileusable;
        }

        public void setMultiZone(List<MultiZone> multiZone) {
            this.multiZone = multiZone;
        }

        public List<MultiZone> getMultiZone() {
            return multiZone;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setOrgInternalCode(String orgInternalCode) {
            this.orgInternalCode = orgInternalCode;
        }

        public String getOrgInternalCode() {
            return orgInternalCode;
        }

        /**
         * Organization comes from the shared library; this class only holds the reference.
         */
        public void setOrganization(Organization organization) {
            this.organization = organization;
        }

        public Organization getOrganization() {
            return organization;
        }

        public void setPcusable(boolean pcusable) {
            this.pcusable = pcusable;
        }

        public boolean getPcusable() {
            return pcusable;
        }

        /**
         * Keeps the given list reference rather than a copy, so the caller and this object share
         * later changes.
         */
        public void setRoles(List<Roles> roles) {
            this.roles = roles;
        }

        public List<Roles> getRoles() {
            return roles;
        }

        public void setShutDown(boolean shutDown) {
            this.shutDown = shutDown;
        }

        public boolean getShutDown() {
            return shutDown;
        }

        public void setSimplePinyin(String simplePinyin) {
            this.simplePinyin = simplePinyin;
        }

        public String getSimplePinyin() {
            return simplePinyin;
        }

        public void setSyncCms(boolean syncCms) {
            this.syncCms = syncCms;
        }

        public boolean getSyncCms() {
            return syncCms;
        }

        public void setTaskCenterPermission(boolean taskCenterPermission) {
            this.taskCenterPermission = taskCenterPermission;
        }

        public boolean getTaskCenterPermission() {
            return taskCenterPermission;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserName() {
            return userName;
        }

        public void setVpdn(String vpdn) {
            this.vpdn = vpdn;
        }

        public String getVpdn() {
            return vpdn;
        }

        public void setVpdnConnectState(String vpdnConnectState) {
            this.vpdnConnectState = vpdnConnectState;
        }

        public String getVpdnConnectState() {
            return vpdnConnectState;
        }

        public void setWeChatPermission(boolean weChatPermission) {
            this.weChatPermission = weChatPermission;
        }

        public boolean getWeChatPermission() {
            return weChatPermission;
        }

        public void setWorkPhone(String workPhone) {
            this.workPhone = workPhone;
        }

        public String getWorkPhone() {
            return workPhone;
        }

        @Override
        public boolean equals(Object o) {
           boolean equals = false;
            // A null or non-SysUser argument skips the id check and leaves equals false at this
            // point.
            if(o != null && o instanceof SysUser){
                SysUser user = (SysUser)o;
                equals = user.getId() == getId();
            }
            // The fallback is Object's identity check, because SysUser has no other superclass; it
            // can only succeed where o is this object, which the id check already covers.
            if(!equals){
                equals = super.equals(o);
            }
            return equals;
        }

        @Override
        public int hashCode() {
            return String.valueOf(getId()).hashCode();
        }
    }

    /**
     * Does not override equals or hashCode, so two Roles objects with the same id stay distinct in
     * sets and maps.
     */
    public static class Roles implements Serializable {
        /**
         * A boolean stored as given; nothing in this class reads it.
         */
        private boolean checkLevel;
        private String createDate;
        private String createUser;
        private String description;
        private int id;
        private String roleName;
        private String updateDate;
        private String updateUser;

        public void setCheckLevel(boolean checkLevel) {
            this.checkLevel = checkLevel;
        }

        public boolean getCheckLevel() {
            return checkLevel;
        }

        /**
         * Kept as a raw string, like the other date fields in this file.
         */
        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Unlike SysUser, this id takes no part in equality.
         */
        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        public String getUpdateUser() {
            return updateUser;
        }
    }

    /**
     * Has no fields, so each element of a multiZone list carries nothing beyond its type.
     */
    public static class MultiZone implements Serializable {
    }

    /**
     * Also fieldless; a SysUser's menuTree reference holds no data inside it.
     */
    public static class MenuTree implements Serializable {
    }

    /**
     * Unlike the other nested types it does not implement Serializable, so writing one with
     * ObjectOutputStream throws NotSerializableException.
     */
    public static class OrgLevel {
        private String displayName;
        /**
         * An unchecked int, 0 until set; nothing here sorts by it.
         */
        private int displaySeq;
        private int id;
        /**
         * Kept separately from id, and no rule links the two values.
         */
        private int internalId;

        /**
         * Stores the name unchanged, including null.
         */
        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplaySeq(int displaySeq) {
            this.displaySeq = displaySeq;
        }

        public int getDisplaySeq() {
            return displaySeq;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Any int is accepted, and the getter below returns it unchanged.
         */
        public void setInternalId(int internalId) {
            this.internalId = internalId;
        }

        public int getInternalId() {
            return internalId;
        }
    }
}
