/*
 * Holds the fields of a company to be added and turns them into request parameters whose keys
 * carry the safetyCheckBasics prefix. changeEntityToMap starts from the map built by BaseEntity
 * and reshapes it. The grid id moves to a nested org.id key, falling back to the organization
 * cached in DataCache. The company type is sent as its dictionary id, and zero coordinates are
 * dropped. The other members are plain accessors.
 */
package com.aldelin.patrolcheck.entity;

import com.aldelin.mobile.library.entity.PropertyDict;
import com.aldelin.mobile.library.util.StringUtils;
import com.aldelin.patrolcheck.cach.DataCache;

import java.util.HashMap;

public class AddCompanyRequest extends BaseEntity {
    public String id;
    //公司名称
    public String companyName;
    //公司地址
    public String companyAddr;
    //组织机构代码
    public String orgNo;
    //公司类型
    public PropertyDict propertyDict;
    //所属网格
    public String orgId;
    public double longitude;//经度
    public double latitude;//纬度

    @Override
    public HashMap<String, String> changeEntityToMap() {
        HashMap<String, String> map = super.changeEntityToMap();
        String tmpOorgId = orgId;
        // An empty or "0" grid id means none was chosen, so the cached organization's id is used.
        // If nothing is cached, the empty or "0" value is still sent.
        if (StringUtils.isEmpty(tmpOorgId) || "0".equals(tmpOorgId)) {
            if (DataCache.SafeCheckCategory.getOrganization() != null)
                tmpOorgId = DataCache.SafeCheckCategory.getOrganization().getId().toString();
        }
        // The flat orgId entry is swapped for org.id, so the grid goes out as a nested reference.
        map.remove("safetyCheckBasics.orgId");
        map.put("safetyCheckBasics.org.id", tmpOorgId);

        // With no type selected, no companyType key is added at all.
        if (propertyDict != null) {
            map.put("safetyCheckBasics.companyType.id", propertyDict.getId() + "");
        }
        // unset coordinates are not sent; doubles are rendered as "0.0"
        if ("0".equals(map.get("safetyCheckBasics.latitude")) || "0.0".equals(map.get("safetyCheckBasics.latitude"))) {
            map.remove("safetyCheckBasics.latitude");
        }
        // Longitude follows the same rule as latitude: 0 renders as "0.0" and is removed, while a
        // real value such as 116.39 stays.
        if ("0".equals(map.get("safetyCheckBasics.longitude")) || "0.0".equals(map.get("safetyCheckBasics.longitude"))) {
            map.remove("safetyCheckBasics.longitude");
        }
        return map;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * The keys edited in changeEntityToMap are spelled out in full. If setPrefix changes this
     * value, those edits look for keys that no longer match.
     */
    public String prefix = "safetyCheckBasics";

    @Override
    public String getPrefix() {
        return prefix;
    }

    @Override
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddr() {
        return companyAddr;
    }

    public void setCompanyAddr(String companyAddr) {
        this.companyAddr = companyAddr;
    }

    public String getOrgNo() {
        return orgNo;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
    }

    public PropertyDict getPropertyDict() {
        return propertyDict;
    }

    public void setPropertyDict(PropertyDict mPropertyDict) {
        this.propertyDict = mPropertyDict;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
