/*
 * Runs the main menu screen: a three-by-three grid of operation buttons plus a sliding side pane,
 * and sends clicks, number keys and pane menu choices on to other screens, data import and export,
 * data sync and app upgrade. onCreate wires the views, registers an event listener and, when
 * online and not in trial mode, connects to the database. selectedIndex and selectButton keep one
 * grid cell highlighted as the directional keys move it. Update checking runs in two steps:
 * checkUpdate builds the shared Retrofit instance and fetches a text file, and downloadApk later
 * reuses that instance to fetch the named file behind a progress dialog. A press counter guards
 * leaving the app, optionally behind a password.
 */
package com.jalnevel.sale.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.lzyzsd.circleprogress.CircleProgress;
import com.jalnevel.hy.export.task.ExportTask;
import com.jalnevel.kdjl.R;
import com.jalnevel.sale.app.ActivityStack;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.event.SaleEventListener;
import com.jalnevel.sale.fragment.MainContainerFragment;
import com.jalnevel.sale.fragment.MainMenuListFragment;
import com.jalnevel.sale.task.SyncTask;
import com.jalnevel.sale.util.FileDownloadService;
import com.jalnevel.sale.util.FileUtils;
import com.jalnevel.sale.util.NetworkUtils;
import com.jalnevel.sale.widget.DialogHelper;
import com.jalnevel.sale.widget.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

import retrofit2.Retrofit;

/**
 * 主菜单界面
 */
public class MainActivity extends BaseActivity implements MainMenuListFragment.OnMenuSelectedListener {

    /**
     * Opened and closed by the home menu item and by onMenuItemSelected.
     */
    SlidingPaneLayout slidingPanel;
    /**
     * Shown by onSyn just before the SyncTask starts.
     */
    LoadingDialog loadingDialog;

    /**
     * Set only in onFragmentAttached, when the attached fragment is a MainContainerFragment;
     * onActivityResult calls it for request code 1000.
     */
    private ContainerCallback containerCallback;

    /**
     * Grid cell 1 to 9, numbered row by row; it starts at 0, but onCreate selects cell 1 at once.
     */
    private int selectedIndex = 0;
    /**
     * Passed to ExportTask in onSubmit, and also receives the failure message when the export
     * throws.
     */
    Handler handler = new MainUpdateHandler(this);

    private Button scanButton1;
    private Button scanButton2;
    private Button scanButton3;
    private Button scanButton4;
    private Button numberButton5;
    private Button numberButton6;
    private Button numberButton7;
    private Button numberButton8;
    private Button numberButton9;

    private LinearLayout opLayout1;
    private LinearLayout opLayout2;
    private LinearLayout opLayout3;
    private LinearLayout opLayout4;
    private LinearLayout opLayout5;
    private LinearLayout opLayout6;
    private LinearLayout opLayout7;
    private LinearLayout opLayout8;
    private LinearLayout opLayout9;

    /**
     * Registered with EventBus in onCreate.
     */
    private SaleEventListener eventListener = new MainSyncSubscriber(this);
    /**
     * Assigned only in checkUpdate; downloadApk reads it, so downloadApk must run after
     * checkUpdate or this is still null.
     */
    private Retrofit retrofit;
    SweetAlertDialog sweetAlertDialog;
    /**
     * 下载apk文件的dialog
     */
    Dialog downloadDialog;
    /**
     * 下载apk文件的进度条
     */
    CircleProgress downloadProgress;

    long lastPressTime;
    /**
     * Read once in onCreate from the SP_LIMIT_APP preference, false when unset; decides whether
     * the second exit press asks for a password.
     */
    boolean needPassword;
    /**
     * Counts presses of key code 4; the first press schedules a ResetCounterTask after 3000 ms.
     */
    int exitPressCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        ActivityStack.getInstance().addActivity(this);
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.activity_main);
        setTitleText(getResources().getString(R.string.app_name));
        setRightText(getString(R.string.file_import));
        EventBus.register(this, eventListener);
        slidingPanel = (SlidingPaneLayout) findViewById(R.id.SlidingPanel);
        // The pane content slides 200 pixels of parallax as the pane opens.
        slidingPanel.setParallaxDistance(200);
        // 设置SlidingPaneLayout的遮罩颜色为透明
        slidingPanel.setSliderFadeColor(ContextCompat.getColor(this, R.color.transparent));

        // 有网络且非试用时连接数据库
        BaseApplication app = BaseApplication.getInstance();
        daoSession = app.getDaoSession();
        // Trial mode or no network skips the database connection; onSyn and menu item 2 can
        // trigger it later.
        if (NetworkUtils.isNetworkAvailable(this) && !app.isProbational()) {
            connectDatabase();
        }

        loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog);
        app.getCurrentUser().getUser_no();

        scanButton1 = (Button) findViewById(R.id.btn_Scan1);
        // Made focusable so that the requestFocus done by selectButton(1) at the end of onCreate
        // can land on it.
        scanButton1.setFocusable(true);
        scanButton2 = (Button) findViewById(R.id.btn_Scan2);
        scanButton3 = (Button) findViewById(R.id.btn_Scan3);
        scanButton4 = (Button) findViewById(R.id.btn_Scan4);
        numberButton5 = (Button) findViewById(R.id.btn_5);
        numberButton6 = (Button) findViewById(R.id.btn_6);
        numberButton7 = (Button) findViewById(R.id.btn_7);
        numberButton8 = (Button) findViewById(R.id.btn_8);
        numberButton9 = (Button) findViewById(R.id.btn_9);

        opLayout1 = (LinearLayout) findViewById(R.id.ll_op1);
        opLayout2 = (LinearLayout) findViewById(R.id.ll_op2);
        opLayout3 = (LinearLayout) findViewById(R.id.ll_op3);
        opLayout4 = (LinearLayout) findViewById(R.id.ll_op4);
        opLayout5 = (LinearLayout) findViewById(R.id.ll_op5);
        opLayout6 = (LinearLayout) findViewById(R.id.ll_op6);
        opLayout7 = (LinearLayout) findViewById(R.id.ll_op7);
        opLayout8 = (LinearLayout) findViewById(R.id.ll_op8);
        opLayout9 = (LinearLayout) findViewById(R.id.ll_op9);

        needPassword = app.getPrefs().getBoolean("SP_LIMIT_APP", false);
        // Must run after all nine buttons and layouts are found, since selectButton touches every
        // one of them.
        selectButton(1);
    }

    /**
     * 根据点击选择的按钮序号更改其焦点和样式
     *
     * @param index 按钮序号
     */
    private void selectButton(int index) {
        selectedIndex = index;
        // Resets all nine buttons to white text and the plain background first, so only the cell
        // chosen below stays highlighted; an index outside 1 to 9 leaves every cell plain.
        scanButton1.setTextColor(Color.WHITE);
        scanButton2.setTextColor(Color.WHITE);
        scanButton3.setTextColor(Color.WHITE);
        scanButton4.setTextColor(Color.WHITE);

        numberButton5.setTextColor(Color.WHITE);
        numberButton6.setTextColor(Color.WHITE);
        numberButton7.setTextColor(Color.WHITE);
        numberButton8.setTextColor(Color.WHITE);
        numberButton9.setTextColor(Color.WHITE);

        scanButton1.setBackgroundResource(R.drawable.main_two_bg);
        scanButton2.setBackgroundResource(R.drawable.main_two_bg);
        scanButton3.setBackgroundResource(R.drawable.main_two_bg);
        scanButton4.setBackgroundResource(R.drawable.main_two_bg);

        numberButton5.setBackgroundResource(R.drawable.main_two_bg);
        numberButton6.setBackgroundResource(R.drawable.main_two_bg);
        numberButton7.setBackgroundResource(R.drawable.main_two_bg);
        numberButton8.setBackgroundResource(R.drawable.main_two_bg);
        numberButton9.setBackgroundResource(R.drawable.main_two_bg);

        Log.d("showbuttons", "idnex:" + String.valueOf(selectedIndex));
        if (index == 1) {
            // Focus is asked for on the cell's layout first and then on its button, so the
            // button's request is the last one made.
            opLayout1.requestFocus();
            scanButton1.requestFocus();
            scanButton1.setTextColor(Color.RED);
            scanButton1.setBackgroundResource(R.drawable.main_one_bg);
        }
        if (index == 2) {
            opLayout2.requestFocus();
            scanButton2.requestFocus();
            scanButton2.setTextColor(Color.RED);
            scanButton2.setBackgroundResource(R.drawable.main_one_bg);
        }
        if (index == 3) {
            opLayout3.requestFocus();
            scanButton3.requestFocus();
            scanButton3.setTextColor(Color.RED);
            scanButton3.setBackgroundResource(R.drawable.main_one_bg);
        }
        if (index == 4) {
            opLayout4.requestFocus();
            scanButton4.requestFocus();
            scanButton4.setTextColor(Color.RED);
            scanButton4.setBackgroundResource(R.drawable.main_one_bg);
        }
        if (index == 5) {
            opLayout5.requestFocus();
            numberButton5.requestFocus();
            numberButton5.setTextColor(Color.RED);
            numberButton5.setBackgroundResource(R.drawable.main_one_bg);
        }
        if (index == 6) {
            opLayout6.requestFocus();
            numberButton6.requestFocus();
            numberButton6.setTextColor(Color.RED);
            numberButton6.setBackgroundResource(R.drawable.main_one_bg);
        }
        if (index == 7) {
            opLayout7.requestFocus();
            numberButton7.requestFocus();
            numberButton7.setTextColor(Color.RED);
            numberButton7.setBackgroundResource(R.drawable.main_one_bg);
        }
        if (index == 8) {
            opLayout8.requestFocus();
            numberButton8.requestFocus();
            numberButton8.setTextColor(Color.RED);
            numberButton8.setBackgroundResource(R.drawable.main_one_bg);
        }
        if (index == 9) {
            opLayout9.requestFocus();
            numberButton9.requestFocus();
            numberButton9.setTextColor(Color.RED);
            numberButton9.setBackgroundResource(R.drawable.main_one_bg);
        }

    }

    @Override
    public void onSubmit(View view) {
        ExportTask et = new ExportTask();
        try {
            // Exports the Goods table of skwms2.db to AppConfig.exportDir, passing handler so the
            // task can report back to this activity.
            et.exportTable(getApplicationContext(), "skwms2.db", 15, "FILE_FORMAT", "GoodsIn", "Goods", AppConfig.exportDir, "商品档案", true, handler);
        } catch (IOException e) {
            e.printStackTrace();
            // Sends message code 500 with the error text, so an export failure takes the same
            // handler path as the task's own messages.
            handler.obtainMessage(500, "导出失败：" + e.getMessage()).sendToTarget();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call made in onCreate.
        ActivityStack.getInstance().removeActivity(this);
    }

    /********************* 菜单栏相关 **********************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item toggles the pane; every item, home included, still goes on to
                // super.
                if (slidingPanel.isOpen()) {
                    slidingPanel.closePane();
                } else {
                    slidingPanel.openPane();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMenuItemSelected(int position) {
        // Position 100 opens the pane and only shows it; every other position, 0 to 3 included,
        // closes the pane before acting.
        if (position == 100) {
            slidingPanel.openPane();
        } else {
            slidingPanel.closePane();
        }
        Bundle bundle;
        switch (position) {
            // 系统设置
            case 0:
                openActivity(SystemSettingActivity.class);
                break;
            // 数据库连接设置
            case 1:
                BaseApplication app = BaseApplication.getInstance();
                // In trial mode the database settings screen stays closed and the user is told to
                // restart the app.
                if (!app.isProbational()) {
                    bundle = new Bundle();
                    // forget is false when the settings screen is opened from this menu.
                    bundle.putBoolean("forget", false);
                    openActivityWithExtras(SQLConnectActivity.class, bundle);
                } else {
                    showToast("正在试用无法连接，请重启app");
                }
                break;
            // 重新连接数据库
            case 2:
                connectDatabase();
                break;
            // 退出登录
            case 3:
                DialogHelper.showConfirmDialog(this, getString(R.string.log_out),
                        getString(R.string.sure_log_out), new LogoutSureListener(this));
                break;
            default:
                break;
        }
    }
    /********************* onClick 相关 *******************/


    public void onScan(View view) {
        // The three scan buttons map to optype 0, 1 and 2; the clicked button's text becomes the
        // scan screen's title.
        onScan(view, 0);
    }

    public void onScan2(View view) {
        onScan(view, 1);
    }

    public void onScan3(View view) {
        onScan(view, 2);
    }

    public void onQuery(View view) {
        openActivity(QueryActivity.class);
    }

    public void onGoodsQuery(View view) {
        Bundle args = new Bundle();
        // The view must be a Button, since its text is read as the title; onKeyDown passes
        // numberButton9 for this reason.
        args.putString("title", ((Button) view).getText().toString());
        openActivityWithExtras(GoodsQueryActivity.class, args);
    }

    public void onGoodsInfo(View view) {
        new ExportTask();
        openActivity(InformationActivity.class);
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {
        super.onFragmentAttached(fragment);
        if (fragment instanceof MainContainerFragment) {
            containerCallback = (ContainerCallback) fragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; other result codes are ignored.
        if (resultCode == RESULT_OK) {
            // 刷新主界面
            if (requestCode == 1000) {
                // Needs containerCallback, which is set only once a MainContainerFragment has
                // attached.
                containerCallback.refresh();
            }
            // 从系统设置返回
            if (requestCode == 7002) {
                // 7002 is the request code onSetup uses to open the system settings screen.
                refreshSettings(true);
            }
        }
    }

    /***************** 点击事件 ********************/
    public void onSyn(View view) {
        // Trial mode and no network both show the same wifi error toast.
        if (!NetworkUtils.isNetworkAvailable(this) || BaseApplication.getInstance().isProbational()) {
            showToast(R.string.toast_wifi_error);
        } else {
            BaseApplication app = BaseApplication.getInstance();
            // With no connection yet, this starts connecting and asks the user to retry instead of
            // waiting for the connection.
            if (app.getConnection() == null) {
                showToast("正在连接数据库，请稍后重试");
                connectDatabase();
            } else {
                loadingDialog.setMessage(getString(R.string.query_ing));
                loadingDialog.show();
                // The sync gets the live connection, the current branch number and a true flag;
                // the loading dialog is already showing while it runs.
                new SyncTask(app.getConnection(), app.getBranch().getBranch_no(), true).execute();
            }
        }
    }

    /**
     * 显示弹框，确定是否加载数据
     */
    public void confirmLoadData(final int index, final String menuKey) {
        // Confirming hands index and menuKey on to DataSyncClickListener, which does the actual
        // loading.
        new SweetAlertDialog(getContext(), 3)
                .setTitleText(getString(R.string.sure_load_data))
                .setContentText(getString(R.string.overwrite_data))
                .setConfirmText(getString(R.string.ok))
                .setCancelText(getString(R.string.cancel))
                .showCancelButton(true)
                .setConfirmClickListener(new DataSyncClickListener(this, index, menuKey))
                .setCancelClickListener((SweetAlertDialog.OnSweetClickListener) null)
                .show();
    }

    /**
     * 弹框让用户选择一个xls文件或者取消
     */
    public void chooseFile(int fileType, String key) {
        // Lists the .xls files in AppConfig.downloadDir.
        String[] filterXlsFile = FileUtils.filterByKeyword(FileUtils.listFilesBySuffix(AppConfig.downloadDir, ".xls"), "");
        // The same array goes to the listener, so the position the user picks maps back to a file
        // name; fileType travels with it.
        DialogHelper.showListDialog(this, getString(R.string.Choose) + key, filterXlsFile, new ListItemSelectListener(this, filterXlsFile, fileType));
    }

    /**
     * 数据导入
     */
    public void onImport(View view) {
        final String[] sysMenu = new String[]{"商品", "用户", "供应商", "客户", "仓库",};
        // The listener gets the same five-entry array, so the chosen position maps back to the
        // category name.
        DialogHelper.showListDialog(this, getString(R.string.Choose), sysMenu, new ListItemDialogListener(this, sysMenu));
    }


    /**
     * 系统设置
     */
    public void onSetup(View view) {
        Bundle bundle = new Bundle();
        openActivityForResult(SystemSettingActivity.class, bundle, 7002);
    }

    /**
     * 其他菜单
     */
    public void onOther(View view) {
        // AppConfig.upgradeDisabled is checked first and overrides the password setting.
        if (AppConfig.upgradeDisabled) {
            showToast("此机器型号不能使用升级功能，如有需要请与供应商联系");
        } else {
            // With a password required, OtherActivity is reached only through
            // PasswordDialogListener when the user confirms.
            if (AppConfig.upgradeNeedsPassword) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View dialogView = View.inflate(getContext(), R.layout.dialog_exit, null);
                final EditText exitPasswordEditText = (EditText) dialogView.findViewById(R.id.et_dialog_exit);
                builder.setView(dialogView)
                        .setTitle("请输入密码！")
                        .setMessage("升级功能须授权才可以使用，请输入密码")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new PasswordDialogListener(this, exitPasswordEditText));
                AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getWindow().setFlags(Integer.MIN_VALUE, Integer.MIN_VALUE);
            } else {
                Bundle bundle = new Bundle();
                openActivityWithExtras(OtherActivity.class, bundle);
            }
        }
    }

    /**
     * 打印
     */
    public void onPrint(View view) {
        Bundle bundle = new Bundle();
        openActivityWithExtras(PrintActivity.class, bundle);
    }

    /**
     * 检查更新版本
     */
    public void onUpdate(View view) {
        // Without a network, checkUpdate is never called, so retrofit keeps whatever value it had.
        if (NetworkUtils.isNetworkAvailable(this)) {
            checkUpdate();
        } else {
            showToast("不能连接到网络，不能更新");
        }
    }

    public void onExit(View view) {
        // Finishes only this activity, unlike the second exit press, which calls
        // ActivityStack.exitApp.
        finish();
    }

    /**
     * 打开扫描界面
     *
     * @param optype 操作类型
     */
    public void onScan(View view, int optype) {
        // The view must be a Button, since its text becomes the scan screen's title.
        Bundle bundle = new Bundle();
        bundle.putInt("optype", optype);
        bundle.putString("title", ((Button) view).getText().toString());
        openActivityWithExtras(ScanActivity.class, bundle);
    }

    //按键时调用
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.d("onKeyDown", String.valueOf(keyCode) + ":" + String.valueOf(selectedIndex));


        // Up and down move by one row and wrap around through 9: from cell 2, up gives -1 + 9 = 8,
        // and from cell 8, down gives 11 - 9 = 2.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            selectedIndex -= 3;
            if (selectedIndex < 1) {
                selectedIndex += 9;
            }
            selectButton(selectedIndex);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            selectedIndex += 3;
            if (selectedIndex > 9) {
                selectedIndex -= 9;
            }
            selectButton(selectedIndex);
            return true;
        }
        // Left and right move by one and wrap across rows: from cell 3, right gives 4, and from
        // cell 1, left gives 0 + 9 = 9.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            selectedIndex -= 1;
            if (selectedIndex < 1) {
                selectedIndex += 9;
            }
            selectButton(selectedIndex);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            selectedIndex += 1;
            if (selectedIndex > 9) {
                selectedIndex -= 9;
            }
            selectButton(selectedIndex);
            return true;
        }
        // Digit keys 1 to 3 open the scan screen with the matching button, so it gets the same
        // optype and title as a click.
        if (keyCode == KeyEvent.KEYCODE_1) {
            onScan(scanButton1, 0);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_2) {
            onScan(scanButton2, 1);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_3) {
            onScan(scanButton3, 2);
            return true;
        }
        // Keys 4 to 8 pass a null view, which these handlers never read.
        if (keyCode == KeyEvent.KEYCODE_4) {
            onOther(null);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_5) {
            onQuery(null);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_6) {
            onImport(null);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_7) {
            onSetup(null);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_8) {
            onUpdate(null);
            return true;
        }
        // Key 9 passes the real button because onGoodsQuery reads its text.
        if (keyCode == KeyEvent.KEYCODE_9) {
            onGoodsQuery(numberButton9);
            return true;
        }

        if (keyCode == 4) {
            // Post-increment: the first press sees 0 and the second sees 1; later presses match no
            // case and only consume the key.
            switch (exitPressCount++) {
                case 0: {
                    Toast.makeText(this, getString(R.string.toast_press_again_exit), Toast.LENGTH_SHORT).show();
                    new Timer().schedule(new ResetCounterTask(this), 3000);
                    break;
                }
                case 1: {
                    // Without the password setting, the second press exits the whole app through
                    // ActivityStack.
                    if (!needPassword) {
                        ActivityStack.getInstance().exitApp(this, false);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        View dialogView = View.inflate(getContext(), R.layout.dialog_exit, null);
                        final EditText exitPasswordEditText = (EditText) dialogView.findViewById(R.id.et_dialog_exit);
                        // The stored SP_CODE_NUMBER value goes to PasswordCheckListener together
                        // with the text field, and that listener acts on the entry.
                        String codeNumber = BaseApplication.getInstance().getPrefs().getString("SP_CODE_NUMBER");
                        builder.setView(dialogView)
                                .setTitle("输入操作密码")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new PasswordCheckListener(this, exitPasswordEditText, codeNumber));
                        AlertDialog dialog = builder.create();
                        dialog.show();

                        dialog.getWindow().setFlags(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    }
                    break;

                }
            }
            return true;
        }
        // Every other key keeps its default handling.
        return super.onKeyDown(keyCode, event);

    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // Builds a new Retrofit with a Gson converter on each check and stores it in the field for
        // downloadApk.
        retrofit = new Retrofit.Builder().baseUrl(AppConfig.serverUrl).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build();
        FileDownloadService service2 = retrofit.create(FileDownloadService.class);
        // Fetches appks.txt from the server, and ApkUpdateCallback handles the reply.
        service2.downloadFile(AppConfig.serverUrl + "weixin/download?softtype=1&filename=appks.txt").enqueue(new ApkUpdateCallback(this));
    }

    /**
     * apk更新确定对话框
     */
    final void showUpdateDialog(final String newVersion) {
        // newVersion is handed to MainDialogSureListener, which runs when the user confirms.
        DialogHelper.showTitleDialog(this, "有新版本更新", new MainDialogSureListener(this, newVersion));
    }

    /**
     * 下载apk文件
     */
    final void downloadApk(String fileUrl) {
        // Creates a new dialog on each call, with the circle progress set to 0 of a maximum of
        // 100.
        downloadDialog = new Dialog(this, R.style.MyDialog);
        downloadDialog.setContentView(R.layout.dialog_download);
        downloadProgress = (CircleProgress) downloadDialog.findViewById(R.id.circle_progress);
        downloadProgress.setProgress(0);
        downloadProgress.setMax(100);

        File fileDir = new File(AppConfig.downloadDir);
        // mkdir creates only the last directory level, so the parent of downloadDir must already
        // exist.
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }

        // Reuses the Retrofit built by checkUpdate.
        FileDownloadService service = retrofit.create(FileDownloadService.class);
        // The file name is appended to the same download endpoint that checkUpdate uses.
        String apkUrl = AppConfig.serverUrl + "weixin/download?softtype=1&filename=" + fileUrl;
        // The dialog is shown before the request is queued, and ApkDownloadCallback gets this
        // activity and the file name.
        downloadDialog.show();
        service.downloadFile(apkUrl).enqueue(new ApkDownloadCallback(this, fileUrl));
    }

    /**
     * 主界面内容刷新回调
     */
    public interface ContainerCallback {
        /**
         * Implemented by the fragment that onFragmentAttached casts to this type, and called after
         * request 1000 returns RESULT_OK.
         */
        void refresh();
    }

}
