/*
 * Receives Result events for the database settings screen and dispatches on the result code. Every
 * event first dismisses the loading indicator. The connection path reads activity.mode and clears
 * it before anything else, so a later connection never reruns a stale action.
 */
package com.jalnevel.sale.ui;

import android.os.Bundle;

import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.event.SaleEventListener;
import com.jalnevel.sale.task.SqlScriptTask;
import com.jalnevel.sale.widget.DialogHelper;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * The database settings' results. A connection goes on with the action its mode recorded (0 test,
 * 1 list the databases, 2 load the interface SQL, 3 pick the branch, 4 save); the mode is reset.
 */
class SQLConnectEventSubscriber extends SaleEventListener {

    final SQLConnectActivity activity;

    SQLConnectEventSubscriber(SQLConnectActivity activity) {
        this.activity = activity;
    }

    @Subscribe
    public void onEvent(Result result) {
        activity.dismissLoading();
        switch (result.getCode()) {
            case "SQL_SUCCESS":
                onConnect(result);
                break;
            case "SQL_DATABASES":
                if (!result.isSuccess()) {
                    activity.showToast(result.getMsg());
                    break;
                }
                // The list is cleared and refilled, not appended to, so repeated lookups don't
                // duplicate names. The array snapshot lets the dialog callback index the same
                // names it showed.
                activity.dbNames.clear();
                activity.dbNames.addAll(result.getDbNames());
                final String[] names = activity.dbNames.toArray(new String[0]);
                DialogHelper.showListDialog(activity, "选择数据库", names, which -> {
                    // The chosen name fills both the database field and the name field.
                    activity.dbNameEdit.setText(names[which]);
                    activity.nameEdit.setText(names[which]);
                });
                break;
            case "SQL_BRANCHES":
                if (!result.isSuccess()) {
                    activity.showToast(result.getMsg());
                } else if (result.getBranches().isEmpty()) {
                    activity.showToast("没有分店数据");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFirst", true);
                    // putParcelableArrayList takes an ArrayList, so the branches are copied into a
                    // new one.
                    bundle.putParcelableArrayList("list", new ArrayList<>(result.getBranches()));
                    activity.openActivityForResult(StorageListActivity.class, bundle, 2002);
                }
                break;
            case "SQL_SCRIPT":
                activity.showToast(result.isSuccess() ? "SQL加载成功" : "SQL加载失败：" + result.getMsg());
                break;
        }
    }

    private void onConnect(Result result) {
        int mode = activity.mode;
        // Cleared before success is checked, so a failed connection also drops the pending action.
        // For example, mode 3 with a failure shows 连接失败 and never loads branches.
        activity.mode = 0;
        activity.connected = result.isSuccess();
        if (!result.isSuccess()) {
            activity.connectText.setText("连接失败");
            activity.showToast("连接失败：" + result.getMsg());
            return;
        }
        // The connection is stored only on success. After a failure, connected is false, but the
        // connection field keeps whatever it held.
        activity.connection = result.getConn();
        activity.connectText.setText("连接成功");
        if (mode == 0) {
            activity.showToast("连接成功");
        } else if (mode == 1) {
            activity.loadDatabases();
        } else if (mode == 2) {
            activity.showProgress("正在加载SQL");
            // Runs with the connection just stored and AppConfig.downloadPath.
            new SqlScriptTask(activity.connection, AppConfig.downloadPath).execute();
        } else if (mode == 3) {
            activity.loadBranches();
        } else {
            // Any mode other than 0 to 3 ends up here.
            activity.saveSettings(false);
        }
    }
}
