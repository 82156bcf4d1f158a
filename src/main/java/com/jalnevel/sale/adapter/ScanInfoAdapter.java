/*
 * Lists scan records by bill number in the platform's one-line row, over the caller's list, which
 * ArrayAdapter uses as its backing store. setSelectedPosition marks one row for getView to paint.
 */
package com.jalnevel.sale.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.bean.ScanInfo;

import java.util.List;

/** Rows of bill numbers (sheet_no) over the caller's list; the selected row is highlighted. */
public class ScanInfoAdapter extends ArrayAdapter<ScanInfo> {

    /**
     * -1 means nothing is highlighted.
     */
    private int selectedPosition = -1;

    public ScanInfoAdapter(Context context, List<ScanInfo> scanInfos) {
        super(context, android.R.layout.simple_list_item_1, scanInfos);
    }

    /**
     * There is no getter here. The change shows when the rows are next drawn, such as after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // A null sheet_no leaves the row's text empty.
        view.setText(getItem(position).getSheet_no());
        view.setBackgroundColor(position == selectedPosition ? getContext().getResources().getColor(R.color.list_selected) : Color.TRANSPARENT);
        return view;
    }
}
