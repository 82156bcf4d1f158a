/*
 * Builds the select list from the caller's fields text and runs one of two searches on pda_goods
 * through SqlTask.query, capped at 200 rows. The kind picks both the WHERE clause and the Result
 * code, and sourceType is copied through so the subscriber can tell which request is answered.
 * There is no fail() override, so an error arrives as a plain String.
 */
package com.jalnevel.sale.task;

import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.bean.Result;

import java.sql.Connection;
import java.util.List;

/**
 * Queries the back-office goods, selecting the given fields, at most 200 rows. Kind 1: the rows
 * of item itemId, posted as "SQL_GOODS_ID"; kind 2: barcode, item number, name or spec like the
 * code, "SQL_GOODS_CODE"; other kinds: the same search, "SQL_GOODS_LIST". The Result's type is
 * sourceType. A String on error.
 */
public class GoodsQueryTask extends SqlTask {

    private final String code;
    private final String itemId;
    private final String fields;
    private final int kind;
    private final int sourceType;

    /** arg2 and arg4 are texts no caller fills. */
    public GoodsQueryTask(Connection conn, String code, String arg2, String itemId, String arg4, String fields, int kind, int sourceType) {
        super(conn);
        this.code = code;
        this.itemId = itemId;
        this.fields = fields;
        this.kind = kind;
        this.sourceType = sourceType;
        // query() passes maxRows to setMaxRows, so the server returns at most 200 rows.
        maxRows = 200;
    }

    @Override
    Object run() throws Exception {
        // fields is put into the SQL text as given, so it must be a valid column list; only the
        // values below are bound as parameters.
        String sql = "select " + fields + " from pda_goods where ";
        List<Goods> goods = kind == 1
                ? query(Goods.class, sql + "item_id = ?", itemId)
                : query(Goods.class, sql + "barcode like ? or item_subid like ? or goodsname like ? or spec like ?", code, code, code, code);
        Result result = result(kind == 1 ? "SQL_GOODS_ID" : kind == 2 ? "SQL_GOODS_CODE" : "SQL_GOODS_LIST", true, null);
        result.setType(sourceType);
        result.setGoodses(goods);
        return result;
    }
}
