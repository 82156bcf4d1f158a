/*
 * Collects database server settings (type, address, port, account, password, database name and
 * branch storage), opens a connection in a background task to check them, and saves them to
 * preferences. Each server action sets mode first and then calls connect, which closes any old
 * connection and starts ConnectSqlTask. Modes above 1 are sent as connect type 2 and the rest as
 * 1. validate copies the text fields into the string fields before each use, so those fields hold
 * the current input only after it runs. Results from the branch and version pickers come back
 * through onActivityResult.
 */
package com.jalnevel.sale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevel.kdjl.R;
import com.jalnevel.mylibrary.ScanConnect;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.bean.Branch;
import com.jalnevel.sale.bean.FileBean;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.event.SaleEventListener;
import com.jalnevel.sale.task.ConnectSqlTask;
import com.jalnevel.sale.task.LoadBranchTask;
import com.jalnevel.sale.task.LoadDatabaseTask;
import com.jalnevel.sale.util.DbInitHelper;
import com.jalnevel.sale.util.NetworkUtils;
import com.jalnevel.sale.util.PrefsHelper;
import com.jalnevel.sale.widget.DialogHelper;
import com.jalnevel.sale.widget.LoadingDialog;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SQLConnectActivity extends BaseActivity {

    EditText ipEdit;
    EditText userEdit;
    EditText portEdit;
    EditText nameEdit;
    TextView connectText;
    private TextView typeText;
    private TextView titleDbNameText;
    EditText dbNameEdit;
    private Button cancelButton;
    private TextView versionText;
    private LinearLayout versionLayout;
    Button setupSqlButton;
    EditText passwordEdit;
    EditText storageEdit;
    private CheckBox historyPriceCheck;

    private PrefsHelper prefs;


    private String sqlType;
    private String ip;
    /**
     * Default port kept until saved settings or the port field replace it.
     */
    private String port = "1433";
    private String user;
    private String password;
    String dbName;

    private Branch branch;//分店
    LoadingDialog progressDialog;
    private TextView tipsText;


    private String storage;


    List<String> dbNames = new ArrayList<>();
    /**
     * 0 is SQL Server, 1 Oracle and 2 MySQL, matching the index in onGetType's list and the values
     * loadSettings sets.
     */
    private int dbType = 0;
    //SQL Active
    protected Connection connection = null;
    //0-原始 1-数据库 2-版本 3-分店 4-保存
    int mode = 0;
    boolean connected = false;
    /**
     * Set by connect from mode before each ConnectSqlTask: 2 for modes above 1, otherwise 1.
     */
    private int connectType = 0;

    private retrofit2.Retrofit retrofit;
    private List<FileBean> fileBeans = new ArrayList<>();

    private Handler handler = new SQLConnectHandler(this);
    boolean keyHeld = false;
    /**
     * True when the intent asks to start over: loadSettings then ignores saved values, and
     * saveSettings opens LoginActivity after saving.
     */
    private boolean forget;

    private SaleEventListener eventListener = new SQLConnectEventSubscriber(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sql);
        EventBus.register(this, eventListener);
        setTitleText(getString(R.string.connect_db));

        findViews();

        prefs = BaseApplication.getInstance().getPrefs();
        progressDialog = new LoadingDialog(this, R.style.CustomProgressDialog);
        passwordEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        tipsText = (TextView) findViewById(R.id.tv_infotips);
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText("F1录入F2选择");

        // Built once, with AppConfig.serverUrl as the base URL and Gson for JSON conversion.
        retrofit = new retrofit2.Retrofit.Builder()
                .baseUrl(AppConfig.serverUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();

        loadSettings();
        bindKeyListeners();
        if (AppConfig.shopType.equals("youhu")) {
            versionLayout.setVisibility(View.GONE);
            setupSqlButton.setVisibility(View.GONE);
        }
        ipEdit.requestFocus();
    }

    private void bindKeyListeners() {

        ipEdit.setOnKeyListener(new PortKeyListener(this));
        portEdit.setOnKeyListener(new UserKeyListener(this));
        userEdit.setOnKeyListener(new PasswordKeyListener(this));
        passwordEdit.setOnKeyListener(new DbNameKeyListener(this));
        dbNameEdit.setOnKeyListener(new NumberKeyListener(this));
        storageEdit.setOnKeyListener(new SQLConnectKeyListener(this));
    }


    private void findViews() {
        ipEdit = (EditText) findViewById(R.id.et_ip);
        userEdit = (EditText) findViewById(R.id.et_user);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        portEdit = (EditText) findViewById(R.id.et_port);
        nameEdit = (EditText) findViewById(R.id.et_name);

        connectText = (TextView) findViewById(R.id.tv_connect);
        dbNameEdit = (EditText) findViewById(R.id.tv_dbName);
        storageEdit = (EditText) findViewById(R.id.tv_number);

        typeText = (TextView) findViewById(R.id.tv_type);
        titleDbNameText = (TextView) findViewById(R.id.tv_title_db_name);
        versionText = (TextView) findViewById(R.id.tv_version);
        versionLayout = (LinearLayout) findViewById(R.id.ll_version);
        historyPriceCheck = (CheckBox) findViewById(R.id.ckbdownHistoryPrice);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        setupSqlButton = (Button) findViewById(R.id.btn_setupSQL);
    }

    /**
     * Reads the forget flag from the intent extras. It then either restores each saved connection
     * setting or resets state and fills in fixed first-run values. Finally it shows the rows for
     * the database type and copies the values into the fields.
     */
    private void loadSettings() {
        forget = getIntent().getExtras().getBoolean("forget");

        sqlType = prefs.getString("SP_SQL_TYPE", "SQL Server");

        // Saved settings fall back to port 1433 and user sa when absent.
        if (!forget) {
            ip = prefs.getString("SP_SQL_IP");
            port = prefs.getString("SP_SQL_PORT", "1433");
            dbName = prefs.getString("SP_SQL_DBNAME");
            user = prefs.getString("SP_SQL_USER", "sa");
            password = prefs.getString("SP_SQL_PASSWORD");
            storage = prefs.getString("SP_SQL_STORAGE");
        } else {
            // resetState runs before the fixed values are set, so port, user, storage, branch,
            // mode and connected all start from the first-run state.
            resetState();
            ip = "192.168.1.11";
            password = "123456";
            dbName = "cspos_v8";
        }
        // Oracle and MySQL hide the database picker row and show the typed name row; any other
        // stored type keeps dbType at 0 and the layout's default rows.
        if ("Oracle".equals(sqlType)) {
            findViewById(R.id.ll_db).setVisibility(View.GONE);
            findViewById(R.id.ll_name).setVisibility(View.VISIBLE);
            dbType = 1;
        } else if ("MySQL".equals(sqlType)) {
            findViewById(R.id.ll_db).setVisibility(View.GONE);
            findViewById(R.id.ll_name).setVisibility(View.VISIBLE);
            dbType = 2;
        }

        typeText.setText(sqlType);
        ipEdit.setText(ip);
        portEdit.setText(port);
        // The same dbName fills both the typed name field and the picker field, since validate
        // reads only the one that matches the type.
        nameEdit.setText(dbName);
        // An empty user is shown as sa, so the forget path, where resetState emptied user, still
        // opens with that account name.
        if (TextUtils.isEmpty(user)) {
            userEdit.setText("sa");
        } else {
            userEdit.setText(user);
        }
        passwordEdit.setText(password);
        dbNameEdit.setText(dbName);
        storageEdit.setText(storage);

    }

    /** The first-run state, before the defaults are filled in. */
    private void resetState() {
        port = "1433";
        user = "";
        storage = "";
        branch = null;
        mode = 0;
        connected = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ScanConnect.receive(keyCode);
        // Centre and menu both save, and F1 moves focus to the IP field with its text selected.
        // super.onKeyDown runs for every key, and its result is returned.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MENU:
                onSave(null);
                break;

            case KeyEvent.KEYCODE_F1:
                ipEdit.selectAll();
                ipEdit.requestFocus();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    // Connect
    public void onConnect(View v) {
        connect();
    }

    /**
     * Stops without a network or with invalid fields. Otherwise it shows progress and closes and
     * nulls any previous connection, treating a failed close the same as success. It then starts
     * ConnectSqlTask with the values validate just copied. Example: onGetDB sets mode 1, giving
     * connect type 1; onGetStorage sets mode 3 and onSave mode 4, both giving connect type 2.
     */
    final void connect() {

        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showToast("网络连接失败");
            return;
        }

        if (!validate(false)) {
            return;
        }

        showProgressById(R.string.loading_connect);

        try {
            if (connection != null && !connection.isClosed()) {
                connection.close();
            }
            connection = null;
        } catch (SQLException e) {
            connection = null;
        }

        connectType = 1;
        if (mode > 1) {
            connectType = 2;
        }


        new ConnectSqlTask(ip, port, user, password, dbName, dbType, connectType).execute();

    }

    public void onGetType(View v) {
        final String[] types = {"SQL Server", "Oracle", "MySQL"};
        // The picked index becomes dbType directly, so this list must keep the order SQL Server,
        // Oracle, MySQL. Index 0 shows the database picker row; any other index shows the typed
        // name row.
        DialogHelper.showListDialog(this, "数据库类型", types, which -> {
            sqlType = types[which];
            dbType = which;
            findViewById(R.id.ll_db).setVisibility(which == 0 ? View.VISIBLE : View.GONE);
            findViewById(R.id.ll_name).setVisibility(which == 0 ? View.GONE : View.VISIBLE);
            typeText.setText(sqlType);
        });
    }

    public void onGetDB(View v) {
        connectForDbList();
    }

    private void connectForDbList() {
        mode = 1;
        connect();
    }

    @Override
    protected void onReload() {
        super.onReload();
    }


    /**
     * Checks the fields and that a database is chosen, then rebuilds the local tables through
     * DbInitHelper without contacting the server.
     */
    public void onInitSetting(View v) {

        if (!validate(false)) {
            return;
        }

        if (TextUtils.isEmpty(dbNameEdit.getText())) {
            showToast("请选择数据库名称");
            return;
        }

        DbInitHelper.initTables(daoSession.getDatabase(), true, true);
        showToast("初始化完成");
    }

    public void onGetStorage(View v) {
        mode = 3;
        connect();
    }


    // 加载数据库列表
    final void loadDatabases() {
        loadingDialog.setMessage("加载中");
        loadingDialog.show();
        new LoadDatabaseTask(connection, getContext()).execute();
    }

    final void loadBranches() {
        new LoadBranchTask(connection).execute();
    }

    // Save
    public void onSave(View v) {
        if (validate(true)) {
            mode = 4;
            connect();

        }
    }

    /**
     * Checks again with the save rules and clears the stored default pay, supply and member
     * choices and the user name. It then writes the connection settings, marks the install
     * non-probational and sets forget to true.
     */
    void saveSettings(boolean probational) {

        if (!validate(true)) {
            return;
        }

        prefs.putString("SP_DEFAULT_PAY_NO", "");
        prefs.putString("SP_DEFAULT_PAY_NAME", "");
        prefs.putString("SP_DEFAULT_SUPPLY_NO", "");
        prefs.putString("SP_DEFAULT_SUPPLY_NAME", "");
        prefs.putString("SP_DEFAULT_MEMBER_NO", "");
        prefs.putString("SP_DEFAULT_MEMBER_NAME", "");
        prefs.putString("SP_USER_NAME", "");


        // storage holds the field text, but when a branch was picked through request 2002 its
        // branch number replaces it, because the field shows only the branch name.
        prefs.putString("SP_SQL_STORAGE", storage);
        if (branch != null) {
            prefs.putString("SP_SQL_STORAGE", branch.getBranch_no());
        }
        prefs.putString("SP_SQL_TYPE", sqlType);
        prefs.putString("SP_SQL_IP", ip);
        prefs.putString("SP_SQL_PORT", port);
        prefs.putString("SP_SQL_USER", user);
        prefs.putString("SP_SQL_PASSWORD", password);
        prefs.putString("SP_SQL_DBNAME", dbName);
        prefs.putBoolean("SP_PROBATIONAL", false);
        prefs.putBoolean("forget", true);

        // A first-run (forget) start goes on to login; either way the caller gets RESULT_OK.
        if (forget) {
            startActivity(new Intent(SQLConnectActivity.this, LoginActivity.class));
        }
        setResult(RESULT_OK, null);
        closeActivity();
    }

    // Cancel
    public void onCancel(View v) {
        goBack();
    }

    /**
     * Back also reports RESULT_OK, the same result as a save.
     */
    @Override
    public void goBack() {
        setResult(RESULT_OK, null);
        closeActivity();
    }


    // Validate args
    private boolean validate(boolean isSave) {
        ip = ipEdit.getText().toString().trim();
        user = userEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        port = portEdit.getText().toString().trim();
        if ("Oracle".equals(sqlType) || "MySQL".equals(sqlType)) {
            dbName = nameEdit.getText().toString().trim();
        } else {
            dbName = dbNameEdit.getText().toString().trim();
        }

        storage = storageEdit.getText().toString().trim();
        boolean flag = true;
        String msg = "";
        if (isSave) {
            if (TextUtils.isEmpty(storage)) {
                flag = false;
                msg = "分店仓库号";
            }
            if (TextUtils.isEmpty(dbName)) {
                flag = false;
                msg = "数据库名称";
            }
        }
        if ("Oracle".equals(sqlType) || "MySQL".equals(sqlType)) {
            if (TextUtils.isEmpty(dbName)) {
                flag = false;
                msg = "数据库名称";
            }
        }
        if (TextUtils.isEmpty(user)) {
            flag = false;
            msg = "数据库账号";
        }

        if (TextUtils.isEmpty(port)) {
            flag = false;
            msg = "服务器端口";
        }

        if (TextUtils.isEmpty(ip)) {
            flag = false;
            msg = "服务器IP";
        }

        if (!flag) {
            showToast(String.format("%s不能为空", msg));
        }

        return flag;
    }


    public void onSetupSQL(View v) {
        if (!validate(false)) {
            return;
        }

        // A database must be chosen before the two load choices are offered.
        if (TextUtils.isEmpty(dbNameEdit.getText().toString())) {
            showToast("请选择数据库");
        } else {
            showSetupDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Close failures are ignored, and connection is nulled either way.
        try {
            if (connection != null && !connection.isClosed()) {
                connection.close();
            }
        } catch (SQLException e) {
        }
        connection = null;


    }

    private void showSetupDialog() {

        DialogHelper.showListDialog(SQLConnectActivity.this, "加载SQL",
                new String[]{"仅加载SQL", "下载对接文件并加载SQL"},
                new VersionSelectListener(this));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2002) {
                // 2002 returns a Branch from the branch picker, kept for saveSettings.
                branch = data.getParcelableExtra("branch");
                storageEdit.setText(branch.getBranch_name());
            }
            if (requestCode == 2001) {
                // Proceeds in mode 2 only when the downloaded file exists at AppConfig.downloadPath.
                if (new File(AppConfig.downloadPath).exists()) {
                    if (AppConfig.selectedFile != null) {
                        versionText.setText(AppConfig.selectedFile.getName());
                    }
                    mode = 2;
                    connect();
                } else {
                    showToast("找不到指定文件");
                }
            }
        }
    }

    public void onSelectVersion(View v) {
        selectVersion();
    }

    /**
     * Opens DownloadSqlActivity with flag 1 under request 2001. onActivityResult then checks for
     * the downloaded file before connecting in mode 2.
     */
    private void selectVersion() {
        Bundle bundle = new Bundle();
        bundle.putInt("flag", 1);
        openActivityForResult(DownloadSqlActivity.class, bundle, 2001);
    }
}
