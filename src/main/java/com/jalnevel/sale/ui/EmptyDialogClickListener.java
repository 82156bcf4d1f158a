/*
 * No-op dialog click listener for QueryActivity2; a click on the button it is attached to runs no
 * code here.
 */
package com.jalnevel.sale.ui;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final QueryActivity2 activity;
    EmptyDialogClickListener(QueryActivity2 activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
