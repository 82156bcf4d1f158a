/*
 * Confirm callback for deleting one scan record: it deletes the captured ScanInfo through the
 * activity's scanInfoDao, shows a success toast, then runs search again to refresh the list.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.widget.DialogHelper;

class DeleteItemSureListener implements DialogHelper.SureCallback {
    final ScanItemClickListener parent;
    final ScanInfo info;
    DeleteItemSureListener(ScanItemClickListener parent, ScanInfo info) { this.parent = parent; this.info = info; }
    @Override
    public void onSure() {
        parent.activity.scanInfoDao.delete(info);
        parent.activity.showMessage(R.string.toast_op_success);
        parent.activity.search();
    }
}
