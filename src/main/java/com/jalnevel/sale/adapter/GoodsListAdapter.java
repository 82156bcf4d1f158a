/*
 * Fixes GoodsAdapter's extra arguments at type 0 with both flags false, so only the context and
 * list are needed.
 */
package com.jalnevel.sale.adapter;

import android.content.Context;

import com.jalnevel.sale.bean.Goods;

import java.util.List;

/** The goods information list: the same rows as {@link GoodsAdapter}. */
public class GoodsListAdapter extends GoodsAdapter {

    public GoodsListAdapter(Context context, List<Goods> goodsList) {
        super(context, goodsList, 0, false, false);
    }
}
