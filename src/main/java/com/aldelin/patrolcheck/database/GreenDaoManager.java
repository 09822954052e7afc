/*
 * Keeps one shared greenDAO database handle, master and session for the app, opened either on the
 * calling thread by initInBackground or on a background task by initInUI, which then tells an
 * optional listener. Opening goes through AldelinOpenHelper, whose create and upgrade callbacks
 * both call doDB. doDB either runs an SQL string array looked up by the target version or applies
 * steps chosen by the stored version, then passes the database to an optional IDataBaseInit hook.
 * getDb, getDaoMaster and getDaoSession return null until initialization has finished.
 */
package com.aldelin.patrolcheck.database;

import com.aldelin.patrolcheck.R;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.aldelin.mobile.library.GlobalApplication;
import com.aldelin.mobile.library.asyncTask.BdAsyncTask;
import com.aldelin.mobile.library.util.GlobalConstant;
import com.aldelin.mobile.library.util.RUtils;
import com.aldelin.mobile.library.util.Utils;
import com.aldelin.patrolcheck.database.greendao.CommonCheckTypeDao;
import com.aldelin.patrolcheck.database.greendao.DaoMaster;
import com.aldelin.patrolcheck.database.greendao.DaoSession;

/**
 *数据库管理操作类
 */
public class GreenDaoManager {


    /**
     * 数据初始化
     */
    public static interface IDataBaseInit{

        /**
         * Called from doDB only when the stored version was 0, meaning the database was just
         * created.
         */
        public void init(SQLiteDatabase db);

        /**
         * oldVersion is the version stored before the upgrade, e.g. 13 when the database moves to
         * 16.
         */
        public void upgrade(SQLiteDatabase db,int oldVersion);
    }

    public static interface IDataBaseInitListener{
        /**
         * success is true exactly when the task's result string is null, and errorMsg is that same
         * string.
         */
        public void inited(boolean success,String errorMsg);
    }

    /**
     * These three fields are set only by initInBackground, and each later call replaces them.
     */
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;

    /**
     * doDB reads this while the database opens, so it must be set before initialization for its
     * callbacks to run.
     */
    private IDataBaseInit mDataBaseInit;
    private IDataBaseInitListener listener;


    public void setListener(IDataBaseInitListener listener) {
        this.listener = listener;
    }

    public void setDataBaseInit(IDataBaseInit mDataBaseInit) {
        this.mDataBaseInit = mDataBaseInit;
    }


    /**
     * 初始化，会发起异步操作。
     */
    public void initInUI(){
        // The task is created once and reused by later calls.
        if(task == null){
            task = new InitTask();
        }

        // Skips the call while the earlier run is still marked as running, so repeated calls
        // during initialization do not open the database twice.
        if(!task.isRuning()){
            task.execute();
        }
    }

    /**
     * Blocks the calling thread, because getWritableDatabase runs the helper's onCreate or
     * onUpgrade whenever the stored version differs from SCHEMA_VERSION.
     */
    public void initInBackground(){
        AldelinOpenHelper helper = new AldelinOpenHelper(GlobalApplication.getInstance(),GlobalConstant.DB_NAME,null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    private static GreenDaoManager instance;
    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static GreenDaoManager getInstance() {

        if(instance == null) {
            synchronized (GreenDaoManager.class){
                if(instance == null){
                    instance = new GreenDaoManager();
                }
            }
        }
        return instance;
    }


    public SQLiteDatabase getDb() {
        return db;
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * If actions throws, the error is printed and the transaction ends without being marked
     * successful, so its changes roll back. A null database runs nothing.
     */
    protected void executeAsATransaction(SQLiteDatabase dataBase,Runnable actions) {
        if (dataBase != null) {
            dataBase.beginTransaction();

            try {
                actions.run();
                dataBase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }  finally {
                dataBase.endTransaction();
            }
        }
    }


    /**
     * Each statement runs on its own, so a failing one, such as adding a column that already
     * exists, is logged and the rest still run.
     */
    private void exeSqls(SQLiteDatabase dataBase,String[] sqls){
        for(String sql:sqls){
            try {
                dataBase.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Both helper callbacks pass bTransaction false, because SQLiteOpenHelper already wraps them
     * in a transaction and stores the new version itself.
     */
    private void doDB(SQLiteDatabase dataBase, int newVersion, boolean bTransaction){
        if (dataBase != null) {
            // Read before any change: 0 for a new database, otherwise the pre-upgrade version. It
            // selects both the switch branch and init versus upgrade.
            int version = dataBase.getVersion();
            if(bTransaction){
                dataBase.beginTransaction();
            }

            // For newVersion 16 this looks up an array resource named sql_upgrade_16. A result of
            // 0 means there is none. A found array replaces the whole switch, table creation
            // included.
            int arrayRsId = RUtils.getArrayRsId(R.class.getName(),"sql_upgrade_" + newVersion, 0);

            if(arrayRsId != 0){
                String[] sqls = Utils.getStringArray(arrayRsId);
                exeSqls(dataBase,sqls);
            }else {
                //通过版本更新到新版本。
                switch (version) {
                    case 1:
                    case 2:
                    case 3:
                        //将3.*以下的版本升级到3.0版本
                        updateV2(dataBase);
                        updateV3(dataBase);
                        break;
                    // A database at version 12 gains only FIRST_TYPE_ID. Version 13 gains
                    // SECOND_TYPE_ID and drops the common check table, and version 16 only drops
                    // it.
                    case 12:
                        updateV2(dataBase);
                        break;
                    case 13:
                        updateV3(dataBase);
                        updateV16(dataBase);
                        break;
                    case 16:
                        updateV16(dataBase);
                        break;
                    // Covers 0, a new database, and any version not listed. Tables are created
                    // with IF NOT EXISTS, so existing ones are kept.
                    default:

                        DaoMaster.createAllTables(dataBase, true);

                        initData(dataBase);
                        break;
                }
            }

            // The hook runs after the schema steps, so it sees the updated tables.
            if(mDataBaseInit != null){
                if(version ==0 ){
                    mDataBaseInit.init(dataBase);
                }else {
                    mDataBaseInit.upgrade(dataBase, version);
                }
            }

            // The commit and setVersion run only when doDB opened its own transaction. VACUUM runs
            // after endTransaction because SQLite rejects it inside a transaction.
            if(bTransaction){
                dataBase.setTransactionSuccessful();
                dataBase.setVersion(newVersion);
                dataBase.endTransaction();
                dataBase.execSQL("VACUUM");
            }
        }
    }

    /**
     * Has no statements, so the default branch only creates tables.
     */
    private void initData(SQLiteDatabase dataBase) {
    }

    /**
     * v3升级（包括）以前版本升级时需要的更新特殊sql语句
     */
    private void updateV2(SQLiteDatabase dataBase){
        if(dataBase != null){
            String sql1 = "alter table ISSUE_CACHE_ENTITY add column FIRST_TYPE_ID TEXT";
            try {
                dataBase.execSQL(sql1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateV3(SQLiteDatabase dataBase){
        if(dataBase != null){
            String sql2 = "alter table ISSUE_CACHE_ENTITY add column SECOND_TYPE_ID TEXT";
            try {
                dataBase.execSQL(sql2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除common_check表
     * @param dataBase
     */
    private void updateV16(SQLiteDatabase dataBase){
        // ifExists true avoids an error when the table is already absent.
        if(dataBase != null){
            CommonCheckTypeDao.dropTable(dataBase,true);
        }
    }

    /**
     * Sends both creation and upgrade into doDB instead of the base class behavior. The base
     * constructor fixes the version at SCHEMA_VERSION.
     */
    public class AldelinOpenHelper extends DaoMaster.OpenHelper {


        public AldelinOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);

            // At creation the stored version is 0, so unless a sql_upgrade array exists, doDB
            // takes the default branch and calls the hook's init.
            doDB(db,DaoMaster.SCHEMA_VERSION,false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // newVersion equals SCHEMA_VERSION here. oldVersion is not passed on because doDB
            // reads the stored version itself.
            doDB(db, newVersion, false);
        }


    }

    private InitTask task;

    /**
     * Opens the database on a worker thread and reports to the listener afterwards. The result
     * string is always null.
     */
    private class InitTask extends BdAsyncTask<Void, Void, String> {

        /**
         * Set true in doInBackground and false in onPostExecute; initInUI reads it.
         */
        boolean bRuning = false;
        public InitTask() {
            setSelfExecute(true);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            bRuning = true;
            initInBackground();
            return null;
        }

        @Override
        protected void onPostExecute(String err) {
            if(listener!= null){
                listener.inited(err==null,err);
            }
            bRuning = false;
        }

        public boolean isRuning(){
            return bRuning;
        }

    }
}
