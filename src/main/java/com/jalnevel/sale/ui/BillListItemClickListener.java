/*
 * Returns the tapped bill to the caller. The sheet number of the scanInfos entry at the clicked
 * position goes into a result intent under "sheet_no", the result is set to RESULT_OK, and the
 * list activity closes.
 */
package com.jalnevel.sale.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

//单据列表点击事件监听
class BillListItemClickListener implements AdapterView.OnItemClickListener {

    final BillListActivity activity;

    BillListItemClickListener(BillListActivity billListActivity) {
        this.activity = billListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        intent.putExtra("sheet_no", activity.scanInfos.get(i).getSheet_no());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.closeActivity();
    }
}
