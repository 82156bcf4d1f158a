/*
 * Moves focus through SQLConnectActivity's database fields on the centre key. Each subclass names
 * the target field in next().
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/** The centre key on a field of the database settings moves to the next field, its text selected. */
abstract class NextFieldKeyListener implements View.OnKeyListener {

    final SQLConnectActivity activity;

    NextFieldKeyListener(SQLConnectActivity activity) {
        this.activity = activity;
    }

    abstract EditText next();

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
            return false;
        }
        // Only the down moves focus; the up is also consumed, so neither reaches default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            EditText next = next();
            next.requestFocus();
            next.selectAll();
        }
        return true;
    }
}
