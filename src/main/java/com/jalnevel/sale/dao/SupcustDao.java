/*
 * Maps Supcust objects, partner records with a number, name, contact person, phone, type and
 * remark, to rows of SUPCUST and back. Every column except _id is nullable TEXT, so nothing in the
 * schema limits the type to particular codes. Property order, createTable column order, bindValues
 * positions and readEntity offsets agree, and AbstractDao relies on that. After an insert, the new
 * row id is written back as the object's key.
 */
package com.jalnevel.sale.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.jalnevel.sale.bean.Supcust;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import static com.jalnevel.sale.dao.DaoMaster.bind;
import static com.jalnevel.sale.dao.DaoMaster.readLong;
import static com.jalnevel.sale.dao.DaoMaster.readString;

/**
 * DAO for table "SUPCUST": suppliers (type "S") and customers (type "C").
 */
public class SupcustDao extends AbstractDao<Supcust, Long> {

    public static final String TABLENAME = "SUPCUST";

    public static class Properties {
        /**
         * Only Id is the primary key; it maps to _id, and the rest map to uppercase column names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Supcust_no = new Property(1, String.class, "supcust_no", false, "SUPCUST_NO");
        public final static Property Supcust_name = new Property(2, String.class, "supcust_name", false, "SUPCUST_NAME");
        public final static Property Supcust_linkman = new Property(3, String.class, "supcust_linkman", false, "SUPCUST_LINKMAN");
        public final static Property Supcust_phone = new Property(4, String.class, "supcust_phone", false, "SUPCUST_PHONE");
        /**
         * Type is a String, unlike the int type of GOODS and SCAN_INFO, so it maps to a nullable
         * TEXT column.
         */
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
    }

    public SupcustDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is NOT NULL here, because every property apart from the key is a String.
        db.execSQL("CREATE TABLE " + constraint + "\"SUPCUST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"SUPCUST_NO\" TEXT ," +
                "\"SUPCUST_NAME\" TEXT ," +
                "\"SUPCUST_LINKMAN\" TEXT ," +
                "\"SUPCUST_PHONE\" TEXT ," +
                "\"TYPE\" TEXT ," +
                "\"REMARK\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite raise an error; otherwise all
        // partner rows are removed with it.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUPCUST\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Supcust entity) {
        // Reset before binding, so positions that bind leaves unset hold NULL rather than the
        // previous partner's values.
        stmt.clearBindings();
        bind(stmt, 1, entity.getId());
        bind(stmt, 2, entity.getSupcust_no());
        bind(stmt, 3, entity.getSupcust_name());
        bind(stmt, 4, entity.getSupcust_linkman());
        bind(stmt, 5, entity.getSupcust_phone());
        bind(stmt, 6, entity.getType());
        bind(stmt, 7, entity.getRemark());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readLong(cursor, offset);
    }

    @Override
    public Supcust readEntity(Cursor cursor, int offset) {
        Supcust entity = new Supcust();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Supcust entity, int offset) {
        // Fields are read at offset plus ordinal; for example, TYPE has ordinal 5 and is read at
        // offset + 5.
        entity.setId(readLong(cursor, offset + 0));
        entity.setSupcust_no(readString(cursor, offset + 1));
        entity.setSupcust_name(readString(cursor, offset + 2));
        entity.setSupcust_linkman(readString(cursor, offset + 3));
        entity.setSupcust_phone(readString(cursor, offset + 4));
        entity.setType(readString(cursor, offset + 5));
        entity.setRemark(readString(cursor, offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(Supcust entity, long rowId) {
        // Stores the inserted row id in the object, so it can be updated or deleted and cached by
        // that key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Supcust entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True makes update available for partner rows; all seven values are bound again.
        return true;
    }
}
