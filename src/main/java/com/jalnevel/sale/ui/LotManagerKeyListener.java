/*
 * Reuses BranchKeyListener's key handling, unchanged, for SystemSettingActivity's lot manager
 * switch.
 */
package com.jalnevel.sale.ui;

// The centre key saves the settings, as on the branch field
class LotManagerKeyListener extends BranchKeyListener {

    LotManagerKeyListener(SystemSettingActivity activity) {
        super(activity);
    }
}
