/*
 * Creates one greenDAO session over an SQLite database for six entity types. For each type it
 * clones the shared config from the map, gives that copy an identity scope of the requested kind,
 * builds the DAO against it and this session, then registers the DAO under its entity class.
 * clear() empties all six identity caches together.
 */
package com.aldelin.patrolcheck.database.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig issueCacheEntityDaoConfig;
    private final DaoConfig propertyDictEntityDaoConfig;
    private final DaoConfig shortNoteDaoConfig;
    private final DaoConfig listDataDaoConfig;
    private final DaoConfig companyCacheEntityDaoConfig;
    private final DaoConfig commonCheckTypeDaoConfig;

    private final IssueCacheEntityDao issueCacheEntityDao;
    private final PropertyDictEntityDao propertyDictEntityDao;
    private final ShortNoteDao shortNoteDao;
    private final ListDataDao listDataDao;
    private final CompanyCacheEntityDao companyCacheEntityDao;
    private final CommonCheckTypeDao commonCheckTypeDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity scope; if the map lacks one of
        // the six DAO classes, get returns null and the clone call throws a NullPointerException.
        issueCacheEntityDaoConfig = daoConfigMap.get(IssueCacheEntityDao.class).clone();
        issueCacheEntityDaoConfig.initIdentityScope(type);

        propertyDictEntityDaoConfig = daoConfigMap.get(PropertyDictEntityDao.class).clone();
        propertyDictEntityDaoConfig.initIdentityScope(type);

        shortNoteDaoConfig = daoConfigMap.get(ShortNoteDao.class).clone();
        shortNoteDaoConfig.initIdentityScope(type);

        listDataDaoConfig = daoConfigMap.get(ListDataDao.class).clone();
        listDataDaoConfig.initIdentityScope(type);

        companyCacheEntityDaoConfig = daoConfigMap.get(CompanyCacheEntityDao.class).clone();
        companyCacheEntityDaoConfig.initIdentityScope(type);

        commonCheckTypeDaoConfig = daoConfigMap.get(CommonCheckTypeDao.class).clone();
        commonCheckTypeDaoConfig.initIdentityScope(type);

        // DAOs are built only after each config has its scope, because a greenDAO DAO reads the
        // config's identity scope when constructed.
        issueCacheEntityDao = new IssueCacheEntityDao(issueCacheEntityDaoConfig, this);
        propertyDictEntityDao = new PropertyDictEntityDao(propertyDictEntityDaoConfig, this);
        shortNoteDao = new ShortNoteDao(shortNoteDaoConfig, this);
        listDataDao = new ListDataDao(listDataDaoConfig, this);
        companyCacheEntityDao = new CompanyCacheEntityDao(companyCacheEntityDaoConfig, this);
        commonCheckTypeDao = new CommonCheckTypeDao(commonCheckTypeDaoConfig, this);

        // Mapping each entity class to its DAO lets the session's generic methods such as insert
        // or load find the matching DAO for an entity.
        registerDao(IssueCacheEntity.class, issueCacheEntityDao);
        registerDao(PropertyDictEntity.class, propertyDictEntityDao);
        registerDao(ShortNote.class, shortNoteDao);
        registerDao(ListData.class, listDataDao);
        registerDao(CompanyCacheEntity.class, companyCacheEntityDao);
        registerDao(CommonCheckType.class, commonCheckTypeDao);
    }
    
    /**
     * Empties only the in-memory identity caches, so later loads read rows from the database
     * again; no stored rows are deleted.
     */
    public void clear() {
        issueCacheEntityDaoConfig.getIdentityScope().clear();
        propertyDictEntityDaoConfig.getIdentityScope().clear();
        shortNoteDaoConfig.getIdentityScope().clear();
        listDataDaoConfig.getIdentityScope().clear();
        companyCacheEntityDaoConfig.getIdentityScope().clear();
        commonCheckTypeDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the single DAO made in the constructor, shared by every caller of this
     * session.
     */
    public IssueCacheEntityDao getIssueCacheEntityDao() {
        return issueCacheEntityDao;
    }

    public PropertyDictEntityDao getPropertyDictEntityDao() {
        return propertyDictEntityDao;
    }

    public ShortNoteDao getShortNoteDao() {
        return shortNoteDao;
    }

    public ListDataDao getListDataDao() {
        return listDataDao;
    }

    public CompanyCacheEntityDao getCompanyCacheEntityDao() {
        return companyCacheEntityDao;
    }

    public CommonCheckTypeDao getCommonCheckTypeDao() {
        return commonCheckTypeDao;
    }
}
