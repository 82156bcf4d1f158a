/*
 * Declares only a constructor; all key handling comes from BranchKeyListener unchanged.
 */
package com.jalnevel.sale.ui;

// The centre key saves the settings, as on the branch field
class Remark1KeyListener extends BranchKeyListener {

    Remark1KeyListener(SystemSettingActivity activity) {
        super(activity);
    }
}
