/*
 * Close button on the query screen. A click finishes QueryActivity.
 */
package com.jalnevel.sale.ui;

import android.view.View;

//关闭按钮
class QueryCloseClickListener implements View.OnClickListener {

    final QueryActivity activity;

    QueryCloseClickListener(QueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
