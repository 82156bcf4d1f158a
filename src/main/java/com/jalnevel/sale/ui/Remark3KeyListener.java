package com.jalnevel.sale.ui;

// The centre key saves the settings, as on the branch field
class Remark3KeyListener extends BranchKeyListener {

    Remark3KeyListener(SystemSettingActivity activity) {
        super(activity);
    }
}
