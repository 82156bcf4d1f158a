/*
 * Only the d-pad centre key is handled; every other key goes through untouched.
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.view.View;

/** The centre key in the search box searches; it is consumed so onKeyDown does not search again. */
class GoodsQueryKeyListener implements View.OnKeyListener {

    final GoodsQueryActivity activity;

    GoodsQueryKeyListener(GoodsQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
            return false;
        }
        // The search runs on ACTION_DOWN only, yet the up event is consumed too, so one press
        // searches once.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.search();
        }
        return true;
    }
}
