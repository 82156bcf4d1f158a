/*
 * Runs InformationActivity's search for every editor action, whatever actionId or key event, and
 * consumes the action.
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class InformationEditorActionListener implements TextView.OnEditorActionListener {

    final InformationActivity activity;

    InformationEditorActionListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.search();
        return true;
    }
}
