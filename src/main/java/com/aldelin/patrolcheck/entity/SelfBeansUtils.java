package com.aldelin.patrolcheck.entity;

import java.lang.reflect.Method;

/**
 * 实体类反射工具
 */
public class SelfBeansUtils {

    /**
     * 首字母大写
     */
    public static String updateFrist(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * 调用bean的get(或is)方法取值，没有该方法或调用失败时返回null
     */
    public static Object getter(Object bean, String name) {
        if (bean == null || name == null) {
            return null;
        }
        Method method;
        try {
            method = bean.getClass().getMethod("get" + name);
        } catch (NoSuchMethodException e) {
            try {
                method = bean.getClass().getMethod("is" + name);
            } catch (NoSuchMethodException e1) {
                return null;
            }
        }
        try {
            return method.invoke(bean);
        } catch (Exception e) {
            return null;
        }
    }
}
