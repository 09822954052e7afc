package com.aldelin.patrolcheck.pojo;

import com.aldelin.mobile.library.devices.camera.photo.PhotoItem;
import com.aldelin.mobile.library.framework.internet.URLManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查记录详情
 */
public class SafeCheckDetailData extends com.aldelin.mobile.library.pojo.BaseModel {

    private static final long serialVersionUID = 1L;
    private int id;
    private String checkDate;
    private String rectificationDate;
    private String checkUserNames;
    private String noSysCheckUsers;
    private List<ModuleDetailInspections> moduleDetailInspections;
    private List<AttachList> attachList;
    private SafetyCheckBasics safetyCheckBasics;
    private SafetyCheckModuleDetail oneModuleDetail;
    private SafetyCheckModuleDetail twoModuleDetail;
    private CheckType checkType;
    private RiskLevel riskLevel;

    public int getId() {
        return id;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public String getRectificationDate() {
        return rectificationDate;
    }

    public String getCheckUserNames() {
        return checkUserNames;
    }

    public String getNoSysCheckUsers() {
        return noSysCheckUsers;
    }

    public List<ModuleDetailInspections> getModuleDetailInspections() {
        return moduleDetailInspections;
    }

    public List<AttachList> getAttachList() {
        return attachList;
    }

    public SafetyCheckBasics getSafetyCheckBasics() {
        return safetyCheckBasics;
    }

    public SafetyCheckModuleDetail getOneModuleDetail() {
        return oneModuleDetail;
    }

    public SafetyCheckModuleDetail getTwoModuleDetail() {
        return twoModuleDetail;
    }

    public CheckType getCheckType() {
        return checkType;
    }

    public RiskLevel getRiskLevel() {
        return riskLevel;
    }

    /**
     * 被检查单位
     */
    public static class SafetyCheckBasics {

        private String companyName;

        public String getCompanyName() {
            return companyName;
        }

    }

    /**
     * 检查项（一级、二级分类或三级隐患项）
     */
    public static class SafetyCheckModuleDetail {

        private String displayName;
        private boolean isInput;

        public String getDisplayName() {
            return displayName;
        }

        public boolean getIsInput() {
            return isInput;
        }

    }

    /**
     * 发现的隐患项
     */
    public static class ModuleDetailInspections {

        private SafetyCheckModuleDetail safetyCheckModuleDetail;
        private String checkName;
        private String parentDisplayName;
        private List<AttachList> attachList;
        /** 界面上显示的图片，不来自服务端 */
        private transient ArrayList<PhotoItem> photoList;

        public SafetyCheckModuleDetail getSafetyCheckModuleDetail() {
            return safetyCheckModuleDetail;
        }

        public String getCheckName() {
            return checkName;
        }

        public String getParentDisplayName() {
            return parentDisplayName;
        }

        public List<AttachList> getAttachList() {
            return attachList;
        }

        /**
         * 第一次取时由附件列表生成
         */
        public ArrayList<PhotoItem> getPhotoList() {
            if (photoList == null) {
                photoList = new ArrayList<PhotoItem>();
                if (attachList != null) {
                    for (AttachList attach : attachList) {
                        PhotoItem photo = new PhotoItem();
                        photo.setFileName(attach.getFileName());
                        photo.setPhotoID(attach.getId());
                        photo.setPhotoPath(URLManager.getRealUrl(attach.getFileUrl()));
                        photoList.add(photo);
                    }
                }
            }
            return photoList;
        }

        public void setPhotoList(ArrayList<PhotoItem> photoList) {
            this.photoList = photoList;
        }

    }

    /**
     * 附件
     */
    public static class AttachList {

        private int id;
        private String fileName;
        private String fileUrl;

        public int getId() {
            return id;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

    }

}
