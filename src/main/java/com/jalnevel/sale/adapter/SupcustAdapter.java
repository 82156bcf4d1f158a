/*
 * Lists suppliers or customers as one text line each, with the selected row highlighted. setData
 * swaps in new rows by emptying and refilling the same backing list, so the caller's list changes
 * too. The selection index is left as it is and may point past the new rows.
 */
package com.jalnevel.sale.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.bean.Supcust;

import java.util.ArrayList;
import java.util.List;

/** Rows of supplier/customer number, name, contact and phone over the caller's list; the selected row is highlighted. */
public class SupcustAdapter extends ArrayAdapter<Supcust> {

    private int selectedPosition = -1;

    public SupcustAdapter(Context context, ArrayList<Supcust> supcusts) {
        super(context, android.R.layout.simple_list_item_1, supcusts);
    }

    /** Refills the caller's list with these rows. */
    public void setData(List<Supcust> list) {
        // ArrayAdapter's clear and addAll each notify the list by default, so no separate
        // notifyDataSetChanged is needed.
        clear();
        addAll(list);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        Supcust supcust = getItem(position);
        // Contact and phone show blank when null. A null number or name prints as the word null
        // through string concatenation.
        view.setText(supcust.getSupcust_no() + "  " + supcust.getSupcust_name() + "  "
                + (supcust.getSupcust_linkman() == null ? "" : supcust.getSupcust_linkman()) + "  "
                + (supcust.getSupcust_phone() == null ? "" : supcust.getSupcust_phone()));
        view.setBackgroundColor(position == selectedPosition ? getContext().getResources().getColor(R.color.list_selected) : Color.TRANSPARENT);
        return view;
    }
}
