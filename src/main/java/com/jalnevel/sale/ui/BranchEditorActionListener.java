/*
 * Any editor action in StorageListActivity's search field calls filterBranches, whatever actionId
 * or key event came with it.
 */
package com.jalnevel.sale.ui;

import android.view.KeyEvent;
import android.widget.TextView;

// The keyboard's search/enter runs the search
class BranchEditorActionListener implements TextView.OnEditorActionListener {

    final StorageListActivity activity;

    BranchEditorActionListener(StorageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.filterBranches();
        // Returning true consumes the action, so the keyboard does no default handling.
        return true;
    }
}
