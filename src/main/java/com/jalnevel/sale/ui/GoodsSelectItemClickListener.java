/*
 * Stores the tapped row's position on GoodsSelectActivity, then loads that goods through
 * GoodsLoader with the app connection and the activity's type.
 */
package com.jalnevel.sale.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jalnevel.sale.util.GoodsLoader;

/** A tapped goods loads its rows (Result "SQL_GOODS_ID"), for which the quantities are asked. */
class GoodsSelectItemClickListener implements AdapterView.OnItemClickListener {

    final GoodsSelectActivity activity;

    GoodsSelectItemClickListener(GoodsSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saved before the load starts, so the SQL_GOODS_ID handler can pair the loaded rows with
        // this row.
        activity.position = position;
        GoodsLoader.loadGoods(activity, activity.items.get(position), BaseApplication.getInstance().getConnection(), activity.type);
    }
}
