/*
 * Fills BillListActivity's list from bus events. On SQL_SUCCESS it runs QueryLocalTask over the
 * shared connection with the pattern "%%". On a successful SQL_DATA reply it collapses the scanned
 * lines into one row per distinct sheet number, with sheet numbers in descending string order. Any
 * String event only hides the loading indicator.
 */
package com.jalnevel.sale.ui;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.event.SaleEventListener;
import com.jalnevel.sale.task.QueryLocalTask;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeSet;

/** BillListActivity's back-office bill numbers: connect, fetch, one row per sheet number. */
class BillListListener extends SaleEventListener {
    final BillListActivity activity;

    BillListListener(BillListActivity activity) {
        this.activity = activity;
    }

    @Subscribe
    public void onEvent(Result result) {
        // This branch does not return, so the SQL_DATA check below also runs, and it does nothing
        // for this code.
        if ("SQL_SUCCESS".equals(result.getCode())) {
            activity.dismissLoading();
            if (activity.keepConnection(result)) {
                new QueryLocalTask(BaseApplication.getInstance().getConnection(), new ArrayList<ScanInfo>(), -1, "%%").execute();
            }
        }
        if ("SQL_DATA".equals(result.getCode())) {
            if (result.isSuccess()) {
                // A reverse-ordered TreeSet drops duplicates and sorts descending: A02, A01, A02
                // become A02, A01.
                TreeSet<String> sheets = new TreeSet<>(Collections.reverseOrder());
                for (ScanInfo s : result.getScanInfo()) {
                    sheets.add(s.getSheet_no());
                }
                activity.scanInfos.clear();
                for (String no : sheets) {
                    // Each row is a new ScanInfo holding only the sheet number.
                    ScanInfo info = new ScanInfo();
                    info.setSheet_no(no);
                    activity.scanInfos.add(info);
                }
                // Position 0 is selected even when no sheet came back.
                activity.adapter.setSelectedPosition(0);
                activity.adapter.notifyDataSetChanged();
            } else {
                activity.showToast(R.string.connecterror);
            }
        }
    }

    @Subscribe
    public void onEvent(String event) {
        activity.dismissLoading();
    }
}
