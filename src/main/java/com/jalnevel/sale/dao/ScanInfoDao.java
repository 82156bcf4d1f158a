/*
 * Maps ScanInfo objects, each a scanned goods line of a bill with its goods codes, quantity,
 * price, dates and the numbers of branch, partner and user, to rows of SCAN_INFO and back.
 * Twenty-four properties, the createTable columns, the bindValues positions and the readEntity
 * offsets share one order, and AbstractDao depends on it. Three fields, type, insertStatus and
 * channel, are primitive int and map to INTEGER NOT NULL; the rest may be null. After an insert,
 * the new row id is copied into the object and becomes its key in the identity scope.
 */
package com.jalnevel.sale.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.jalnevel.sale.bean.ScanInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import static com.jalnevel.sale.dao.DaoMaster.bind;
import static com.jalnevel.sale.dao.DaoMaster.readDouble;
import static com.jalnevel.sale.dao.DaoMaster.readLong;
import static com.jalnevel.sale.dao.DaoMaster.readString;

/**
 * DAO for table "SCAN_INFO": scanned lines of bills.
 * The columns carry the field names (sheet_no...), which raw SQL and the "EXPORT" file format use.
 */
public class ScanInfoDao extends AbstractDao<ScanInfo, Long> {

    public static final String TABLENAME = "SCAN_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Renaming a column here also requires changing createTable and every text that spells the
         * column, such as the field values in FileFormatDao.addExportData.
         */
        public final static Property Sheet_no = new Property(1, String.class, "sheet_no", false, "sheet_no");
        /**
         * type is a primitive int here, unlike the text TYPE of SUPCUST, so it always holds a
         * number in the row.
         */
        public final static Property Type = new Property(2, int.class, "type", false, "type");
        public final static Property Item_id = new Property(3, String.class, "item_id", false, "item_id");
        public final static Property Item_subid = new Property(4, String.class, "item_subid", false, "item_subid");
        public final static Property Barcode = new Property(5, String.class, "barcode", false, "barcode");
        public final static Property Batch_no = new Property(6, String.class, "batch_no", false, "batch_no");
        public final static Property ProductDate = new Property(7, String.class, "productDate", false, "productDate");
        public final static Property ExpireDate = new Property(8, String.class, "expireDate", false, "expireDate");
        public final static Property Goodsname = new Property(9, String.class, "goodsname", false, "goodsname");
        public final static Property Spec = new Property(10, String.class, "spec", false, "spec");
        public final static Property Unit = new Property(11, String.class, "unit", false, "unit");
        public final static Property Qty = new Property(12, Double.class, "qty", false, "qty");
        public final static Property Price = new Property(13, Double.class, "price", false, "price");
        public final static Property Branch_no_in = new Property(14, String.class, "branch_no_in", false, "branch_no_in");
        public final static Property Supcust_no = new Property(15, String.class, "supcust_no", false, "supcust_no");
        public final static Property Oper_id = new Property(16, String.class, "oper_id", false, "oper_id");
        public final static Property User_no = new Property(17, String.class, "user_no", false, "user_no");
        public final static Property Remark = new Property(18, String.class, "remark", false, "remark");
        public final static Property Optime = new Property(19, String.class, "optime", false, "optime");
        public final static Property Machine = new Property(20, String.class, "machine", false, "machine");
        public final static Property Encrypt = new Property(21, String.class, "encrypt", false, "encrypt");
        /**
         * InsertStatus and Channel are the other two primitive int properties and back NOT NULL
         * columns.
         */
        public final static Property InsertStatus = new Property(22, int.class, "insertStatus", false, "insertStatus");
        public final static Property Channel = new Property(23, int.class, "channel", false, "channel");
    }

    public ScanInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The quoted names keep mixed-case spellings such as productDate and insertStatus exactly
        // as the properties declare them.
        db.execSQL("CREATE TABLE " + constraint + "\"SCAN_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"sheet_no\" TEXT ," +
                "\"type\" INTEGER NOT NULL ," +
                "\"item_id\" TEXT ," +
                "\"item_subid\" TEXT ," +
                "\"barcode\" TEXT ," +
                "\"batch_no\" TEXT ," +
                "\"productDate\" TEXT ," +
                "\"expireDate\" TEXT ," +
                "\"goodsname\" TEXT ," +
                "\"spec\" TEXT ," +
                "\"unit\" TEXT ," +
                "\"qty\" REAL ," +
                "\"price\" REAL ," +
                "\"branch_no_in\" TEXT ," +
                "\"supcust_no\" TEXT ," +
                "\"oper_id\" TEXT ," +
                "\"user_no\" TEXT ," +
                "\"remark\" TEXT ," +
                "\"optime\" TEXT ," +
                "\"machine\" TEXT ," +
                "\"encrypt\" TEXT ," +
                "\"insertStatus\" INTEGER NOT NULL ," +
                "\"channel\" INTEGER NOT NULL);");
    }

    /**
     * Deletes all scanned lines together with the table. With ifExists false, SQLite raises an
     * error when the table is missing.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCAN_INFO\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ScanInfo entity) {
        // Clears every parameter first, so a position that bind skips reads NULL instead of a
        // value left over from the previous line.
        stmt.clearBindings();
        // The key is bound at position 1, one past its ordinal 0; every later field follows the
        // same ordinal-plus-one rule up to channel at 24.
        bind(stmt, 1, entity.getId());
        bind(stmt, 2, entity.getSheet_no());
        bind(stmt, 3, entity.getType());
        bind(stmt, 4, entity.getItem_id());
        bind(stmt, 5, entity.getItem_subid());
        bind(stmt, 6, entity.getBarcode());
        bind(stmt, 7, entity.getBatch_no());
        bind(stmt, 8, entity.getProductDate());
        bind(stmt, 9, entity.getExpireDate());
        bind(stmt, 10, entity.getGoodsname());
        bind(stmt, 11, entity.getSpec());
        bind(stmt, 12, entity.getUnit());
        bind(stmt, 13, entity.getQty());
        bind(stmt, 14, entity.getPrice());
        bind(stmt, 15, entity.getBranch_no_in());
        bind(stmt, 16, entity.getSupcust_no());
        bind(stmt, 17, entity.getOper_id());
        bind(stmt, 18, entity.getUser_no());
        bind(stmt, 19, entity.getRemark());
        bind(stmt, 20, entity.getOptime());
        bind(stmt, 21, entity.getMachine());
        bind(stmt, 22, entity.getEncrypt());
        bind(stmt, 23, entity.getInsertStatus());
        bind(stmt, 24, entity.getChannel());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so it is read at offset itself.
        return readLong(cursor, offset);
    }

    @Override
    public ScanInfo readEntity(Cursor cursor, int offset) {
        // A fresh ScanInfo is filled by the three-argument overload, keeping one mapping for both
        // read paths.
        ScanInfo entity = new ScanInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ScanInfo entity, int offset) {
        // Each field is read at offset plus its property ordinal; for example, price has ordinal
        // 13 and is read at offset + 13.
        entity.setId(readLong(cursor, offset + 0));
        entity.setSheet_no(readString(cursor, offset + 1));
        // The NOT NULL int columns are read with getInt directly, since their fields are primitive
        // and cannot be null.
        entity.setType(cursor.getInt(offset + 2));
        entity.setItem_id(readString(cursor, offset + 3));
        entity.setItem_subid(readString(cursor, offset + 4));
        entity.setBarcode(readString(cursor, offset + 5));
        entity.setBatch_no(readString(cursor, offset + 6));
        entity.setProductDate(readString(cursor, offset + 7));
        entity.setExpireDate(readString(cursor, offset + 8));
        entity.setGoodsname(readString(cursor, offset + 9));
        entity.setSpec(readString(cursor, offset + 10));
        entity.setUnit(readString(cursor, offset + 11));
        entity.setQty(readDouble(cursor, offset + 12));
        entity.setPrice(readDouble(cursor, offset + 13));
        entity.setBranch_no_in(readString(cursor, offset + 14));
        entity.setSupcust_no(readString(cursor, offset + 15));
        entity.setOper_id(readString(cursor, offset + 16));
        entity.setUser_no(readString(cursor, offset + 17));
        entity.setRemark(readString(cursor, offset + 18));
        entity.setOptime(readString(cursor, offset + 19));
        entity.setMachine(readString(cursor, offset + 20));
        entity.setEncrypt(readString(cursor, offset + 21));
        entity.setInsertStatus(cursor.getInt(offset + 22));
        entity.setChannel(cursor.getInt(offset + 23));
    }

    @Override
    protected Long updateKeyAfterInsert(ScanInfo entity, long rowId) {
        // The row id from the insert is stored as the object's id, so later updates and deletes
        // address the right row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ScanInfo entity) {
        // A null entity gives a null key rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True allows update on stored lines, which rebinds all twenty-four values.
        return true;
    }
}
