/*
 * Offers to delete one row when a query list item is tapped. Taps are ignored for database data
 * (queryType 1). The tapped ScanInfo goes to DeletePasswordDialog on the confirm side, and
 * EmptySureListener handles cancel.
 */
package com.jalnevel.sale.ui;

import android.view.View;
import android.widget.AdapterView;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.widget.DialogHelper;

//数据列表点击事件监听
class QueryItemClickListener implements AdapterView.OnItemClickListener {

    final QueryActivity activity;

    QueryItemClickListener(QueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (activity.queryType == 1) return;
        final ScanInfo bean = activity.scanInfos.get(i);
        DialogHelper.showConfirmDialog(activity.getContext(), activity.getString(R.string.toast_question_hint), activity.getString(R.string.dialog_clear_search_data_2),
                new DeletePasswordDialog(this, bean), new EmptySureListener(this));
    }
}
