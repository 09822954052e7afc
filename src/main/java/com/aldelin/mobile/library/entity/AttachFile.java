package com.aldelin.mobile.library.entity;

public class AttachFile extends BaseDomain {
    public static final long IMAGE = 0;
    public static final long RECORD = 1;

    private static final long serialVersionUID = 1L;
    private String fileName;
    private Long attachType;
    private String physicsFullFileName;
    private String thumbnailImgUrl;
    private String informationId;
    private String fileData;
    String fileActualUrl;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Long getAttachType() {
        return attachType;
    }

    public void setAttachType(Long attachType) {
        this.attachType = attachType;
    }

    public String getPhysicsFullFileName() {
        return physicsFullFileName;
    }

    public void setPhysicsFullFileName(String physicsFullFileName) {
        this.physicsFullFileName = physicsFullFileName;
    }

    public String getThumbnailImgUrl() {
        return thumbnailImgUrl;
    }

    public void setThumbnailImgUrl(String thumbnailImgUrl) {
        this.thumbnailImgUrl = thumbnailImgUrl;
    }

    public String getInformationId() {
        return informationId;
    }

    public void setInformationId(String informationId) {
        this.informationId = informationId;
    }

    public String getFileData() {
        return fileData;
    }

    public void setFileData(String fileData) {
        this.fileData = fileData;
    }

    public String getFileActualUrl() {
        return fileActualUrl;
    }

    public void setFileActualUrl(String fileActualUrl) {
        this.fileActualUrl = fileActualUrl;
    }

}
