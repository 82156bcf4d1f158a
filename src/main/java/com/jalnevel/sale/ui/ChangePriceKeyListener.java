/*
 * Adds no behaviour; keys go to handleEnterKey through the inherited onKey.
 */
package com.jalnevel.sale.ui;

// The centre key saves the settings, as on the branch field
class ChangePriceKeyListener extends BranchKeyListener {

    ChangePriceKeyListener(SystemSettingActivity activity) {
        super(activity);
    }
}
