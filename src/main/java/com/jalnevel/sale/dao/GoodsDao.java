/*
 * Maps Goods objects, the goods records with stock figures, prices and limits, to rows of the
 * GOODS table and back. The thirty Properties, the columns in createTable, the statement positions
 * in bindValues and the cursor offsets in readEntity all follow one order, and AbstractDao relies
 * on that agreement when it builds SQL, binds values and reads rows. Text fields map to TEXT, the
 * decimal figures to REAL as boxed Double, and the two int fields type and flag to INTEGER NOT
 * NULL. After an insert, updateKeyAfterInsert writes the new row id into the object, and that id
 * is also its key in the session's identity scope.
 */
package com.jalnevel.sale.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.jalnevel.sale.bean.Goods;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import static com.jalnevel.sale.dao.DaoMaster.bind;
import static com.jalnevel.sale.dao.DaoMaster.readDouble;
import static com.jalnevel.sale.dao.DaoMaster.readLong;
import static com.jalnevel.sale.dao.DaoMaster.readString;

/**
 * DAO for table "GOODS": goods master data (stock, prices, limits).
 */
public class GoodsDao extends AbstractDao<Goods, Long> {

    /**
     * greenDAO uses this name in the SQL it builds, so it must equal the name quoted in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "GOODS";

    public static class Properties {
        /**
         * Id is the only property marked as primary key (fourth argument true) and maps to _id;
         * every other property maps to an uppercase column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Item_id = new Property(1, String.class, "item_id", false, "ITEM_ID");
        public final static Property Item_subid = new Property(2, String.class, "item_subid", false, "ITEM_SUBID");
        public final static Property Barcode = new Property(3, String.class, "barcode", false, "BARCODE");
        public final static Property Goodsname = new Property(4, String.class, "goodsname", false, "GOODSNAME");
        public final static Property Spec = new Property(5, String.class, "spec", false, "SPEC");
        public final static Property Unit = new Property(6, String.class, "unit", false, "UNIT");
        public final static Property Lotno = new Property(7, String.class, "lotno", false, "LOTNO");
        public final static Property ProductDate = new Property(8, String.class, "productDate", false, "PRODUCT_DATE");
        public final static Property ExpirDate = new Property(9, String.class, "expirDate", false, "EXPIR_DATE");
        public final static Property Remark = new Property(10, String.class, "remark", false, "REMARK");
        public final static Property Product_area = new Property(11, String.class, "product_area", false, "PRODUCT_AREA");
        public final static Property Color_no = new Property(12, String.class, "color_no", false, "COLOR_NO");
        public final static Property Size_no = new Property(13, String.class, "size_no", false, "SIZE_NO");
        public final static Property Branch_no = new Property(14, String.class, "branch_no", false, "BRANCH_NO");
        public final static Property Supcust_name = new Property(15, String.class, "supcust_name", false, "SUPCUST_NAME");
        public final static Property Item_clsname = new Property(16, String.class, "item_clsname", false, "ITEM_CLSNAME");
        /**
         * Quantities, prices, rates and limits are boxed Double rather than double, so each can be
         * null in the object. Their REAL columns carry no NOT NULL constraint.
         */
        public final static Property Stock_qty = new Property(17, Double.class, "stock_qty", false, "STOCK_QTY");
        public final static Property Inprice = new Property(18, Double.class, "inprice", false, "INPRICE");
        public final static Property Outprice = new Property(19, Double.class, "outprice", false, "OUTPRICE");
        public final static Property Outprice2 = new Property(20, Double.class, "outprice2", false, "OUTPRICE2");
        public final static Property Vipprice = new Property(21, Double.class, "vipprice", false, "VIPPRICE");
        public final static Property In_rate = new Property(22, Double.class, "in_rate", false, "IN_RATE");
        public final static Property Sale_rate = new Property(23, Double.class, "sale_rate", false, "SALE_RATE");
        public final static Property Unit_factor = new Property(24, Double.class, "unit_factor", false, "UNIT_FACTOR");
        public final static Property Qty = new Property(25, Double.class, "qty", false, "QTY");
        public final static Property Stock_limit_qty = new Property(26, Double.class, "stock_limit_qty", false, "STOCK_LIMIT_QTY");
        public final static Property Purchase_limit_qty = new Property(27, Double.class, "purchase_limit_qty", false, "PURCHASE_LIMIT_QTY");
        /**
         * Type and Flag are primitive int and match the two INTEGER NOT NULL columns, so a row
         * always stores a number for them.
         */
        public final static Property Type = new Property(28, int.class, "type", false, "TYPE");
        public final static Property Flag = new Property(29, int.class, "flag", false, "FLAG");
    }

    public GoodsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the statement does nothing on a database that already has GOODS. With
     * false, SQLite raises an error in that case.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GOODS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ITEM_ID\" TEXT ," +
                "\"ITEM_SUBID\" TEXT ," +
                "\"BARCODE\" TEXT ," +
                "\"GOODSNAME\" TEXT ," +
                "\"SPEC\" TEXT ," +
                "\"UNIT\" TEXT ," +
                "\"LOTNO\" TEXT ," +
                "\"PRODUCT_DATE\" TEXT ," +
                "\"EXPIR_DATE\" TEXT ," +
                "\"REMARK\" TEXT ," +
                "\"PRODUCT_AREA\" TEXT ," +
                "\"COLOR_NO\" TEXT ," +
                "\"SIZE_NO\" TEXT ," +
                "\"BRANCH_NO\" TEXT ," +
                "\"SUPCUST_NAME\" TEXT ," +
                "\"ITEM_CLSNAME\" TEXT ," +
                "\"STOCK_QTY\" REAL ," +
                "\"INPRICE\" REAL ," +
                "\"OUTPRICE\" REAL ," +
                "\"OUTPRICE2\" REAL ," +
                "\"VIPPRICE\" REAL ," +
                "\"IN_RATE\" REAL ," +
                "\"SALE_RATE\" REAL ," +
                "\"UNIT_FACTOR\" REAL ," +
                "\"QTY\" REAL ," +
                "\"STOCK_LIMIT_QTY\" REAL ," +
                "\"PURCHASE_LIMIT_QTY\" REAL ," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"FLAG\" INTEGER NOT NULL);");
    }

    /**
     * Removes every goods row together with the table. With ifExists false, a missing table makes
     * SQLite raise an error.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Goods entity) {
        // Clearing first means any position that bind leaves untouched holds NULL, not the value
        // of the previous entity bound to the same prepared statement.
        stmt.clearBindings();
        // Position 1 carries the id. When it is bound as NULL on insert, SQLite picks a new rowid
        // for the INTEGER PRIMARY KEY column.
        bind(stmt, 1, entity.getId());
        bind(stmt, 2, entity.getItem_id());
        bind(stmt, 3, entity.getItem_subid());
        bind(stmt, 4, entity.getBarcode());
        bind(stmt, 5, entity.getGoodsname());
        bind(stmt, 6, entity.getSpec());
        bind(stmt, 7, entity.getUnit());
        bind(stmt, 8, entity.getLotno());
        bind(stmt, 9, entity.getProductDate());
        bind(stmt, 10, entity.getExpirDate());
        bind(stmt, 11, entity.getRemark());
        bind(stmt, 12, entity.getProduct_area());
        bind(stmt, 13, entity.getColor_no());
        bind(stmt, 14, entity.getSize_no());
        bind(stmt, 15, entity.getBranch_no());
        bind(stmt, 16, entity.getSupcust_name());
        bind(stmt, 17, entity.getItem_clsname());
        bind(stmt, 18, entity.getStock_qty());
        bind(stmt, 19, entity.getInprice());
        bind(stmt, 20, entity.getOutprice());
        bind(stmt, 21, entity.getOutprice2());
        bind(stmt, 22, entity.getVipprice());
        bind(stmt, 23, entity.getIn_rate());
        bind(stmt, 24, entity.getSale_rate());
        bind(stmt, 25, entity.getUnit_factor());
        bind(stmt, 26, entity.getQty());
        bind(stmt, 27, entity.getStock_limit_qty());
        bind(stmt, 28, entity.getPurchase_limit_qty());
        // The last two positions, 29 and 30, feed the NOT NULL columns TYPE and FLAG from int
        // getters.
        bind(stmt, 29, entity.getType());
        bind(stmt, 30, entity.getFlag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the first column of an entity's block, so the offset itself points at the key.
        return readLong(cursor, offset);
    }

    @Override
    public Goods readEntity(Cursor cursor, int offset) {
        // Creates an empty Goods and delegates to the three-argument readEntity, so both read
        // paths fill fields the same way.
        Goods entity = new Goods();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Goods entity, int offset) {
        // offset is where this entity's columns begin in the cursor row. It is nonzero when
        // columns of several tables share one row, and each field is read at offset plus its
        // ordinal, so TYPE is read at offset + 28.
        entity.setId(readLong(cursor, offset + 0));
        entity.setItem_id(readString(cursor, offset + 1));
        entity.setItem_subid(readString(cursor, offset + 2));
        entity.setBarcode(readString(cursor, offset + 3));
        entity.setGoodsname(readString(cursor, offset + 4));
        entity.setSpec(readString(cursor, offset + 5));
        entity.setUnit(readString(cursor, offset + 6));
        entity.setLotno(readString(cursor, offset + 7));
        entity.setProductDate(readString(cursor, offset + 8));
        entity.setExpirDate(readString(cursor, offset + 9));
        entity.setRemark(readString(cursor, offset + 10));
        entity.setProduct_area(readString(cursor, offset + 11));
        entity.setColor_no(readString(cursor, offset + 12));
        entity.setSize_no(readString(cursor, offset + 13));
        entity.setBranch_no(readString(cursor, offset + 14));
        entity.setSupcust_name(readString(cursor, offset + 15));
        entity.setItem_clsname(readString(cursor, offset + 16));
        entity.setStock_qty(readDouble(cursor, offset + 17));
        entity.setInprice(readDouble(cursor, offset + 18));
        entity.setOutprice(readDouble(cursor, offset + 19));
        entity.setOutprice2(readDouble(cursor, offset + 20));
        entity.setVipprice(readDouble(cursor, offset + 21));
        entity.setIn_rate(readDouble(cursor, offset + 22));
        entity.setSale_rate(readDouble(cursor, offset + 23));
        entity.setUnit_factor(readDouble(cursor, offset + 24));
        entity.setQty(readDouble(cursor, offset + 25));
        entity.setStock_limit_qty(readDouble(cursor, offset + 26));
        entity.setPurchase_limit_qty(readDouble(cursor, offset + 27));
        // getInt is used directly for the two NOT NULL columns, since they back int fields that
        // cannot be null.
        entity.setType(cursor.getInt(offset + 28));
        entity.setFlag(cursor.getInt(offset + 29));
    }

    @Override
    protected Long updateKeyAfterInsert(Goods entity, long rowId) {
        // Writing the row id back lets the same object be updated or deleted later and be cached
        // under that key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Goods entity) {
        // A null entity yields a null key instead of a NullPointerException.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write changes back with update, which binds all thirty
        // values again through bindValues.
        return true;
    }
}
