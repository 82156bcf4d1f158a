/*
 * Declares only a constructor; it inherits BranchKeyListener's key handling as is.
 */
package com.jalnevel.sale.ui;

// The centre key saves the settings, as on the branch field
class RepeatBarcodeKeyListener extends BranchKeyListener {

    RepeatBarcodeKeyListener(SystemSettingActivity activity) {
        super(activity);
    }
}
