/*
 * Stores and reads ListData.Details records in the listdata table through query, insert and delete
 * helpers inherited from AbstractDB. Each Details becomes ContentValues and is inserted as its own
 * row; getListInfo builds a select filtered by level and optionally parent, then turns each row
 * back into a Details. Rows can be removed all at once or by user id.
 */
package com.aldelin.patrolcheck.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.aldelin.patrolcheck.pojo.ListData;

import java.util.ArrayList;
import java.util.List;

public class ListDataDB extends AbstractDB {

    private static final String TABLE_NAME = "listdata";
    private static final String FIELDS = "detail_level,display_name,parent_id,user_id";
    public ListDataDB(Context context) {
        super(context);
    }

    /**
     * A null list is ignored; each item is inserted on its own and addStudent's result is not
     * checked, so a failed insert does not stop the loop.
     */
    public void addStudentList(List<ListData.Details> details) {
        if (details != null) {
            for (ListData.Details info : details) {
                addStudent(info);
            }
        }
    }

    public ArrayList<ListData.Details> getListInfo(int detail_level,int parent_id) {
        Cursor c = getFirstCursor(detail_level,parent_id);
        ArrayList<ListData.Details> arrayDetails = new ArrayList<ListData.Details>();

        if (c != null) {
            // The finally closes the cursor even if reading a row throws; a null cursor yields an
            // empty list, not null.
            try {
                while (c.moveToNext()) {
                    ListData.Details details = fetchDataFromCursor(c);
                    arrayDetails.add(details);
                }
            } finally {
                c.close();
            }
        }
        return arrayDetails;
    }

    private Cursor getFirstCursor(int detail_level,int parent_id) {

        String sql = "select detail_level, display_name, parent_id, user_id from listdata";
        // A level of 0 or less means no filter, and parent_id only narrows a level filter: (2, 5)
        // adds "where detail_Level =2 and parent_id =5", (2, 0) filters by level only, and (0, 5)
        // returns every row.
        if (detail_level > 0) {
            if (parent_id > 0) {
                sql = sql + " where detail_Level =" + detail_level + " and parent_id =" + parent_id;
            } else {
                sql = sql + " where detail_Level =" + detail_level;
            }
        }
        return query(sql, null);
    }

    private ContentValues add(ListData.Details info) {
        ContentValues values = null;
        if (info != null) {
            values = new ContentValues();
            // SQLite matches column names case-insensitively, so detail_Level and display_Name
            // reach detail_level and display_name; user_id receives the Details id.
            values.put("detail_Level", info.getDetailLevel());
            values.put("display_Name", info.getDisplayName());
            values.put("parent_id", info.getParentId());
            values.put("user_id", info.getId());
        }
        return values;
    }

    private boolean addStudent(ListData.Details info) {
        ContentValues v = add(info);
        long result = insert("listdata", null, v);
        return result > 0;
    }

    private ListData.Details fetchDataFromCursor(Cursor cursor) {
        ListData.Details info = new ListData.Details();
        // Columns are looked up by name, so this relies on the select in getFirstCursor naming all
        // four.
        info.setDetailLevel(cursor.getInt(cursor.getColumnIndex("detail_level")));
        info.setDisplayName(cursor.getString(cursor.getColumnIndex("display_name")));
        info.setParentId(cursor.getInt(cursor.getColumnIndex("parent_id")));
        info.setId(cursor.getInt(cursor.getColumnIndex("user_id")));
        return info;
    }

    public boolean clearAll() {
        // A null where clause removes every row; false means the table was already empty.
        int result = delete("listdata", null, null);
        return result > 0;
    }

    public boolean deleteClass(long studentId) {
        // The id is bound as a string argument rather than joined into the SQL; true means at
        // least one row was removed.
        int result = delete("listdata", " user_id=?", new String[] {
                String.valueOf(studentId)
        });

        return result > 0;
    }

}
