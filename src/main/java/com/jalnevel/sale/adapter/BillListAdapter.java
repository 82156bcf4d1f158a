/*
 * Turns each scan record into a two-line row of the platform's simple_list_item_2 layout. The
 * first line holds the barcode and goods name, and the second holds the bill number, type name,
 * quantity and price. The list is read by reference on every call, so changes the caller makes
 * show once the adapter is told its data changed.
 */
package com.jalnevel.sale.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.util.PrefsHelper;

import java.util.List;

/** Scan records, row i = rows.get(i): barcode and name, then sheet, type, quantity and price. */
public class BillListAdapter extends BaseAdapter {

    private final Context context;
    private final List<ScanInfo> rows;
    private final String[] typeNames;

    public BillListAdapter(Context context, List<ScanInfo> rows, int queryType, PrefsHelper config) {
        this.context = context;
        this.rows = rows;
        // Loaded once here. getView indexes this array by the record's type, so every type value
        // must lie between 0 and the array length minus one, or getView throws
        // ArrayIndexOutOfBoundsException.
        typeNames = context.getResources().getStringArray(R.array.type);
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
        if (view == null) {
            // A recycled row is reused as it is. Both of its text views are overwritten below, so
            // nothing from the record it showed before remains.
            view = View.inflate(context, android.R.layout.simple_list_item_2, null);
        }
        ScanInfo s = rows.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(s.getBarcode() + "  " + s.getGoodsname());
        ((TextView) view.findViewById(android.R.id.text2)).setText(s.getSheet_no() + "  " + typeNames[s.getType()]
                + "  数量:" + s.getQty() + "  价格:" + s.getPrice());
        return view;
    }
}
