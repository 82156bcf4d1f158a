/*
 * Builds, for one open SQLiteDatabase, one DAO for each of the seven entity tables and hands them
 * out through getters. The constructor clones each DAO's config from the master's map and gives it
 * an identity scope of the requested type. It then registers each DAO under its entity class, so
 * the session's generic entity methods can route to it. Every config is also kept in daoConfigs,
 * so clear() can empty all caches in one pass.
 */
package com.jalnevel.sale.dao;

import android.database.sqlite.SQLiteDatabase;

import com.jalnevel.sale.bean.Bills;
import com.jalnevel.sale.bean.Branch;
import com.jalnevel.sale.bean.FileFormat;
import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.bean.Supcust;
import com.jalnevel.sale.bean.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * One session over the database: holds one DAO per entity and their identity scopes.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Filled by config() during construction. Field initializers run after super(db) and before
     * the rest of the constructor body, so the list already exists when config() is first called.
     */
    private final List<DaoConfig> daoConfigs = new ArrayList<>();

    private final GoodsDao goodsDao;
    private final ScanInfoDao scanInfoDao;
    private final UserDao userDao;
    private final BranchDao branchDao;
    private final SupcustDao supcustDao;
    private final BillsDao billsDao;
    private final FileFormatDao fileFormatDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // A DAO class missing from daoConfigMap makes get() return null, and the clone call then
        // throws NullPointerException. The master's map must therefore hold all seven DAO classes.
        goodsDao = new GoodsDao(config(daoConfigMap, GoodsDao.class, type), this);
        scanInfoDao = new ScanInfoDao(config(daoConfigMap, ScanInfoDao.class, type), this);
        userDao = new UserDao(config(daoConfigMap, UserDao.class, type), this);
        branchDao = new BranchDao(config(daoConfigMap, BranchDao.class, type), this);
        supcustDao = new SupcustDao(config(daoConfigMap, SupcustDao.class, type), this);
        billsDao = new BillsDao(config(daoConfigMap, BillsDao.class, type), this);
        fileFormatDao = new FileFormatDao(config(daoConfigMap, FileFormatDao.class, type), this);

        // Each entity class must map to its own DAO, because the base session finds the DAO by the
        // entity's class when it inserts, loads or deletes.
        registerDao(Goods.class, goodsDao);
        registerDao(ScanInfo.class, scanInfoDao);
        registerDao(User.class, userDao);
        registerDao(Branch.class, branchDao);
        registerDao(Supcust.class, supcustDao);
        registerDao(Bills.class, billsDao);
        registerDao(FileFormat.class, fileFormatDao);
    }

    /** Clones the master's config of one DAO and gives it this session's identity scope. */
    private DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                             Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning leaves the master's config untouched, so two sessions opened with different
        // scope types never share one cache.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        daoConfigs.add(config);
        return config;
    }

    /** Empties the identity scopes, so entities are read afresh from the database. */
    public void clear() {
        // Needed after writes that bypass these DAOs, such as raw SQL. Otherwise a later load can
        // return a cached object holding old values.
        for (DaoConfig config : daoConfigs) {
            config.getIdentityScope().clear();
        }
    }

    public GoodsDao getGoodsDao() {
        return goodsDao;
    }

    public ScanInfoDao getScanInfoDao() {
        return scanInfoDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public BranchDao getBranchDao() {
        return branchDao;
    }

    public SupcustDao getSupcustDao() {
        return supcustDao;
    }

    public BillsDao getBillsDao() {
        return billsDao;
    }

    public FileFormatDao getFileFormatDao() {
        return fileFormatDao;
    }
}
