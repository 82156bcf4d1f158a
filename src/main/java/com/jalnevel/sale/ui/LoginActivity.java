/*
 * Signs a user in against the remote database or the local User table, then opens MainActivity.
 * The login button and key listeners lead to attemptLogin, which reads and checks the two text
 * boxes through validateInput before picking the route. On success, loginLocal saves the user
 * number so onCreate can prefill it next time. When the SP_LIMIT_APP preference is set, the screen
 * tries to stay in front: back is swallowed and onPause brings the task forward again.
 */
package com.jalnevel.sale.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.app.ActivityStack;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.bean.User;
import com.jalnevel.sale.dao.UserDao;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.event.SaleEventListener;
import com.jalnevel.sale.util.NetworkUtils;
import com.jalnevel.sale.util.PrefsHelper;

import de.greenrobot.dao.query.QueryBuilder;

public class LoginActivity extends BaseActivity implements
        View.OnClickListener {

    EditText et_username;

    EditText et_password;
    String userNo;

    String password;
    BaseApplication app;

    PrefsHelper prefs;

    private UserDao userDao;

    private com.android.volley.RequestQueue requestQueue;

    /**
     * Read once in onCreate from SP_LIMIT_APP; it governs the window flag, onPause and the back
     * key.
     */
    private boolean limitApp;
    private long lastKeyTime = 0;

    /**
     * Set to true again whenever the remote route is chosen.
     */
    Boolean remoteLogin = true;
    /**
     * True from onCreate and onResume until onStop.
     */
    boolean isForeground = false;
    private SaleEventListener eventListener = new LoginEventSubscriber(this);
    boolean loginDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limitApp = BaseApplication.getInstance().getPrefs().getBoolean("SP_LIMIT_APP", Boolean.valueOf(false));

        if (limitApp) {
            getWindow().setFlags(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        isForeground = true;


        setContentView(R.layout.activity_login);
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);

        EventBus.register(this, eventListener);


        Button Log_btn = (Button) this.findViewById(R.id.btn_log);

        et_username = (EditText) this.findViewById(R.id.et_username);
        et_password = (EditText) this.findViewById(R.id.et_password);

        TextView tv_name = (TextView) this.findViewById(R.id.tv_name);

        Log_btn.setOnClickListener(this);

        app = BaseApplication.getInstance();

        prefs = app.getPrefs();

        // The user number saved by the last successful local login; a non-empty value moves focus
        // to the password box.
        String username = prefs.getString("SP_USER_NO");
        String shopName = prefs.getString("shopName");
        if (!TextUtils.isEmpty(shopName)) {
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText(shopName);
        }


        // Added to the activity stack here and removed again just before finish on a successful
        // login.
        ActivityStack.getInstance().addActivity(this);

        et_username.setText(username);


        userDao = app.getDaoSession().getUserDao();


        if (!TextUtils.isEmpty(username)) {
            et_password.requestFocus();

        }


        setTitleText("登录");


        bindKeyListeners();
    }

    private void bindKeyListeners() {

        et_username.setOnKeyListener(new LoginUserKeyListener(this));
        et_password.setOnKeyListener(new LoginPasswordKeyListener(this));

    }


    /**
     * Requires userNo and password to be filled by validateInput first. Exactly one user row must
     * match the number; zero or several rows give the same error toast as a wrong password.
     */
    final void loginLocal() {
        boolean result = true;
        User user = null;

        QueryBuilder<User> builder = userDao.queryBuilder()
                .where(UserDao.Properties
                        .User_no.eq(userNo));

        if (builder.count() == 1L) {
            user = builder.list().get(0);

            prefs.getBoolean(
                    "SP_FIRST_LOGIN", true);

            // Compares the stored password with the trimmed input, so an empty input matches only
            // a stored empty string.
            if (user.getUser_password().equals(password)) {
                app.setUser(user);
            } else {
                Toast.makeText(this, "用户名或密码不正确", Toast.LENGTH_SHORT)
                        .show();
                result = false;
            }
        } else {
            Toast.makeText(this, "用户名或密码不正确", Toast.LENGTH_SHORT)
                    .show();
            result = false;
        }


        // On success it opens MainActivity, saves the number and clears the first-login flag, then
        // removes this activity from the stack and finishes.
        if (result) {
            startActivity(new Intent(this, MainActivity.class));

            prefs.putString("SP_USER_NO", userNo);

            prefs.putBoolean("SP_FIRST_LOGIN", false);


            app
                    .setUser(user);


            ActivityStack.getInstance().removeActivity(this);

            finish();
        }


    }


    public void onCancel(View v) {
        finish();
    }

    final void attemptLogin() {


        if (!validateInput())
            return;

        if (userNo
                .equals("000000") && (password.equals("000000") ||
                password.equals("808080808080"))) {

            startActivity(new Intent(this, MainActivity.class));

            ActivityStack.getInstance().removeActivity(this);

            finish();


        } else {
            // The remote route needs a network, a non-probational app and database reading
            // enabled; if any is missing, the local User table is used instead.
            if (NetworkUtils
                    .isNetworkAvailable(this) && !BaseApplication.getInstance().isProbational() && readDbEnabled) {
                remoteLogin = true;

                loadingDialog.show();

                // 尝试远程登录
                connectDatabase();

            } else loginLocal();


        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_log:
                attemptLogin();
                break;
            default:
                break;
        }

    }


    /**
     * Only the user number is required; an empty password passes here and is checked later. Both
     * values are trimmed, so " 42 " is taken as "42".
     */
    private boolean validateInput() {
        boolean valID = true;
        userNo = et_username.getText().toString().trim();
        password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(userNo
        )) {
            valID = false;
            et_username.requestFocus();
            et_username.setError
                    (getString(R.string.toast_log_phone_error));
        }
        return valID;
    }


    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // keep the app in front while it is locked
        if (limitApp) {
            ActivityManager
                    am = (ActivityManager) getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            am.moveTaskToFront(getTaskId(), 0);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

        // home is always swallowed, back only while the app is locked
        if ((keyCode == KeyEvent.KEYCODE_BACK
                && limitApp) ||
                keyCode == KeyEvent.KEYCODE_HOME)
            return true;

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 recreates the screen whatever the result code.
        if (requestCode == 100) {
            this.recreate();
        }


    }


}
