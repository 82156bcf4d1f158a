/*
 * Test button handler on the print settings screen. Each click runs
 * PrintSettingActivity.testPrint.
 */
package com.jalnevel.sale.ui;

import android.view.View;

//测试按钮专用监听
class PrintSettingClickListener  implements View.OnClickListener {

    final PrintSettingActivity activity;

    PrintSettingClickListener(PrintSettingActivity printSettingActivity) {
        this.activity = printSettingActivity;
    }

    @Override
    public void onClick(View v) {
        activity.testPrint();
    }
}
