/*
 * Runs GoodsSelectActivity's search for every editor action from the view it is attached to,
 * whatever actionId or key event, and consumes the action.
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class GoodsSelectEditorActionListener implements TextView.OnEditorActionListener {

    final GoodsSelectActivity activity;

    GoodsSelectEditorActionListener(GoodsSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.search();
        return true;
    }
}
