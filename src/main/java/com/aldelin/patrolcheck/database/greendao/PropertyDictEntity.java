package com.aldelin.patrolcheck.database.greendao;

/**
 * 数据字典缓存实体类（propertyData为字典项的json数组）
 */
public class PropertyDictEntity {

    private Long id;
    private String propertyName;
    private String propertyData;

    public PropertyDictEntity() {
    }

    public PropertyDictEntity(Long id) {
        this.id = id;
    }

    public PropertyDictEntity(Long id, String propertyName, String propertyData) {
        this.id = id;
        this.propertyName = propertyName;
        this.propertyData = propertyData;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyData() {
        return propertyData;
    }

    public void setPropertyData(String propertyData) {
        this.propertyData = propertyData;
    }
}
