package com.aldelin.patrolcheck.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 检查记录列表（分页）
 */
public class SafeCheckListData extends com.aldelin.mobile.library.pojo.BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int page;
    private int records;
    private List<SafeCheckData> rows;
    private int total;

    public int getPage() {
        return page;
    }

    public int getRecords() {
        return records;
    }

    public List<SafeCheckData> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    /**
     * 一条检查记录
     */
    public static class SafeCheckData implements Serializable {

        private static final long serialVersionUID = 1L;
        private int id;
        private String checkDate;
        private String checkUserNames;
        private boolean isQualified;
        private int rectifyState;
        private String checkModuleDetailName;
        private CheckType checkType;
        private RiskLevel riskLevel;
        private SafetyCheckBasics safetyCheckBasics;
        private Org org;

        public int getId() {
            return id;
        }

        public String getCheckDate() {
            return checkDate;
        }

        public String getCheckUserNames() {
            return checkUserNames;
        }

        public boolean getIsQualified() {
            return isQualified;
        }

        /**
         * @return 1 部分整改, 2 全部整改, 其他 未整改
         */
        public int getRectifyState() {
            return rectifyState;
        }

        public String getCheckModuleDetailName() {
            return checkModuleDetailName;
        }

        public CheckType getCheckType() {
            return checkType;
        }

        public RiskLevel getRiskLevel() {
            return riskLevel;
        }

        public SafetyCheckBasics getSafetyCheckBasics() {
            return safetyCheckBasics;
        }

        public Org getOrg() {
            return org;
        }

    }

    /**
     * 被检查单位
     */
    public static class SafetyCheckBasics implements Serializable {

        private static final long serialVersionUID = 1L;
        private int id;
        private String companyName;
        private String companyAddr;
        private String lastCheckTime;
        private RiskLevel lastRiskLevel;
        private double latitude;
        private double longitude;
        private Org org;
        private CompanyType companyType;
        private String orgNo;
        private String remark;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyAddr() {
            return companyAddr;
        }

        public String getLastCheckTime() {
            return lastCheckTime;
        }

        public RiskLevel getLastRiskLevel() {
            return lastRiskLevel;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public Org getOrg() {
            return org;
        }

        public CompanyType getCompanyType() {
            return companyType;
        }

        public String getOrgNo() {
            return orgNo;
        }

        public String getRemark() {
            return remark;
        }

    }

}
