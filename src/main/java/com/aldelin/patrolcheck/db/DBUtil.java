package com.aldelin.patrolcheck.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Builds the schema inline on first create, then on upgrade runs one script per version step from
 * assets/schema/.
 */
public class DBUtil extends SQLiteOpenHelper {
    private static final String sql = "schema.sql";
    private Context context;

    public DBUtil(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        executeSchema(db, sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            int changeCnt = newVersion - oldVersion;
            for (int i = 0; i < changeCnt; i++) {
                // Upgrading from 2 to 4 runs update3_0.sql, then update4_0.sql, in that order. A
                // downgrade or equal version runs nothing.
                String schemaName = "update" + String.valueOf(oldVersion + i + 1)
                        + "_0.sql";
                executeSchema(db, schemaName);
            }
        }
    }

    private void executeSchema(SQLiteDatabase db, String schemaName) {
        // The name schema.sql selects the inline CREATE statements. No asset file is read for it.
        if (schemaName.equals(sql)) {
            String sql = "CREATE TABLE [listdata] ( "
                    + "[detail_level] INTEGER, "
                    + "[display_name] TEXT, "
                    + "[parent_id] INTEGER, "
                    + "[user_id] INTEGER " + " );";

            db.execSQL(sql);
            db.execSQL("CREATE TABLE [contact] ( [user_id] INTEGER, [user_name] TEXT );");
        } else {
            BufferedReader buff = null;
            try {
                buff = new BufferedReader(new InputStreamReader(context
                        .getAssets().open("schema/" + schemaName)));
                String readLine = "";
                String content = "";
                // statements may span several lines and end with ';'
                while ((readLine = buff.readLine()) != null) {
                    content += readLine + "\n";

                    // A statement runs only when a line ends with ';'. Text after the last such
                    // line is never executed.
                    if (readLine.trim().endsWith(";")) {
                        db.execSQL(content);
                        content = "";
                    }
                }
                buff.close();
            } catch (IOException e) {
                e.fillInStackTrace();
            } finally {
                if (buff != null) {
                    try {
                        buff.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
}
