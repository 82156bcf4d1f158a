package com.jalnevel.sale.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnevel.sale.bean.ScanInfo;

import java.util.List;

/** Bill numbers, one row per record; the selected row is highlighted. */
public class ScanInfoAdapter extends BaseAdapter {

    private final Context context;
    private final List<ScanInfo> rows;
    private int selectedPosition = -1;

    public ScanInfoAdapter(Context context, List<ScanInfo> rows) {
        this.context = context;
        this.rows = rows;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView text = (TextView) (view != null ? view : View.inflate(context, android.R.layout.simple_list_item_1, null));
        text.setText(rows.get(position).getSheet_no());
        text.setBackgroundColor(position == selectedPosition ? Color.LTGRAY : Color.TRANSPARENT);
        return text;
    }
}
