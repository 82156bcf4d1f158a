/*
 * Opens BillListActivity for a result with request code 2015, passing queryType under "querytype".
 * The chosen sheet number comes back in the "sheet_no" extra.
 */
package com.jalnevel.sale.ui;

import android.os.Bundle;
import android.view.View;

class QueryOpenBillListListener implements View.OnClickListener {

    final QueryActivity activity;

    QueryOpenBillListListener(QueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //打开列表
        Bundle bundle = new Bundle();
        bundle.putInt("querytype", activity.queryType);
        activity.openActivityForResult(BillListActivity.class, bundle, 2015);
    }
}
