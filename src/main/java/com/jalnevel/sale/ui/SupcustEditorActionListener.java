/*
 * Runs the search for every editor action, whatever actionId or key event arrives. Returning true
 * marks the action as handled, so the keyboard's default handling is skipped.
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.widget.TextView;

// The keyboard's search/enter runs the search
class SupcustEditorActionListener implements TextView.OnEditorActionListener {

    final SupplyCustomerListActivity activity;

    SupcustEditorActionListener(SupplyCustomerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.searchSupcusts();
        return true;
    }
}
