package com.aldelin.patrolcheck.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * 本地数据库（非greenDAO）操作基类，表结构由DBUtil创建
 */
public abstract class AbstractDB {

    private static final String DB_NAME = "patrol_local.db";
    private static final int DB_VERSION = 1;
    private static DBUtil dbUtil;

    protected AbstractDB(Context context) {
        synchronized (AbstractDB.class) {
            if (dbUtil == null) {
                dbUtil = new DBUtil(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
            }
        }
    }

    protected long insert(String table, String nullColumnHack, ContentValues values) {
        return dbUtil.getWritableDatabase().insert(table, nullColumnHack, values);
    }

    protected int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return dbUtil.getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    protected int delete(String table, String whereClause, String[] whereArgs) {
        return dbUtil.getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    protected Cursor query(String sql, String[] selectionArgs) {
        return dbUtil.getReadableDatabase().rawQuery(sql, selectionArgs);
    }
}
