/*
 * Walks an object's class hierarchy and, for each SourceClass field declared in an annotated
 * class, builds a fully qualified class name, instantiates that class and stores the instance in
 * the field. initAnnotationClass(Object) starts the walk with the runtime class name, which stays
 * fixed while superclasses are visited, so name mapping tries the concrete class first and the
 * declaring class second. Failures are logged and leave the field unchanged.
 */
package com.aldelin.mobile.library.controller;

import android.text.TextUtils;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.log.Debug;
import com.aldelin.mobile.library.util.GlobalVariable;

import java.lang.reflect.Field;

public class SourceClassController {

    /**
     * Only annotated classes have their own declared fields scanned, but the recursion climbs
     * every superclass up to Object regardless.
     */
    public static void initAnnotationClass(Class<?> cls, String ClidClassName, Object obj) {
        if (cls.isAnnotationPresent(SourceClass.class)) {
            Field[] fields = cls.getDeclaredFields();
            for (Field mField : fields) {
                initAnnotationField2(cls, ClidClassName, obj, mField);
            }
        }
        if (cls.getSuperclass() != null) {
            initAnnotationClass(cls.getSuperclass(), ClidClassName, obj);
        }
    }

    public static void initAnnotationClass(Object obj) {
        initAnnotationClass(obj.getClass(), obj.getClass().getName(), obj);
    }

    private static void initAnnotationField2(Class<?> childClass, String ClidClassName, Object childObj, Field fs) {
        if (fs.isAnnotationPresent(SourceClass.class)) {
            SourceClass mSourceClass = fs.getAnnotation(SourceClass.class);
            if (mSourceClass != null) {
                fs.setAccessible(true);
                String tagertClassName = "";
                String oldpackageName = null;
                String oldPackagePath = null;
                try {
                    // Example: with SourcePackageName plus SETTING_AREA equal to P, className Foo
                    // and .Foo both give P.Foo.
                    if (!mSourceClass.samePackage()) {//有指定类路径
                        tagertClassName = GlobalApplication.SourcePackageName + GlobalVariable.SETTING_AREA;
                        if (mSourceClass.className().startsWith(".")) {
                            tagertClassName = tagertClassName + mSourceClass.className();
                        } else {
                            tagertClassName = tagertClassName + "." + mSourceClass.className();
                        }
                    } else {//默认常规
                        oldpackageName = GlobalApplication.getInstance().getPackageName() + ".common";
                        oldPackagePath = GlobalApplication.SourcePackageName + GlobalVariable.SETTING_AREA;
                        // Example: a runtime class named <package>.common.x.Main becomes P.x.Main,
                        // then P.x.MainController, or P.x.<className> when a name is given.
                        tagertClassName = ClidClassName.replace(oldpackageName, oldPackagePath);
                        if (TextUtils.isEmpty(mSourceClass.className())) {
                            tagertClassName = tagertClassName + "Controller";
                        } else {
                            tagertClassName = tagertClassName.substring(0, tagertClassName.lastIndexOf(".") + 1) + mSourceClass.className();
                        }
                        try {
                            // Checks only that the class exists; on ClassNotFoundException the
                            // same mapping is redone with the class that declares the field, so
                            // inherited fields can resolve beside their base class.
                            Class<?> cls = Class.forName(tagertClassName);
                            cls.getClass().getName();
                        } catch (ClassNotFoundException e) {
                            Debug.print("找不到目标class: " + tagertClassName);
                            //如果找不到的话，那么改用声明该字段的类名继续找
                            tagertClassName = childClass.getName().replace(oldpackageName, oldPackagePath);
                            if (TextUtils.isEmpty(mSourceClass.className())) {
                                tagertClassName = tagertClassName + "Controller";
                            } else {
                                tagertClassName = tagertClassName.substring(0, tagertClassName.lastIndexOf(".") + 1) + mSourceClass.className();
                            }
                        }
                    }
                    // Instantiates through the no-argument constructor; a second lookup failure
                    // reaches the first handler, while a missing constructor or an incompatible
                    // field type reaches the generic one.
                    fs.set(childObj, Class.forName(tagertClassName).newInstance());
                } catch (ClassNotFoundException e2) {
                    Debug.print("找不到目标class: " + tagertClassName);
                } catch (Exception e) {
                    Debug.Log(e);
                }
            }
        }
    }
}
