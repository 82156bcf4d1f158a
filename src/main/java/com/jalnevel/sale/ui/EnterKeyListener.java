/*
 * Filters the center D-pad key for QueryBillActivity through the busy flag it shares with the
 * activity.
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Runs one query per center-key press. busy blocks key-repeat downs until any other action
 * clears it.
 */
class EnterKeyListener implements View.OnKeyListener {
    final QueryBillActivity activity;
    EnterKeyListener(QueryBillActivity activity) { this.activity = activity; }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = true;
        int action = event.getAction();
        if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
            // 防止多次触发
            if (action == KeyEvent.ACTION_DOWN) {
                if (!activity.busy) {
                    activity.busy = true;
                    // The press that starts the search returns false so the view also processes
                    // it. Repeated downs while busy keep result true and are consumed.
                    result = false;
                    activity.search();
                }
            } else {
                // Any non-down action for the center key, such as the key-up, resets busy so the
                // next press can search again. That event is consumed too.
                activity.busy = false;
            }
        } else {
            result = false;
        }
        return result;
    }
}
