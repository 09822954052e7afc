/*
 * Stores users in a "contact" table as user_id and user_name pairs through inherited insert,
 * update, delete and query helpers. Adding tries an insert first and, when none is reported,
 * updates rows sharing the user's name. Reads turn each selected row into a User holding only the
 * name.
 */
package com.aldelin.patrolcheck.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.aldelin.patrolcheck.pojo.User;

import java.util.ArrayList;
import java.util.List;

public class PatrolDb extends AbstractDB {

	private static final String TABLE_NAME = "contact";
	private static final String FIELDS = "user_id, user_name";
	public PatrolDb(Context context) {
		super(context);
	}

	/**
	 * A null list is ignored, and failed adds go unreported.
	 */
	public void addStudentList(List<User> loginUserInfo, int userid) {
		if (loginUserInfo != null) {
			for (User info : loginUserInfo) {
				addStudent(info, userid);
			}
		}
	}

	public boolean addStudent(User info, int userid) {
		boolean result = false;
		// A userid of zero or less returns false with no write. Example: "Ann" with userid 5
		// inserts (5, "Ann"); if insert returns 0 or less, rows named "Ann" get user_id 5.
		if (userid > 0) {
			ContentValues v = add(info, userid);
			long insertResult = insert("contact", null, v);
			if (insertResult > 0) {
				result = true;
			}
			if (!result) {
				result = updateStudent(v, userid, info.getName());
			}
		}
		return result;
	}

	public boolean updateStudent(ContentValues v, int userid, String string) {
		boolean result = false;
		if (userid > 0) {
			// Every row with that name is updated.
			String where = "user_name=?";
			String[] args = { String.valueOf(string) };
			int count = update("contact", v, where, args);
			if (count > 0) {
				result = true;
			}
		}
		return result;
	}

	private ContentValues add(User info, int userid) {
		ContentValues values = null;
		if (info != null) {
			values = new ContentValues();
			values.put("user_id", userid);
			values.put("user_name", info.getName());
		}
		return values;
	}

	public boolean delStudentList(int userid) {
		if (userid > 0) {
			int result = -1;
			// True only when at least one row with this user_id was deleted.
			result = delete("contact", "user_id=?", new String[] { ""
					+ userid });
			return result > 0;
		}
		return false;
	}

	public boolean updateStudent(ContentValues v, int userid, long studentId) {
		boolean result = false;
		if (userid > 0) {
			String where = "user_id=?";
			// The row is chosen by studentId; userid only gates the call.
			String[] args = { String.valueOf(studentId) };
			int count = update("contact", v, where, args);
			if (count > 0) {
				result = true;
			}
		}
		return result;
	}

	public List<User> getAllStudentInfo() {
		Cursor c = getAllStudentCursor();
		List<User> students = new ArrayList<User>();
		if (c != null) {
			try {
				while (c.moveToNext()) {
					User info = fetchDataFromCursor(c);
					students.add(info);
				}
			} finally {
				// Released even if reading a row throws.
				c.close();
			}
		}
		return students;
	}

	private User fetchDataFromCursor(Cursor cursor) {
		User student = new User();
		// user_id is selected but not copied.
		student.setName(cursor.getString(cursor
				.getColumnIndex("user_name")));
		return student;
	}

	private Cursor getAllStudentCursor() {
		String sql = "select " + FIELDS + " from " + TABLE_NAME;
		return query(sql, null);
	}
}
