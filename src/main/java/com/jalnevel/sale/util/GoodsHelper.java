package com.jalnevel.sale.util;

import com.jalnevel.sale.bean.Goods;

public class GoodsHelper {

    /** The line amount of picked goods: quantity times sale price, a missing value counting as 0. */
    public static double calculate(Goods goods) {
        return value(goods.getQty()) * value(goods.getOutprice());
    }

    private static double value(Double d) {
        return d == null ? 0 : d;
    }
}
