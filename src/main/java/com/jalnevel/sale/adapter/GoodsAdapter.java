/*
 * Binds goods to simple_list_item_2 rows, building the second line from five fields that may each
 * be null. The list is held by reference and read again on every call.
 */
package com.jalnevel.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnevel.sale.bean.Goods;

import java.util.List;

/**
 * Goods rows: the name, then barcode, item number, spec, stock and sale price. The screens also
 * pass the bill type and two flags, which these rows do not change with.
 */
public class GoodsAdapter extends BaseAdapter {

    private final Context context;
    private final List<Goods> goodsList;

    public GoodsAdapter(Context context, List<Goods> goodsList, int type, boolean option, boolean multiSelect) {
        this.context = context;
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it to the parent twice.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Goods goods = goodsList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(goods.getGoodsname());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(text(goods.getBarcode()) + "  " + text(goods.getItem_subid())
                + "  " + text(goods.getSpec()) + "  库存:" + text(goods.getStock_qty()) + "  售价:" + text(goods.getOutprice()));
        return convertView;
    }

    /**
     * Doubles print through Double.toString, so a stock of 12 shows as 12.0.
     */
    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }
}
