/*
 * Shows branches in the platform's one-line list row, one "number  name" line each. ArrayAdapter
 * keeps the list passed in as its backing store. The screen records the tapped row with
 * setSelectedPosition and reads it back, and getView paints only that row in the list_selected
 * color.
 */
package com.jalnevel.sale.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.bean.Branch;

import java.util.List;

/** Rows of branch number and name over the caller's list; the selected row is highlighted. */
public class BranchAdapter extends ArrayAdapter<Branch> {

    /**
     * -1 means no row is selected: no position matches it, so every row stays transparent.
     */
    private int selectedPosition = -1;

    public BranchAdapter(Context context, List<Branch> branches) {
        super(context, android.R.layout.simple_list_item_1, branches);
    }

    /**
     * Only stores the index. Rows repaint when the list next draws them, such as after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        Branch branch = getItem(position);
        view.setText(branch.getBranch_no() + "  " + branch.getBranch_name());
        // Every row sets its background, so a recycled view that was highlighted is cleared when
        // it is reused for another position.
        view.setBackgroundColor(position == selectedPosition ? getContext().getResources().getColor(R.color.list_selected) : Color.TRANSPARENT);
        return view;
    }
}
