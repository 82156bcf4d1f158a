/*
 * Lists scanned bill records for lookup, either from the local greenDAO table or, when the
 * launching intent sets querytype to 1, from a remote database reached through the app's shared
 * connection. onCreate reads querytype and an optional sheet_no from the intent, builds the
 * adapter around the scanInfos list, and runs search once so the screen opens already filtered.
 * The scanInfos list is cleared and refilled in place, so the adapter and the background tasks
 * that receive it keep holding the same object. Hardware keys drive the rest: search, export,
 * printer connection and printer selection, with the chosen printer returned through
 * onActivityResult.
 */
package com.jalnevel.sale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalnevel.kdjl.R;
import com.jalnevel.mylibrary.ScanConnect;
import com.jalnevel.mylibrary.ScanEvent;
import com.jalnevel.sale.adapter.BillListAdapter;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.dao.ScanInfoDao;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.event.SaleEventListener;
import com.jalnevel.sale.task.QueryLocalTask;
import com.jalnevel.sale.task.QueryRemoteTask;
import com.jalnevel.sale.task.ScanUploadTask;
import com.jalnevel.sale.util.BluetoothHelper;
import com.jalnevel.sale.util.DbInitHelper;
import com.jalnevel.sale.util.NetworkUtils;
import com.jalnevel.sale.util.PrefsHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class QueryBillActivity extends BaseActivity {

    public static String CR = "\r";
    ListView listView;
    public TextView typeText;
    String title;
    private Button clearButton;
    private Button deleteButton;
    private TextView infoText;
    private Button saveButton;
    private TextView qtyText;
    private TextView tipsText;
    private LinearLayout typeLayout;
    private Button searchButton;
    EditText searchEdit;
    private Button billNoButton;
    ScanInfoDao scanInfoDao;


    private ScanEvent scanEvent;
    /**
     * Passed by reference to the adapter and to the tasks started in search and uploadData, so
     * every refresh clears and fills this same list instead of assigning a new one.
     */
    public List<ScanInfo> scanInfos = new ArrayList<>();
    public int enterCode = 13;


    protected int defaultType = 1;
    private String[] typeNames;
    int selectedIndex;
    private int position = -1;
    long lastTime;

    BillListAdapter billAdapter = null;
    private String sheetNo = "";
    SweetAlertDialog dialog;

    String action = "";
    Handler handler = new QueryBillHandler(this);
    PrefsHelper prefs;
    /**
     * 0 selects the local greenDAO table and 1 the remote database; it is read once from the
     * intent in onCreate, before the adapter and title are built from it.
     */
    int queryType = 0;
    private SaleEventListener eventListener = new QueryBillEventSubscriber(this);
    boolean busy = false;

    /**
     * Encodes the text as GBK bytes, then writes and flushes them in one call. On an IOException
     * it tells the user to reconnect, closes the shared Bluetooth socket and cancels discovery,
     * ignoring any errors from those steps so the failure path itself never throws.
     */
    public void sendToPrinter(OutputStream stream, String text) {
        try {
            byte[] bytes = text.getBytes("gbk");
            // ESC d 2, not sent
            byte[] feedCommand = {27, 100, 2};
            stream.write(bytes, 0, bytes.length);
            stream.flush();
        } catch (IOException e) {
            Toast.makeText(this, "发送失败，请重新连接打印机！", Toast.LENGTH_SHORT).show();
            if (BluetoothHelper.socket != null) {
                try {
                    BluetoothHelper.socket.close();
                } catch (IOException ignored) {
                }
            }
            if (BluetoothHelper.adapter != null) {
                try {
                    BluetoothHelper.adapter.cancelDiscovery();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The info line shows the message followed by the stored printer address, while the toast
     * shows the message alone.
     */
    final void showInfo(String info) {
        infoText.setText(info + AppConfig.btAddress);
        Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_bill_list);
        initViews();

        // Without extras, querytype stays 0 (local) and sheet_no stays empty.
        if (getIntent().getExtras() != null) {
            queryType = getIntent().getExtras().getInt("querytype");
            sheetNo = getIntent().getExtras().getString("sheet_no", "");
        }
        scanEvent = new ScanEvent(this, handler, 11);
        EventBus.register(this, eventListener);

        // Replaces the names loaded from R.array.type in initViews with the R.array.type_all list.
        typeNames = getResources().getStringArray(R.array.type_all);

        scanInfoDao = daoSession.getScanInfoDao();
        // The adapter is built only after queryType is read, because it takes that value.
        billAdapter = new BillListAdapter(getContext(), scanInfos, queryType, BaseApplication.getInstance().getPrefs());
        listView.setAdapter(billAdapter);
        prefs = BaseApplication.getInstance().getPrefs();
        bindListeners();
        initTitle();
        // A sheet_no passed in by the caller becomes the search text, so the first search below
        // shows only that sheet; with none, the first search lists everything.
        if (sheetNo.length() > 0) {
            searchEdit.setText(sheetNo);
        }
        search();
        BluetoothHelper.connect(this, handler);
        billNoButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        searchEdit.requestFocus();
    }

    private void initTitle() {
        title = "数据查询 ";
        // Any queryType other than 0 or 1 keeps the bare title and leaves the tips text as laid
        // out.
        if (queryType == 1) {
            title += getResources().getString(R.string.dbdata).toString();
            tipsText.setText("F1打印F2设置M切换");
        } else if (queryType == 0) {
            title += "";
            tipsText.setText("F1打印F2设置M导出");
        }
        setTitleText(title);
        searchEdit.requestFocus();
    }

    // ------------------------------------ Init Views -----------------------------------------

    private void initViews() {
        typeNames = getResources().getStringArray(R.array.type);
        List<String> types = new ArrayList<>();
        listView = (ListView) findViewById(R.id.lv_scaninfo);

        typeLayout = (LinearLayout) findViewById(R.id.ll_type);
        typeText = (TextView) findViewById(R.id.tv_type);
        searchButton = (Button) findViewById(R.id.btn_search);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        searchEdit = (EditText) findViewById(R.id.et_search_barcode);
        billNoButton = (Button) findViewById(R.id.btn_billno);
        tipsText = (TextView) findViewById(R.id.tv_infotips);
        tipsText.setVisibility(View.VISIBLE);
        qtyText = (TextView) findViewById(R.id.tv_infoqty);
        infoText = (TextView) findViewById(R.id.tv_info);

        clearButton = (Button) findViewById(R.id.btn_clear);
        saveButton = (Button) findViewById(R.id.btn_save);
    }

    // ---------------------------------- Bind Listeners ---------------------------------------

    private void bindListeners() {
        saveButton.setOnClickListener(new UploadClickListener(this));

        clearButton.setOnClickListener(new FinishClickListener(this));

        billNoButton.setOnClickListener(new BillListClickListener(this));

        deleteButton.setOnClickListener(new BatchDeleteClickListener(this));

        searchButton.setOnClickListener(new ReloadClickListener(this));

        searchEdit.setOnKeyListener(new EnterKeyListener(this));

        listView.setOnItemClickListener(new ScanItemClickListener(this));
    }

    @Override
    protected void onReload() {
        if (queryType == 1 || queryType != 0) {
        }
    }

    /**
     * Shows a progress dialog and hands the currently listed scanInfos and queryType to
     * ScanUploadTask.
     */
    final void uploadData() {
        showProgress("正在上传数据");
        new ScanUploadTask(BaseApplication.getInstance().getConnection(), scanInfos, queryType).execute();

    }

    /**
     * Reads the saved printer address into AppConfig.btAddress, which showInfo also displays. With
     * an address and a live connection it only posts a connected message to the handler; with an
     * address but no connection it starts PrinterResetThread; with no address it only shows the
     * no-connection text.
     */
    private void openBluetooth() {
        String info = getResources().getString(R.string.openingbluedevice);
        infoText.setText(info);
        AppConfig.btAddress = BaseApplication.getInstance().getPrefs().getString("sp_bt_address", "");

        if (AppConfig.btAddress.length() > 0) {
            if (BluetoothHelper.isConnected(null)) {
                Message message = new Message();
                message.what = 90001;
                message.obj = getString(R.string.connected);
                handler.sendMessage(message);
            } else {
                new PrinterResetThread(this).start();
            }
        } else {
            info = getResources().getString(R.string.noconnect);
            infoText.setText(info);
        }
    }

    private void showExportDialog() {
        new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE).setTitleText("询问")
                .setContentText("确定要导出文件吗？")
                .setConfirmText(getString(R.string.ok))
                .setCancelText(getString(R.string.cancel)).showCancelButton(true)
                .setConfirmClickListener(new ExportSweetAlertListener(this))
                .setCancelClickListener((SweetAlertDialog.OnSweetClickListener) null)
                .show();
    }


    // ==================================== Key Down =====================================
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys count as consumed unless they reach the default branch, which defers to the base
        // class.
        boolean handled = true;
        // Every key is forwarded to ScanConnect before any handling here.
        ScanConnect.receive(keyCode);
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                search();
                break;
            case KeyEvent.KEYCODE_MENU:
                showExportDialog();
                break;
            case KeyEvent.KEYCODE_F1:
                openBluetooth();
                break;
            case KeyEvent.KEYCODE_F3:
                // Request code 1 is the one onActivityResult uses to read the chosen printer's
                // address and name.
                startActivityForResult(new Intent(getContext(), DeviceListActivity.class), 1);
                break;
            case 220:
            case 224:
                // consumed without action
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }

        return handled;
    }

    /**
     * Sets action to SQL_DELETE_DATA before either path. In remote mode it needs a network and
     * isProbational returning false, then shows the loading dialog and connects; in local mode it
     * deletes through queryBills.
     */
    public void deleteData() {

        action = "SQL_DELETE_DATA";
        if (queryType == 1) {

            if (!NetworkUtils.isNetworkAvailable(this) || BaseApplication.getInstance().isProbational()) {
                showToast(getString(R.string.db_connect_failed));
            } else {
                loadingDialog.show();
                connectDatabase();
            }
        } else {
            queryBills();
        }
    }

    /**
     * Uses the same filter set-up as search. In remote mode it starts QueryRemoteTask with a
     * %text% pattern; in local mode it deletes every row whose sheet number, barcode or item sub
     * id matches the text, then empties the list.
     */
    public void queryBills() {

        String name = searchEdit.getText().toString().trim();
        String sql = "%" + name + "%";
        scanInfos.clear();

        DbInitHelper.hideSoftInput(getContext());
        searchEdit.clearFocus();

        if (queryType == 1) {
            String param = "%" + name + "%";
            new QueryRemoteTask(BaseApplication.getInstance().getConnection(), -1, param).execute();
        } else {
            QueryBuilder<ScanInfo> query = scanInfoDao.queryBuilder();

            // With empty search text no condition is added, so the delete below removes every
            // ScanInfo row; with text such as A1, only rows with one of the three fields matching
            // it are removed.
            if (!TextUtils.isEmpty(name)) {
                query = query.whereOr(ScanInfoDao.Properties.Sheet_no.like(name), ScanInfoDao.Properties.Barcode.like(name), ScanInfoDao.Properties.Item_subid.like(name));
            }

            // Deletes in the database without detaching already-loaded entities, so ScanInfo
            // objects held in memory stay as they were.
            query.buildDelete().executeDeleteWithoutDetachingEntities();
            scanInfos.clear();
            billAdapter.notifyDataSetChanged();

        }
    }


    /**
     * Runs the search text either against the remote store, through QueryLocalTask, which receives
     * scanInfos to fill later, or synchronously against the local table, refreshing the adapter
     * right away in the local case.
     */
    public void search() {
        String name = searchEdit.getText().toString().trim();
        String sql = "%" + name + "%";
        // Clearing first makes stale rows vanish even while a remote query is still running.
        scanInfos.clear();

        // Hides the keyboard and drops focus so the result list is visible after a scan or Enter.
        DbInitHelper.hideSoftInput(getContext());
        searchEdit.clearFocus();

        if (queryType == 1) {
            String param = "%" + name + "%";
            new QueryLocalTask(BaseApplication.getInstance().getConnection(), scanInfos, -1, param).execute();
        } else {
            QueryBuilder<ScanInfo> query = scanInfoDao.queryBuilder();

            // Empty search text adds no condition, so query.list() returns the whole table.
            if (!TextUtils.isEmpty(name)) {
                query = query.whereOr(ScanInfoDao.Properties.Sheet_no.like(name), ScanInfoDao.Properties.Barcode.like(name), ScanInfoDao.Properties.Item_subid.like(name));
            }

            List<ScanInfo> list = query.list();
            scanInfos.addAll(list);
            billAdapter.notifyDataSetChanged();

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the greenDAO session's cached entities, removes pending handler messages so no
        // callback reaches this destroyed activity, then stops the scanner listener created in
        // onCreate.
        daoSession.clear();
        handler.removeCallbacksAndMessages(null);
        if (scanEvent != null) {
            scanEvent.scan_stop();
        }

    }


    // Activity Result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // 2015 returns a chosen sheet number, which becomes the search text and is searched at
            // once.
            if (requestCode == 2015) {

                String sheetNo = data.getStringExtra("sheet_no");
                searchEdit.setText(sheetNo);
                search();
            }
            //收到打印机选择并连接的标记
            if (requestCode == 1) {
                BluetoothHelper.readDeviceAddress(data);
                BluetoothHelper.readDeviceName(data);
            }
        }

    }
}
