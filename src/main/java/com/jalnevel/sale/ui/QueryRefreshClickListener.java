/*
 * Refresh button handler. Each click reloads QueryActivity's list, the same action the confirm key
 * triggers through QueryKeyListener.
 */
package com.jalnevel.sale.ui;

import android.view.View;

//刷新按钮专用监听
class QueryRefreshClickListener implements View.OnClickListener {

    final QueryActivity activity;

    QueryRefreshClickListener(QueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reloadList();
    }
}
