/*
 * Holds the fields of one cached event entry as plain mutable values: a nullable Long id plus
 * twenty-two String fields, filled through one of three constructors or the per-field setters and
 * read back through matching getters. Nothing here validates, converts or copies a value, so
 * coordinates, counts, flags, dates and file lists are returned exactly as the caller gave them,
 * null included. No accessor depends on another, so calls may come in any order.
 */
package com.aldelin.patrolcheck.database.greendao;

/**
 * 用于缓存添加事件内容
 */
public class IssueCacheEntity {

    /**
     * Boxed Long rather than long, so an entry can exist with no id at all; the no-argument
     * constructor, and the full constructor given null, both leave it null.
     */
    private Long id;
    private String userName;
    private String subject;
    private String occurOrgId;
    private String issueKindId;
    private String occurOrgInternalCode;
    private String occurLocation;
    private String mainCharacters;
    private String issueContent;
    /**
     * Count kept as a String, so an empty or non-numeric value is accepted here without error.
     */
    private String relatePeopleCount;
    /**
     * Both flags are Strings rather than booleans, so besides any true/false text they can hold
     * null or any other text; readers decide what counts as set.
     */
    private String isEmergency;
    private String important;
    /**
     * Longitude and latitude are kept as text; nothing here parses them, so a malformed value is
     * stored and returned unchanged and only fails wherever it is later converted.
     */
    private String lon;
    private String lat;
    private String occurDate;
    private String uniqueIdForMobile;
    /**
     * files, imgFileArray and soundFileArray are each a single String, so any list of files is
     * held as one packed value whose format this class neither imposes nor checks.
     */
    private String files;
    private String firstType;
    private String secondType;
    private String imgFileArray;
    private String soundFileArray;
    /**
     * The type ids sit beside firstType and secondType but are set independently; nothing keeps an
     * id and its matching name in step.
     */
    private String firstTypeId;
    private String secondTypeId;

    public IssueCacheEntity() {
    }

    /**
     * Sets only id; every other field stays null until its setter is called.
     */
    public IssueCacheEntity(Long id) {
        this.id = id;
    }

    /**
     * Assigns all 23 fields strictly by position; since 22 parameters share the String type,
     * swapping two arguments still compiles and silently stores each value in the wrong field, so
     * this order must match every caller.
     */
    public IssueCacheEntity(Long id, String userName, String subject, String occurOrgId, String issueKindId, String occurOrgInternalCode,
            String occurLocation, String mainCharacters, String issueContent, String relatePeopleCount, String isEmergency, String important,
            String lon, String lat, String occurDate, String uniqueIdForMobile, String files, String firstType, String secondType,
            String imgFileArray, String soundFileArray, String firstTypeId, String secondTypeId) {
        this.id = id;
        this.userName = userName;
        this.subject = subject;
        this.occurOrgId = occurOrgId;
        this.issueKindId = issueKindId;
        this.occurOrgInternalCode = occurOrgInternalCode;
        this.occurLocation = occurLocation;
        this.mainCharacters = mainCharacters;
        this.issueContent = issueContent;
        this.relatePeopleCount = relatePeopleCount;
        this.isEmergency = isEmergency;
        this.important = important;
        this.lon = lon;
        this.lat = lat;
        this.occurDate = occurDate;
        this.uniqueIdForMobile = uniqueIdForMobile;
        this.files = files;
        this.firstType = firstType;
        this.secondType = secondType;
        this.imgFileArray = imgFileArray;
        this.soundFileArray = soundFileArray;
        this.firstTypeId = firstTypeId;
        this.secondTypeId = secondTypeId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getOccurOrgId() {
        return occurOrgId;
    }

    public void setOccurOrgId(String occurOrgId) {
        this.occurOrgId = occurOrgId;
    }

    public String getIssueKindId() {
        return issueKindId;
    }

    public void setIssueKindId(String issueKindId) {
        this.issueKindId = issueKindId;
    }

    public String getOccurOrgInternalCode() {
        return occurOrgInternalCode;
    }

    public void setOccurOrgInternalCode(String occurOrgInternalCode) {
        this.occurOrgInternalCode = occurOrgInternalCode;
    }

    public String getOccurLocation() {
        return occurLocation;
    }

    public void setOccurLocation(String occurLocation) {
        this.occurLocation = occurLocation;
    }

    public String getMainCharacters() {
        return mainCharacters;
    }

    public void setMainCharacters(String mainCharacters) {
        this.mainCharacters = mainCharacters;
    }

    public String getIssueContent() {
        return issueContent;
    }

    public void setIssueContent(String issueContent) {
        this.issueContent = issueContent;
    }

    public String getRelatePeopleCount() {
        return relatePeopleCount;
    }

    public void setRelatePeopleCount(String relatePeopleCount) {
        this.relatePeopleCount = relatePeopleCount;
    }

    public String getIsEmergency() {
        return isEmergency;
    }

    public void setIsEmergency(String isEmergency) {
        this.isEmergency = isEmergency;
    }

    public String getImportant() {
        return important;
    }

    public void setImportant(String important) {
        this.important = important;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getOccurDate() {
        return occurDate;
    }

    public void setOccurDate(String occurDate) {
        this.occurDate = occurDate;
    }

    public String getUniqueIdForMobile() {
        return uniqueIdForMobile;
    }

    public void setUniqueIdForMobile(String uniqueIdForMobile) {
        this.uniqueIdForMobile = uniqueIdForMobile;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getFirstType() {
        return firstType;
    }

    public void setFirstType(String firstType) {
        this.firstType = firstType;
    }

    public String getSecondType() {
        return secondType;
    }

    public void setSecondType(String secondType) {
        this.secondType = secondType;
    }

    public String getImgFileArray() {
        return imgFileArray;
    }

    public void setImgFileArray(String imgFileArray) {
        this.imgFileArray = imgFileArray;
    }

    public String getSoundFileArray() {
        return soundFileArray;
    }

    public void setSoundFileArray(String soundFileArray) {
        this.soundFileArray = soundFileArray;
    }

    public String getFirstTypeId() {
        return firstTypeId;
    }

    public void setFirstTypeId(String firstTypeId) {
        this.firstTypeId = firstTypeId;
    }

    public String getSecondTypeId() {
        return secondTypeId;
    }

    public void setSecondTypeId(String secondTypeId) {
        this.secondTypeId = secondTypeId;
    }

}
