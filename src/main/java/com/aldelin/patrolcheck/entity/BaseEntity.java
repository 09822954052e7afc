/*
 * Base for request entities that turns a subclass's own fields into a flat String-to-String map,
 * such as parameters for a request. Each field name becomes a key, optionally qualified by prefix,
 * and its value is read through SelfBeansUtils.getter. Only Long, Integer, Double, Boolean and
 * non-empty String values are kept.
 */
package com.aldelin.patrolcheck.entity;

import com.aldelin.mobile.library.util.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * An empty prefix produces bare keys.
     */
    public String prefix = "";

    /**
     * getDeclaredFields covers only the runtime class's own fields, so inherited fields such as
     * this prefix are not included; for a subclass, the map holds just that subclass's fields.
     * Example: prefix "user" and field userName = "a" give the entry "user.userName" -> "a". Field
     * order in the map is not defined.
     */
    public HashMap<String, String> changeEntityToMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        Field[] fileds = this.getClass().getDeclaredFields();
        List<String> commitKeys = new ArrayList<String>();
        for (int i = 0; i < fileds.length; i++) {
            Field filed = fileds[i];
            String key = this.getPrefix();
            if (!StringUtils.isEmpty(key))
                key += ".";
            key += filed.getName();

            // The value is read through SelfBeansUtils.getter with the field name run through
            // updateFrist, rather than through the field itself.
            Object ret = SelfBeansUtils.getter(this, SelfBeansUtils.updateFrist(filed.getName()));
            // 按属性值的类型转换为字符串
            if (ret != null) {
                // Nulls, empty strings and any other type, such as nested objects or Date, are
                // skipped. Numbers and booleans are kept even at zero or false; for example,
                // Integer 0 becomes "0".
                if (ret instanceof Long) {
                    map.put(key, ret + "");
                    commitKeys.add(key);
                } else if (ret instanceof Integer) {
                    map.put(key, ret + "");
                    commitKeys.add(key);
                } else if (ret instanceof Double) {
                    map.put(key, ret + "");
                    commitKeys.add(key);
                } else if (ret instanceof String) {
                    if (!StringUtils.isEmpty((String) ret)) {
                        map.put(key, (String) ret);
                        commitKeys.add(key);
                    }
                } else if (ret instanceof Boolean) {
                    map.put(key, ret + "");
                    commitKeys.add(key);
                }
            }
        }
        return map;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }


}
