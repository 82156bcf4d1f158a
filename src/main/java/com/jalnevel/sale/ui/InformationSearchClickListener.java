/*
 * Runs InformationActivity's search when the view it is attached to is clicked.
 */
package com.jalnevel.sale.ui;

import android.view.View;

class InformationSearchClickListener implements View.OnClickListener {

    final InformationActivity activity;

    InformationSearchClickListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.search();
    }
}
