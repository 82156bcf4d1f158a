package com.jalnevel.sale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.app.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Not a test: starts the app as Android does, from the manifest's launcher activity, and follows
 * the screens it opens (splash, the database settings on a first run, login, main menu). It prints
 * each screen and saves its picture as target/screen-n-name.png. Where a screen waits for the user
 * it types what a first user would: the local MariaDB (127.0.0.1:3306, root) as back office, then
 * the administrator 000000.
 * Run: mvn -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        AppConfig.serverUrl = "http://127.0.0.1:8080/invoice/"; // the web-server stand-in, started as the README says
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent.setPackage(app.getPackageName()), 0).get(0);
        Class<?> type = Class.forName(launcher.activityInfo.name);
        for (int n = 1; type != null; n++) {
            Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            ShadowLooper.idleMainLooper();
            TextView title = activity.findViewById(R.id.tv_title);
            System.out.println("screen " + n + ": " + type.getSimpleName() + " \"" + (title != null ? title.getText() : activity.getTitle()) + "\"");
            save(activity, "target/screen-" + n + "-" + type.getSimpleName() + ".png");
            long end = System.currentTimeMillis() + (act(activity) ? 20000 : 3000);
            intent = null;
            while (intent == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                intent = shadowOf(activity).getNextStartedActivity();
                Thread.sleep(20);
            }
            type = intent == null ? null : Class.forName(intent.getComponent().getClassName());
        }
    }

    /** What a first user types on the screens that wait for one; false on the others. */
    private static boolean act(Activity activity) {
        if (activity.findViewById(R.id.et_ip) != null) {
            ((View) activity.findViewById(R.id.tv_type).getParent()).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
            type(activity, R.id.et_ip, "127.0.0.1");
            type(activity, R.id.et_port, "3306");
            type(activity, R.id.et_user, "root");
            type(activity, R.id.et_password, "");
            type(activity, R.id.et_name, "mysql");
            type(activity, R.id.tv_number, "0001");
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        } else if (activity.findViewById(R.id.btn_log) != null) {
            type(activity, R.id.et_username, "000000");
            type(activity, R.id.et_password, "000000");
            activity.findViewById(R.id.btn_log).performClick();
        } else {
            return false;
        }
        return true;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
