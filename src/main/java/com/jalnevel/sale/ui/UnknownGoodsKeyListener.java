/*
 * Declares only a constructor; everything else is BranchKeyListener's.
 */
package com.jalnevel.sale.ui;

// The centre key saves the settings, as on the branch field
class UnknownGoodsKeyListener extends BranchKeyListener {

    UnknownGoodsKeyListener(SystemSettingActivity activity) {
        super(activity);
    }
}
