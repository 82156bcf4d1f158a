/*
 * EventBus subscriber for LoginActivity that drives remote login. A Result with code SQL_SUCCESS
 * reports the database connection. On success it stores the connection and starts a LoginTask for
 * the user number; on failure it falls back to local login. A List<User> is checked against the
 * typed password only while remoteLogin is set. A String is an error message, shown after the
 * loading dialog closes.
 */
package com.jalnevel.sale.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalnevel.sale.app.ActivityStack;
import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.bean.User;
import com.jalnevel.sale.event.SaleEventListener;
import com.jalnevel.sale.task.LoginTask;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

class LoginEventSubscriber extends SaleEventListener {

  final LoginActivity activity;

  LoginEventSubscriber(LoginActivity activity) {
    this.activity = activity;
  }

  @Subscribe
  public void onEvent(Result result) {
    if ("SQL_SUCCESS".equals(result.getCode())) {
      // Connection results are ignored while the login screen is not in the foreground.
      if (activity.isForeground) {
        if (result.isSuccess() == true) {
          // With tag "exists" the stored connection is left as is; any other tag replaces it with
          // result.getConn().
          if (!result.getTag().toString().equals("exists")) {
            BaseApplication.getInstance().setConnection(result.getConn());
          }
          new LoginTask(BaseApplication.getInstance().getConnection(), "", "",
              activity.userNo).execute();
        } else {
          // On a failed connection the loading dialog closes, a snackbar is shown and login
          // continues against local data.
          activity.loadingDialog.dismiss();
          activity.showSnackbar(activity.getCurrentFocus());
          activity.loginLocal();
        }
      }
    }
  }

  @Subscribe
  public void onEvent(List<User> users) {
    boolean valid = true;
    // remoteLogin is cleared first, so only the first user list after a remote attempt is handled
    // until the flag is set again.
    if (activity.remoteLogin) {
      activity.remoteLogin = false;
      activity.loadingDialog.dismiss();
      if (users.size() >= 1) {
        User user = users.get(0);
        // An empty stored password accepts any input. Otherwise the first user's password must
        // equal the typed one, and the message mentions duplicates when more than one user came
        // back.
        if (!TextUtils.isEmpty(user.getUser_password()) && !user.getUser_password()
            .equals(activity.password)) {
          if (users.size() > 1) {
            Toast.makeText(activity, "用户名或密码不正确,注意数据重复", Toast.LENGTH_SHORT).show();
            valid = false;
          } else {
            Toast.makeText(activity, "用户名或密码不正确", Toast.LENGTH_SHORT).show();
            valid = false;
          }
        }
        if (valid) {
          activity.app.setUser(user);
          Intent intent = new Intent(activity, MainActivity.class);
          activity.startActivity(intent);
          // The login screen is removed from ActivityStack and finished after MainActivity starts.
          ActivityStack.getInstance().removeActivity(activity);
          activity.finish();
          // User number and name are saved only when isProbational() is false; the first-login
          // flag is cleared in both cases.
          if (!BaseApplication.getInstance().isProbational()) {
            activity.prefs.putString("SP_USER_NO", activity.userNo);
            activity.prefs.putString("SP_USER_NAME", user.getUser_name());
          }
          activity.prefs.putBoolean("SP_FIRST_LOGIN", false);
        }
      } else {
        // An empty list means no user matched the number.
        Toast.makeText(activity, "用户名不正确", Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Subscribe
  public void onEvent(String msg) {
    activity.loadingDialog.dismiss();
    activity.showMessage(msg);
  }
}
