/*
 * Builds a greenDAO query on GoodsDao, ORs four LIKE conditions when keywords are given, caps the
 * result at 200 rows and posts the list on the app's EventBus. Any % wildcards must already be in
 * keywords.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.dao.GoodsDao;
import com.jalnevel.sale.event.EventBus;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * Reads at most 200 local goods off the main thread, those whose barcode, item number, name or
 * spec is like the keywords (all when null), and posts them as Result "SQL_GOODS_LIST".
 */
class GoodsSearchRunnable implements Runnable {

    final GoodsDao goodsDao;
    final String keywords;

    GoodsSearchRunnable(GoodsDao goodsDao, String keywords) {
        this.goodsDao = goodsDao;
        this.keywords = keywords;
    }

    @Override
    public void run() {
        QueryBuilder<Goods> builder = goodsDao.queryBuilder();
        // With keywords null no where clause is added, so the first 200 rows the database returns
        // are posted.
        if (keywords != null) {
            builder.whereOr(GoodsDao.Properties.Barcode.like(keywords), GoodsDao.Properties.Item_subid.like(keywords),
                    GoodsDao.Properties.Goodsname.like(keywords), GoodsDao.Properties.Spec.like(keywords));
        }
        Result result = new Result();
        result.setCode("SQL_GOODS_LIST");
        // success is always true here, and an empty list means nothing matched.
        result.setSuccess(true);
        result.setGoodses(builder.limit(200).list());
        EventBus.post(result);
    }
}
