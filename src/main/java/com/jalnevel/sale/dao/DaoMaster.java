/*
 * Entry point to the local database. It registers every DAO class, creates or drops all seven
 * tables in one sweep, and opens sessions that share its database and per-DAO configs.
 * SCHEMA_VERSION goes both to SQLiteOpenHelper and to the base class, so raising it triggers
 * onUpgrade on the next open. The package-private bind and read helpers convert Java values to
 * SQLite bindings and back, and the DAOs here import them statically.
 */
package com.jalnevel.sale.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 15): knows all DAOs and creates or drops their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 15;

    /**
     * Each call is independent; a new entity needs a line here, in dropAllTables and in the
     * constructor.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        GoodsDao.createTable(db, ifNotExists);
        ScanInfoDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        BranchDao.createTable(db, ifNotExists);
        SupcustDao.createTable(db, ifNotExists);
        BillsDao.createTable(db, ifNotExists);
        FileFormatDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        GoodsDao.dropTable(db, ifExists);
        ScanInfoDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        BranchDao.dropTable(db, ifExists);
        SupcustDao.dropTable(db, ifExists);
        BillsDao.dropTable(db, ifExists);
        FileFormatDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // Passing SCHEMA_VERSION makes Android call onCreate on a new file, and onUpgrade when
            // the stored version is lower.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false: on a brand-new database no table can exist yet, so a plain CREATE TABLE is
            // enough.
            createAllTables(db, false);
        }
    }

    /** Drops and recreates all tables when the schema version changes. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion
                    + " by dropping all tables");
            // Every upgrade, from any older version, wipes all rows; opening a version-14 file
            // loses all stored goods, scans, users and bills before the empty tables are rebuilt.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Registration order matches createAllTables; each class gets a DaoConfig that is kept in
     * daoConfigMap for the sessions.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(GoodsDao.class);
        registerDaoClass(ScanInfoDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(BranchDao.class);
        registerDaoClass(SupcustDao.class);
        registerDaoClass(BillsDao.class);
        registerDaoClass(FileFormatDao.class);
    }

    /**
     * The Session identity scope caches entities per session, so loading the same key twice in one
     * session returns the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    // Column helpers shared by the DAOs. A null value is left unbound (the statement's bindings
    // are cleared first), which stores NULL.

    static void bind(SQLiteStatement stmt, int index, Object value) {
        // String is checked first and Double before Number, so a Double keeps its fraction; other
        // numbers such as Long or Integer go through longValue, so Integer 7 binds as 7. Null and
        // any other type bind nothing.
        if (value instanceof String) {
            stmt.bindString(index, (String) value);
        } else if (value instanceof Double) {
            stmt.bindDouble(index, (Double) value);
        } else if (value instanceof Number) {
            stmt.bindLong(index, ((Number) value).longValue());
        }
    }

    /**
     * isNull is checked first because getString, getLong or getDouble would not return null for a
     * NULL column, and the numeric getters give 0; checking first lets a missing value come back
     * as null.
     */
    static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    static Double readDouble(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getDouble(index);
    }

    static Long readLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }
}
