/*
 * Holds the menu of other functions. onSyn checks network, trial state and connection before
 * starting a SyncTask, and the uploaded and not uploaded buttons open QueryActivity2 with a query
 * type. The sync subscriber is registered with the bus in onCreate.
 */
package com.jalnevel.sale.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.event.SaleEventListener;
import com.jalnevel.sale.task.SyncTask;
import com.jalnevel.sale.util.NetworkUtils;

/**
 * The other functions (其他): the data sync from the back office, and the uploaded and not uploaded
 * scan records.
 */
public class OtherActivity extends BaseActivity {

    Handler handler = new OtherHandler(this);
    View rootView;
    /**
     * Registered in onCreate together with this activity.
     */
    private SaleEventListener eventListener = new OtherSyncSubscriber(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        setTitleText("其他");
        rootView = findViewById(R.id.ll_other);
        EventBus.register(this, eventListener);
    }

    /** As MainActivity.onSyn: connects first when there is no connection, else copies the master data. */
    public void onSyn(View view) {
        BaseApplication app = BaseApplication.getInstance();
        // With no network, or in the trial state, nothing is sent and only the wifi error toast
        // appears.
        if (!NetworkUtils.isNetworkAvailable(this) || app.isProbational()) {
            showToast(R.string.toast_wifi_error);
        } else if (app.getConnection() == null) {
            showToast("正在连接数据库，请稍后重试");
            // Only starts a connection; the user must tap again once it is up.
            connectDatabase();
        } else {
            loadingDialog.setMessage(getString(R.string.query_ing));
            loadingDialog.show();
            // Passes the branch number of the current branch and true to the task; the loading
            // dialog stays up until something dismisses it.
            new SyncTask(app.getConnection(), app.getBranch().getBranch_no(), true).execute();
        }
    }

    public void onUploaded(View view) {
        openQuery(1);
    }

    public void onUnuploaded(View view) {
        openQuery(0);
    }

    /**
     * queryType is 1 for uploaded and 0 for not uploaded, read by QueryActivity2 under
     * "querytype".
     */
    private void openQuery(int queryType) {
        Bundle bundle = new Bundle();
        bundle.putInt("querytype", queryType);
        openActivityWithExtras(QueryActivity2.class, bundle);
    }
}
