/*
 * Confirm callback whose onSure does nothing, so confirming through it triggers no action.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.sale.widget.DialogHelper;

class EmptySureListener implements DialogHelper.SureCallback {
    final QueryItemClickListener owner;
    EmptySureListener(QueryItemClickListener owner) { this.owner = owner; }
    @Override public void onSure() {}
}
