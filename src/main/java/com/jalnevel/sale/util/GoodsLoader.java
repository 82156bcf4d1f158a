/*
 * Delivers a goods record in one of two ways, chosen by the SP_IS_READ_DB preference, which
 * defaults to true. It either starts GoodsQueryTask on the given connection with the goods' unit
 * and item id, or posts a Result with code SQL_GOODS_ID that wraps the given goods unchanged.
 * sourceType is passed on in both cases so receivers can tell requests apart.
 */
package com.jalnevel.sale.util;

import android.app.Activity;

import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.task.GoodsQueryTask;
import com.jalnevel.sale.ui.BaseApplication;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品加载工具类
 *
 */
public class GoodsLoader {
    /**
     * Re-read from preferences on every loadGoods call, so a changed setting applies to the next
     * load.
     */
    private static boolean readFromDb;

    /**
     * 加载商品数据
     * @param goods 商品对象
     * @param connection 数据库连接
     * @param sourceType 类型
     */
    public static void loadGoods(Activity activity, Goods goods, Connection connection, int sourceType){
        readFromDb = BaseApplication.getInstance().getPrefs().getBoolean("SP_IS_READ_DB", true);
        if (readFromDb) {//连接数据库查询
            new GoodsQueryTask(connection, goods.getUnit(), "", goods.getItem_id(), "", "*", 1, sourceType).execute();
        } else {
            BaseApplication.getInstance().getDaoSession().getGoodsDao();
            List<Goods> goodsList = new ArrayList<>();
            goodsList.add(goods);
            Result result = new Result();
            result.setCode("SQL_GOODS_ID");
            result.setType(sourceType);
            result.setGoodses(goodsList);
            EventBus.post(result);

        }
    }
}
