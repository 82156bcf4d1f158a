/*
 * Any editor action in SourceBillListActivity's search field reloads the bill list, whatever
 * actionId or key event arrived.
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.widget.TextView;

// The keyboard's search/enter runs the search
class BillEditorActionListener implements TextView.OnEditorActionListener {

    final SourceBillListActivity activity;

    BillEditorActionListener(SourceBillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.loadBills();
        // Returning true consumes the action, so the keyboard does no default handling.
        return true;
    }
}
