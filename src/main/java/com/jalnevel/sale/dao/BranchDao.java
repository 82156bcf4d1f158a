/*
 * Maps Branch objects to the BRANCH table through greenDAO, in the same pattern as the other DAOs.
 * The table has five columns: the _id key plus branch number, name, address and remark, all TEXT
 * except the key. The column order is fixed in three places: the Properties ordinals, the CREATE
 * TABLE list, and the index arithmetic in bind and read. All three must agree. DaoMaster creates
 * and drops this table and registers the class.
 */
package com.jalnevel.sale.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.jalnevel.sale.bean.Branch;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import static com.jalnevel.sale.dao.DaoMaster.bind;
import static com.jalnevel.sale.dao.DaoMaster.readLong;
import static com.jalnevel.sale.dao.DaoMaster.readString;

/**
 * DAO for table "BRANCH": branches / warehouses.
 */
public class BranchDao extends AbstractDao<Branch, Long> {

    public static final String TABLENAME = "BRANCH";

    public static class Properties {
        /**
         * The ordinal, not the declaration order, sets which cursor column readEntity uses for
         * each property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Branch_no = new Property(1, String.class, "branch_no", false, "BRANCH_NO");
        public final static Property Branch_name = new Property(2, String.class, "branch_name", false, "BRANCH_NAME");
        public final static Property Branch_address = new Property(3, String.class, "branch_address", false, "BRANCH_ADDRESS");
        public final static Property Remark = new Property(4, String.class, "remark", false, "REMARK");
    }

    public BranchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so a branch id is never
        // handed out twice.
        db.execSQL("CREATE TABLE " + constraint + "\"BRANCH\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"BRANCH_NO\" TEXT ," +
                "\"BRANCH_NAME\" TEXT ," +
                "\"BRANCH_ADDRESS\" TEXT ," +
                "\"REMARK\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BRANCH\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Branch entity) {
        // bind leaves nulls unbound, so the bindings from the previous entity must be cleared
        // first or they would leak into this row.
        stmt.clearBindings();
        // A null id stays unbound and is stored as NULL, which makes SQLite assign a new key for
        // the INTEGER PRIMARY KEY.
        bind(stmt, 1, entity.getId());
        bind(stmt, 2, entity.getBranch_no());
        bind(stmt, 3, entity.getBranch_name());
        bind(stmt, 4, entity.getBranch_address());
        bind(stmt, 5, entity.getRemark());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readLong(cursor, offset);
    }

    @Override
    public Branch readEntity(Cursor cursor, int offset) {
        Branch entity = new Branch();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Branch entity, int offset) {
        // Cursor column is offset plus ordinal; with offset 0, branch_name comes from column 2 and
        // remark from column 4.
        entity.setId(readLong(cursor, offset + 0));
        entity.setBranch_no(readString(cursor, offset + 1));
        entity.setBranch_name(readString(cursor, offset + 2));
        entity.setBranch_address(readString(cursor, offset + 3));
        entity.setRemark(readString(cursor, offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Branch entity, long rowId) {
        // Copies the new rowid into the entity so it now counts as stored.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Branch entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this entity rather than treating them as
        // insert-only.
        return true;
    }
}
