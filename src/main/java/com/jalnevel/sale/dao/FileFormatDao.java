/*
 * Maps FileFormat objects to rows of FILE_FORMAT and back, and supplies the default column layouts
 * of two file formats. greenDAO's AbstractDao drives all reads and writes: bindValues fills insert
 * and update statements by position, and readEntity fills objects from cursor columns in
 * Properties order. After an insert, updateKeyAfterInsert copies the new row id into the object.
 * addExportData and addImportData only build lists in memory through rows(), which turns
 * alternating title and field strings into numbered rows; neither writes to the table.
 */
package com.jalnevel.sale.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.jalnevel.sale.bean.FileFormat;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import static com.jalnevel.sale.dao.DaoMaster.bind;
import static com.jalnevel.sale.dao.DaoMaster.readLong;
import static com.jalnevel.sale.dao.DaoMaster.readString;

/**
 * DAO for table "FILE_FORMAT": column definitions of exported files, one row per column of a named format.
 */
public class FileFormatDao extends AbstractDao<FileFormat, Long> {

    public static final String TABLENAME = "FILE_FORMAT";

    public static class Properties {
        /**
         * Ordinals 0 to 4 must match the column order in createTable and the positions in
         * bindValues and readEntity. Reordering one without the others shifts values into the
         * wrong columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Format = new Property(1, String.class, "format", false, "FORMAT");
        public final static Property Col_index = new Property(2, int.class, "col_index", false, "COL_INDEX");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Field = new Property(4, String.class, "field", false, "FIELD");
    }

    public FileFormatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // COL_INDEX is NOT NULL because it backs a primitive int; the other columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_FORMAT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"FORMAT\" TEXT ," +
                "\"COL_INDEX\" INTEGER NOT NULL ," +
                "\"TITLE\" TEXT ," +
                "\"FIELD\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_FORMAT\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FileFormat entity) {
        stmt.clearBindings();
        // Statement positions are the property ordinal plus one, since SQLite parameters count
        // from 1 while ordinals count from 0.
        bind(stmt, 1, entity.getId());
        bind(stmt, 2, entity.getFormat());
        bind(stmt, 3, entity.getCol_index());
        bind(stmt, 4, entity.getTitle());
        bind(stmt, 5, entity.getField());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readLong(cursor, offset);
    }

    @Override
    public FileFormat readEntity(Cursor cursor, int offset) {
        FileFormat entity = new FileFormat();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FileFormat entity, int offset) {
        entity.setId(readLong(cursor, offset + 0));
        entity.setFormat(readString(cursor, offset + 1));
        // Read with getInt directly, because col_index is a primitive int that cannot hold null.
        entity.setCol_index(cursor.getInt(offset + 2));
        entity.setTitle(readString(cursor, offset + 3));
        entity.setField(readString(cursor, offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(FileFormat entity, long rowId) {
        // The row id SQLite returned becomes the object's id, so a later update or delete of the
        // same object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FileFormat entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Default rows of format "EXPORT": the columns of the scan-line export, fields of SCAN_INFO. */
    public List<FileFormat> addExportData() {
        // Fourteen pairs give col_index 0 to 13. Every field is spelled exactly as a lowercase
        // SCAN_INFO column, so renaming one of those columns means changing it here too.
        return rows("EXPORT", "货号", "item_subid", "条码", "barcode", "数量", "qty", "价格", "price",
                "批号", "batch_no", "生产日期", "productDate", "有效日期", "expireDate", "单号", "sheet_no",
                "单据类别", "type", "仓库编号", "branch_no_in", "用户编号", "user_no", "厂商编号", "supcust_no",
                "备注", "remark", "操作时间", "optime");
    }

    /** Default rows of format "GoodsIn": the columns of the goods archive, fields of GOODS. */
    public List<FileFormat> addImportData() {
        // Twelve pairs give col_index 0 to 11, and every field is spelled as an uppercase GOODS
        // column.
        return rows("GoodsIn", "商品编号", "ITEM_SUBID", "条码", "BARCODE", "品名", "GOODSNAME", "规格", "SPEC",
                "单位", "UNIT", "库存", "STOCK_QTY", "进价", "INPRICE", "售价", "OUTPRICE", "优惠价", "OUTPRICE2",
                "库存报警数量", "STOCK_LIMIT_QTY", "进货提醒数量", "PURCHASE_LIMIT_QTY", "备注", "REMARK");
    }

    /** Builds one row per (title, field) pair, numbered from 0 in the given order. */
    private static List<FileFormat> rows(String format, String... titlesAndFields) {
        List<FileFormat> list = new ArrayList<>();
        // Steps by two over alternating title and field strings. For example, with "a","x","b","y"
        // the loop runs at i = 0 and i = 2 and makes rows with col_index 0 and 1. An odd number of
        // strings makes the final titlesAndFields[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < titlesAndFields.length; i += 2) {
            list.add(new FileFormat(format, i / 2, titlesAndFields[i], titlesAndFields[i + 1]));
        }
        return list;
    }
}
