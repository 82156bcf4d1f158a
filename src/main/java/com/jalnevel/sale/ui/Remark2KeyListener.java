package com.jalnevel.sale.ui;

// The centre key saves the settings, as on the branch field
class Remark2KeyListener extends BranchKeyListener {

    Remark2KeyListener(SystemSettingActivity activity) {
        super(activity);
    }
}
