/*
 * greenDAO mapping between Bills objects and the Bills SQLite table. The Properties ordinals 0 to
 * 2 are the column positions used by bindValues and readEntity, and CREATE TABLE lists the columns
 * in the same order. All three must change together. Writes bind an entity into a prepared
 * statement; reads build a Bills from a cursor row starting at an offset. After an insert, the
 * generated row id is copied back into the entity.
 */
package com.jalnevel.sale.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.jalnevel.sale.bean.Bills;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import static com.jalnevel.sale.dao.DaoMaster.bind;
import static com.jalnevel.sale.dao.DaoMaster.readLong;
import static com.jalnevel.sale.dao.DaoMaster.readString;

/**
 * DAO for table "Bills": source orders; raw SQL reads BILL_NO and BILL_TYPE ('0'/采购订单, '1'/销售订单).
 */
public class BillsDao extends AbstractDao<Bills, Long> {

    public static final String TABLENAME = "Bills";

    public static class Properties {
        /**
         * Ordinal 0 with pk true marks _id as the key, which readKey reads at the row offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bill_no = new Property(1, String.class, "bill_no", false, "BILL_NO");
        public final static Property Bill_type = new Property(2, String.class, "bill_type", false, "BILL_TYPE");
    }

    public BillsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing database does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Bills\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"BILL_NO\" TEXT ," +
                "\"BILL_TYPE\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Bills\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Bills entity) {
        // Clearing comes first because bind skips null values; without it, a null bill number
        // would reuse the previous row's binding.
        stmt.clearBindings();
        // Statement parameters are 1-based, one more than the property ordinal.
        bind(stmt, 1, entity.getId());
        bind(stmt, 2, entity.getBill_no());
        bind(stmt, 3, entity.getBill_type());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readLong(cursor, offset);
    }

    @Override
    public Bills readEntity(Cursor cursor, int offset) {
        Bills entity = new Bills();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Bills entity, int offset) {
        // offset lets an entity start mid-row; with offset 3, id is read from column 3 and
        // bill_type from column 5.
        entity.setId(readLong(cursor, offset + 0));
        entity.setBill_no(readString(cursor, offset + 1));
        entity.setBill_type(readString(cursor, offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Bills entity, long rowId) {
        // Puts the SQLite rowid into the object, so later updates and deletes on it find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Bills entity) {
        // An entity that was never inserted, or a null entity, yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
