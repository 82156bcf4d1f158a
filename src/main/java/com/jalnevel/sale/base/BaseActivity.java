/*
 * Gives every screen the same base: the shared database objects and preferences from the
 * application, a loading dialog, and settings flags reloaded in onCreate. setContentView wraps the
 * screen's layout in a title bar, so the title setters and setRightText work only after it has
 * run. connectDatabase answers through the event bus rather than by returning a value; a
 * subscriber passes the posted Result to keepConnection. Back presses run down a chain of one-line
 * methods ending in finish, so a subclass can stop or replace the close at any step by overriding
 * that step.
 */
package com.jalnevel.sale.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.dao.DaoSession;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.task.ConnectSqlTask;
import com.jalnevel.sale.ui.BaseApplication;
import com.jalnevel.sale.util.PrefsHelper;
import com.jalnevel.sale.widget.LoadingDialog;

import java.sql.Connection;

/**
 * The base of every screen: a title bar above the screen's layout (title, subtitle and a right
 * button that calls {@link #onSubmit(View)}), the settings flags, the loading dialog, the
 * back-office connection, and the back-key chain onBackClick → goBack → confirmClose →
 * confirmBack → finishWithResult → closeActivity, each step overridable.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Field initialisers run when the activity object is built, before onCreate, so the
     * application's session, database and prefs must already exist by then.
     */
    public DaoSession daoSession = BaseApplication.getInstance().getDaoSession();
    public SQLiteDatabase database = BaseApplication.getInstance().getDatabase();
    public PrefsHelper prefs = BaseApplication.getInstance().getPrefs();
    public LoadingDialog loadingDialog;
    public String queryFields = "*";

    public boolean writeDbEnabled;
    public boolean readDbEnabled;
    public boolean lotManagerEnabled;
    public boolean repeatBarcodeEnabled;
    public boolean unknownGoodsEnabled;
    public boolean changePriceEnabled;

    private TextView titleText;
    private TextView subtitleText;
    private Button rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so showProgress and dismissLoading fail if called before onCreate has run.
        loadingDialog = new LoadingDialog(this, R.style.CustomProgressDialog);
        refreshSettings(true);
    }

    /** Reloads the settings flags that SystemSettingActivity saves. */
    public void refreshSettings(boolean reload) {
        // Each flag is false when its key was never saved.
        writeDbEnabled = prefs.getBoolean("SP_IS_WRITE_DB", false);
        readDbEnabled = prefs.getBoolean("SP_IS_READ_DB", false);
        lotManagerEnabled = prefs.getBoolean("SP_IS_Lot_Manager", false);
        repeatBarcodeEnabled = prefs.getBoolean("SP_IS_Repeat_Barcode", false);
        unknownGoodsEnabled = prefs.getBoolean("SP_IS_Unkown_Goods", false);
        changePriceEnabled = prefs.getBoolean("SP_IS_Change_Price", false);
    }

    /** Called before setContentView: the screen stays on while it is shown. */
    public void setupWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Shows the layout below the title bar; the title starts as the activity's label. */
    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a root, so the title bar itself becomes the content view. The screen's
        // layout is then attached inside it as its last child.
        LinearLayout frame = (LinearLayout) getLayoutInflater().inflate(R.layout.base_title_bar, null);
        getLayoutInflater().inflate(layoutResID, frame, true);
        super.setContentView(frame);
        titleText = (TextView) findViewById(R.id.tv_title);
        subtitleText = (TextView) findViewById(R.id.tv_subtitle);
        rightButton = (Button) findViewById(R.id.btn_right);
        // getTitle gives the manifest label unless setTitle was called earlier.
        titleText.setText(getTitle());
    }

    public void setTitleText(String title) {
        // titleText is null until setContentView has run, so calling this earlier throws.
        titleText.setText(title);
    }

    public void setSubtitleText(String subtitle) {
        subtitleText.setText(subtitle);
    }

    /** Shows the title bar's right button with this text. */
    public void setRightText(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
    }

    /** The right button's click (android:onClick in base_title_bar); by default onSetup(). */
    public void onSubmit(View view) {
        // Subclasses override onSetup, or onSubmit itself, to act on the right button.
        onSetup();
    }

    protected void onSetup() {
    }

    protected void onReload() {
    }

    protected void onInitData() {
    }

    public void onConfirm() {
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        onFragmentAttached(fragment);
    }

    public void onFragmentAttached(Fragment fragment) {
    }

    public Context getContext() {
        return this;
    }

    public void clearFocusAll() {
        View focused = getCurrentFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showMessage(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    /** Tells the user the database connection failed; the anchor may be null. */
    public void showSnackbar(View anchor) {
        // Whatever the anchor, this always shows the db_connect_failed toast.
        showToast(R.string.db_connect_failed);
    }

    public void showProgress(String message) {
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void showProgressById(int resId) {
        showProgress(getString(resId));
    }

    public void dismissLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Posts a Result "SQL_SUCCESS": at once with the held connection (tag "exists") when it is
     * open, otherwise ConnectSqlTask connects with the saved settings and posts it.
     */
    public void connectDatabase() {
        Connection conn = BaseApplication.getInstance().getConnection();
        // A held connection is reported at once, with no progress dialog. Subscribers get the same
        // event either way and can tell the two cases apart by the tag.
        if (conn != null) {
            Result result = new Result();
            result.setCode("SQL_SUCCESS");
            result.setSuccess(true);
            result.setConn(conn);
            result.setTag("exists");
            EventBus.post(result);
            return;
        }
        showProgressById(R.string.loading_connect);
        String sqlType = prefs.getString("SP_SQL_TYPE", "SQL Server");
        // Example: "Oracle" gives 1, "MySQL" gives 2, and "SQL Server" or any other text gives 0.
        int dbType = "Oracle".equals(sqlType) ? 1 : "MySQL".equals(sqlType) ? 2 : 0;
        // Port 1433 and user sa apply when those prefs are unset. Host, password and database name
        // come from the one-argument getString.
        new ConnectSqlTask(prefs.getString("SP_SQL_IP"), prefs.getString("SP_SQL_PORT", "1433"),
                prefs.getString("SP_SQL_USER", "sa"), prefs.getString("SP_SQL_PASSWORD"),
                prefs.getString("SP_SQL_DBNAME"), dbType, 2).execute();
    }

    /** Takes connectDatabase's successful Result (a new connection is kept); a failed one closes the progress and says so. */
    public boolean keepConnection(Result result) {
        if (!result.isSuccess()) {
            // The progress dialog from connectDatabase is closed here only on failure. On success
            // it stays open, and the caller must dismiss it.
            dismissLoading();
            showToast(R.string.db_connect_failed);
            return false;
        }
        // A result tagged "exists" already carries the held connection, so it is not stored again.
        // Any other success replaces the held connection.
        if (!"exists".equals(result.getTag())) {
            BaseApplication.getInstance().setConnection(result.getConn());
        }
        return true;
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void openActivityWithExtras(Class<?> cls, Bundle extras) {
        startActivity(intentFor(cls, extras));
    }

    public void openActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
        startActivityForResult(intentFor(cls, extras), requestCode);
    }

    /** A null Bundle means no extras. */
    private Intent intentFor(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    @Override
    public void onBackPressed() {
        // Each step below only calls the next. Overriding one step, such as confirmClose, stops
        // the chain there unless the override calls on.
        onBackClick();
    }

    public void onBackClick() {
        goBack();
    }

    public void goBack() {
        confirmClose();
    }

    public void confirmClose() {
        confirmBack();
    }

    public void confirmBack() {
        finishWithResult();
    }

    public void finishWithResult() {
        closeActivity();
    }

    public void closeActivity() {
        finish();
    }
}
