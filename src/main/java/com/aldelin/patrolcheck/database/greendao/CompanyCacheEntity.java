package com.aldelin.patrolcheck.database.greendao;

/**
 * 用于缓存新增单位时已填写的内容
 */
public class CompanyCacheEntity {

    private Long id;
    private String company_name;
    private String company_addr;
    private String org_no;
    private String org_name;
    private String property_name;
    private Long property_id;
    private Integer org_id;
    private Double latitude;
    private Double longitude;

    public CompanyCacheEntity() {
    }

    public CompanyCacheEntity(Long id) {
        this.id = id;
    }

    public CompanyCacheEntity(Long id, String company_name, String company_addr, String org_no, String org_name, String property_name, Long property_id, Integer org_id, Double latitude, Double longitude) {
        this.id = id;
        this.company_name = company_name;
        this.company_addr = company_addr;
        this.org_no = org_no;
        this.org_name = org_name;
        this.property_name = property_name;
        this.property_id = property_id;
        this.org_id = org_id;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_addr() {
        return company_addr;
    }

    public void setCompany_addr(String company_addr) {
        this.company_addr = company_addr;
    }

    public String getOrg_no() {
        return org_no;
    }

    public void setOrg_no(String org_no) {
        this.org_no = org_no;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getProperty_name() {
        return property_name;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }

    public Long getProperty_id() {
        return property_id;
    }

    public void setProperty_id(Long property_id) {
        this.property_id = property_id;
    }

    public Integer getOrg_id() {
        return org_id;
    }

    public void setOrg_id(Integer org_id) {
        this.org_id = org_id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
