/*
 * Carries one page of company results: paging counters alongside a list of CompanyData rows. Each
 * row bundles a company's name, address, type, org, last check time, last risk level and an
 * important-place id and type. Every accessor stores or returns its value unchanged, so nothing
 * ties page, records or total to the size of rows.
 */
package com.aldelin.patrolcheck.pojo;

import java.io.Serializable;
import java.util.List;

public class CompanyListData extends com.aldelin.mobile.library.pojo.BaseModel implements Serializable {

    /**
     * Declared explicitly so the serialized identity does not shift when fields are added.
     */
    private static final long serialVersionUID = 1L;
    private int page;
    private int records;
    /**
     * Stored by reference as given and null until set, so callers need a null check before
     * iterating.
     */
    private List<CompanyData> rows;
    private int total;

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

    public void setRows(List<CompanyData> rows) {
        this.rows = rows;
    }

    public List<CompanyData> getRows() {
        return rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Static nested, so rows can be created without an enclosing page object.
     */
    public static class CompanyData {

        private String companyAddr;
        private String companyName;
        private CompanyType companyType;
        /**
         * Primitive, like importantPlaceId, so it reads as 0 when never set.
         */
        private int id;


        /**
         * Stored as a string with no parsing, so its format is whatever was supplied.
         */
        private String lastCheckTime;
        private RiskLevel lastRiskLevel;
        /**
         * The org object and orgNo are separate fields, and no link is kept between them.
         */
        private Org org;
        private String orgNo;
        private int importantPlaceId;
        /**
         * Kept independently of importantPlaceTypeStr; setting one never updates the other, so
         * both must be filled if both are read.
         */
        private String importantPlaceType;
        private String importantPlaceTypeStr;

        public int getImportantPlaceId() {
            return importantPlaceId;
        }

        public void setImportantPlaceId(int importantPlaceId) {
            this.importantPlaceId = importantPlaceId;
        }

        public String getImportantPlaceType() {
            return importantPlaceType;
        }

        public void setImportantPlaceType(String importantPlaceType) {
            this.importantPlaceType = importantPlaceType;
        }

        public String getImportantPlaceTypeStr() {
            return importantPlaceTypeStr;
        }

        public void setImportantPlaceTypeStr(String importantPlaceTypeStr) {
            this.importantPlaceTypeStr = importantPlaceTypeStr;
        }

        public void setCompanyAddr(String companyAddr) {
            this.companyAddr = companyAddr;
        }

        public String getCompanyAddr() {
            return companyAddr;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyType(CompanyType companyType) {
            this.companyType = companyType;
        }

        public CompanyType getCompanyType() {
            return companyType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setLastCheckTime(String lastCheckTime) {
            this.lastCheckTime = lastCheckTime;
        }

        public String getLastCheckTime() {
            return lastCheckTime;
        }

        public void setLastRiskLevel(RiskLevel lastRiskLevel) {
            this.lastRiskLevel = lastRiskLevel;
        }

        public RiskLevel getLastRiskLevel() {
            return lastRiskLevel;
        }

        public void setOrg(Org org) {
            this.org = org;
        }

        public Org getOrg() {
            return org;
        }

        public void setOrgNo(String orgNo) {
            this.orgNo = orgNo;
        }

        public String getOrgNo() {
            return orgNo;
        }

    }

}
