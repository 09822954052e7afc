package com.aldelin.patrolcheck.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class CompanyCacheEntityDao extends AbstractDao<CompanyCacheEntity, Long> {

    public static final String TABLENAME = "COMPANY_CACHE_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Company_name = new Property(1, String.class, "company_name", false, "COMPANY_NAME");
        public final static Property Company_addr = new Property(2, String.class, "company_addr", false, "COMPANY_ADDR");
        public final static Property Org_no = new Property(3, String.class, "org_no", false, "ORG_NO");
        public final static Property Org_name = new Property(4, String.class, "org_name", false, "ORG_NAME");
        public final static Property Property_name = new Property(5, String.class, "property_name", false, "PROPERTY_NAME");
        public final static Property Property_id = new Property(6, Long.class, "property_id", false, "PROPERTY_ID");
        public final static Property Org_id = new Property(7, Integer.class, "org_id", false, "ORG_ID");
        public final static Property Latitude = new Property(8, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(9, Double.class, "longitude", false, "LONGITUDE");
    };

    public CompanyCacheEntityDao(DaoConfig config) {
        super(config);
    }

    public CompanyCacheEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'COMPANY_CACHE_ENTITY' ("
                + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," // 0: id
                + "'COMPANY_NAME' TEXT," // 1: company_name
                + "'COMPANY_ADDR' TEXT," // 2: company_addr
                + "'ORG_NO' TEXT," // 3: org_no
                + "'ORG_NAME' TEXT," // 4: org_name
                + "'PROPERTY_NAME' TEXT," // 5: property_name
                + "'PROPERTY_ID' INTEGER," // 6: property_id
                + "'ORG_ID' INTEGER," // 7: org_id
                + "'LATITUDE' REAL," // 8: latitude
                + "'LONGITUDE' REAL);"); // 9: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMPANY_CACHE_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CompanyCacheEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String company_name = entity.getCompany_name();
        if (company_name != null) {
            stmt.bindString(2, company_name);
        }

        String company_addr = entity.getCompany_addr();
        if (company_addr != null) {
            stmt.bindString(3, company_addr);
        }

        String org_no = entity.getOrg_no();
        if (org_no != null) {
            stmt.bindString(4, org_no);
        }

        String org_name = entity.getOrg_name();
        if (org_name != null) {
            stmt.bindString(5, org_name);
        }

        String property_name = entity.getProperty_name();
        if (property_name != null) {
            stmt.bindString(6, property_name);
        }

        Long property_id = entity.getProperty_id();
        if (property_id != null) {
            stmt.bindLong(7, property_id);
        }

        Integer org_id = entity.getOrg_id();
        if (org_id != null) {
            stmt.bindLong(8, org_id);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(9, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(10, longitude);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CompanyCacheEntity readEntity(Cursor cursor, int offset) {
        CompanyCacheEntity entity = new CompanyCacheEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // company_name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // company_addr
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // org_no
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // org_name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // property_name
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // property_id
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // org_id
                cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // latitude
                cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9) // longitude
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CompanyCacheEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompany_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompany_addr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrg_no(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrg_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProperty_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProperty_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setOrg_id(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setLatitude(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setLongitude(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CompanyCacheEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CompanyCacheEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
