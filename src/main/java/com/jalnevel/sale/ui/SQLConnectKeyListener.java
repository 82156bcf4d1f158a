/*
 * D-pad handler for SQLConnectActivity. The center key connects once per press through keyHeld,
 * the right key appends a dot to ipEdit, and other keys are left to the view.
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.view.View;

class SQLConnectKeyListener implements View.OnKeyListener {
    final SQLConnectActivity activity;
    SQLConnectKeyListener(SQLConnectActivity activity) { this.activity = activity; }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = true;
        int action = event.getAction();
        if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
            // 防止多次触发
            if (action == KeyEvent.ACTION_DOWN) {
                if (!activity.keyHeld) {
                    activity.keyHeld = true;
                    // The press that starts connect returns false so the view also sees it.
                    // Further center downs while keyHeld return true and are swallowed.
                    result = false;
                    activity.connect();
                }
            } else {
                activity.keyHeld = false;
            }
        } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
            // DPAD right types one dot into the host field per press, on its key-down
            if (action == KeyEvent.ACTION_DOWN) {
                activity.ipEdit.setText(activity.ipEdit.getText().toString() + ".");
                // The cursor moves to the end of the text, so further typing continues after the
                // new dot.
                activity.ipEdit.setSelection(activity.ipEdit.getText().length());
            }
        } else {
            result = false;
        }
        return result;
    }
}
