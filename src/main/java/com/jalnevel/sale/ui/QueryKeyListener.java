/*
 * Reloads the query list on the confirm key once per press. The first key-down sets isBusy,
 * reloads and returns false. Repeated key-downs are consumed, and key-up clears isBusy.
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.view.View;

//刷新按钮专用监听，按键监听
class QueryKeyListener implements View.OnKeyListener {

    final QueryActivity activity;

    QueryKeyListener(QueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean consumed = false;
        int action = keyEvent.getAction();
        if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (!activity.isBusy) {
                    activity.isBusy = true;
                    activity.reloadList();
                    return consumed;
                }
            } else {
                activity.isBusy = false;
            }
            consumed = true;
        }
        return consumed;
    }
}
