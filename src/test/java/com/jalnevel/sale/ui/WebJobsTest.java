package com.jalnevel.sale.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevel.kdjl.R;
import com.jalnevel.mylibrary.ScanEvent;
import com.jalnevel.sale.Await;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.task.BackOffice;
import com.jalnevel.sale.util.PrefsHelper;
import com.jalnevel.sale.widget.tree.TreeItem;
import com.jalnevel.webstub.DownloadServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** The jobs that reach the web-server stand-in, and login, sync and upload end to end; back office kdjl_test_web. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    private static final String DB = "kdjl_test_web";
    /**
     * The application Robolectric created for this test, taken when the test object is built;
     * prefs below come from it.
     */
    private final BaseApplication app = BaseApplication.getInstance();
    private final PrefsHelper prefs = app.getPrefs();
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Stays null in tests that never call serve.
     */
    private HttpServer server;

    @After
    public void stop() {
        // The login test never starts a server, so the null check is needed.
        if (server != null) {
            server.stop(0);
        }
        // Closes the back-office connection the screens may have opened, so the next test starts
        // without it.
        app.closeConnection();
    }

    /** The stand-in on a free port serving folder; the app's base address points at it. */
    private void serve(File folder) throws Exception {
        server = DownloadServer.start(0, folder);
        AppConfig.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/invoice/";
    }

    /** A new empty back-office database, with the interface tables when asked; the app's settings point at it. */
    private Statement backOffice(boolean tables) throws Exception {
        BackOffice.use(prefs, DB);
        // B01 is the branch number the login test inserts into pda_branch and gives its goods.
        prefs.putString("SP_SQL_STORAGE", "B01");
        // The returned statement belongs to the test, which uses it to seed rows and to check what
        // the app wrote; with tables false the interface tables are left for the app to create.
        return BackOffice.create(DB, tables).createStatement();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so it is kept as soon as it is
        // seen; the wait covers screens that start the next activity from a background job.
        Await.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void key(Activity activity, int code) {
        // Only the key-down event is sent, and the looper is idled so the work that key posts runs
        // before the test goes on.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text. A match returns what
     * performClick gives, so a match with no click listener returns false and the parent goes on
     * to its next children.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void awaitToast(String text) {
        // Only the newest toast is compared, so an earlier toast with the same text would end the
        // wait at once; the tests call ShadowToast.reset first for that reason.
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs a tool of this machine (aapt, the JDK's keytool and jarsigner). */
    private static void run(String... command) throws Exception {
        // inheritIO shows the tool's output in the test log; any exit code other than 0 fails the
        // test.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    private File keystore(String name) throws Exception {
        File file = new File(tmp.getRoot(), name + ".p12");
        // Store password "secret" and alias "k" must match what signApp and jarsigner use; CN is
        // the given name.
        run(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", file.getPath(), "-storepass", "secret",
                "-alias", "k", "-keyalg", "RSA", "-dname", "CN=" + name);
        return file;
    }

    /** The app itself is signed with the key of keystore. */
    private void signApp(File keystore) throws Exception {
        // Reads the certificate of alias k and makes it the only signature of the app's own
        // package in Robolectric's package manager.
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, "secret".toCharArray());
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(ks.getCertificate("k").getEncoded())};
    }

    /**
     * Serves appks.txt naming version 2 of this app and its APK (made by aapt), signed with keystore's key or unsigned.
     * Robolectric cannot collect an APK's signers (android.util.jar.StrictJarFile's zip natives are missing), so the
     * archive info Android parses from the APK without them gets the signers the JDK verifies in the same file,
     * registered for the path the app saves the download to.
     */
    private File serveUpdate(File www, File keystore) throws Exception {
        File manifest = new File(tmp.getRoot(), "AndroidManifest.xml");
        // A manifest with nothing but the package and versionCode 2, which is the same version the
        // list below announces.
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"com.jalnevel.kdjl\" android:versionCode=\"2\"><application/></manifest>").getBytes());
        File apk = new File(www, "kdjl.apk");
        // The framework resources path is fixed, so aapt and that file must exist on the machine.
        run("aapt", "package", "-f", "-M", manifest.getPath(), "-F", apk.getPath(), "-I", "/usr/share/android-framework-res/framework-res.apk");
        // With a null keystore the APK stays unsigned, which is one of the refused cases.
        if (keystore != null) {
            run(System.getProperty("java.home") + "/bin/jarsigner", "-keystore", keystore.getPath(), "-storepass", "secret", apk.getPath(), "k");
        }
        // The version list is written in GB2312.
        Files.write(Paths.get(www.getPath(), "appks.txt"), ("[{\"code\":\"" + AppConfig.appCode
                + "\",\"versionCode\":2,\"versionName\":\"1.1\",\"apk\":\"kdjl.apk\"}]").getBytes("GB2312"));
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apk.getPath(), 0);
        try (JarFile jar = new JarFile(apk)) {
            JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            // The entry is read to its end because JarEntry.getCertificates only gives the signers
            // after the entry's data has been read; it gives null for an unsigned entry, and info
            // then keeps whatever the parse set.
            jar.getInputStream(entry).readAllBytes();
            Certificate[] certs = entry.getCertificates();
            if (certs != null) {
                info.signatures = new Signature[]{new Signature(certs[0].getEncoded())};
            }
        }
        // Registered under downloadDir/kdjl.apk, the same path the first update test expects the
        // download to be saved to, so a check of the saved file finds these signers.
        shadowOf(pm).setPackageArchiveInfo(new File(AppConfig.downloadDir, apk.getName()).getAbsolutePath(), info);
        return apk;
    }

    /** Key 8 on the main menu, then OK on the new-version question. */
    private MainActivity update(MainActivity m) {
        // The dialog from an earlier round stays the latest one, so the wait below compares
        // against it to see a new dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        key(m, KeyEvent.KEYCODE_8);
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本更新", shadowOf(ask).getTitle());
        // OK starts the download.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return m;
    }

    @Test
    public void updateDownloadsTheNewVersionAndOpensTheInstaller() throws Exception {
        File www = tmp.newFolder();
        File key = keystore("app");
        signApp(key);
        File apk = serveUpdate(www, key);
        serve(www);
        prefs.putBoolean("SP_PROBATIONAL", true); // no back office here
        // Starts the main menu and then asks for the update on it.
        MainActivity m = update(start(MainActivity.class, null));
        Intent install = next(m);
        File saved = new File(AppConfig.downloadDir, "kdjl.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // Uri.fromFile gives a file: URI for the saved path, and the installer intent must carry
        // exactly that URI.
        assertEquals(Uri.fromFile(saved), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file must match the served APK byte for byte.
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals(100, m.downloadProgress.getProgress());
        // After the download the progress stands at 100 and the download dialog is closed.
        assertFalse(m.downloadDialog.isShowing());
    }

    @Test
    public void updateRefusesAnApkNotSignedLikeTheAppAndNeedsANetwork() throws Exception {
        File www = tmp.newFolder();
        signApp(keystore("app"));
        serve(www);
        prefs.putBoolean("SP_PROBATIONAL", true);
        MainActivity m = start(MainActivity.class, null);
        // First round: the APK is unsigned; second round: it is signed with a key other than the
        // app's. Each round rewrites the APK and registers its signers again.
        for (File key : new File[]{null, keystore("other")}) {
            serveUpdate(www, key);
            // Cleared so that awaitToast waits for this round's toast and not the last one.
            ShadowToast.reset();
            update(m);
            awaitToast("安装包校验失败");
            // A refused APK opens no installer.
            assertNull(shadowOf(m).getNextStartedActivity());
        }
        // With no active network, key 8 shows its toast during the key's own looper run, so it is
        // checked without waiting.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        key(m, KeyEvent.KEYCODE_8);
        assertEquals("不能连接到网络，不能更新", ShadowToast.getTextOfLatestToast());
    }

    private static void pickItem(String item) {
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The item is found by its shown text.
        dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(item));
        ShadowLooper.idleMainLooper();
    }

    private static boolean hasTable(Statement st, String table) throws Exception {
        // MySQL's show tables like returns one row when the table exists.
        try (ResultSet rs = st.executeQuery("show tables like '" + table + "'")) {
            return rs.next();
        }
    }

    @Test
    public void interfaceDownloadRunsTheChosenFileOnTheBackOffice() throws Exception {
        // Without interface tables, so they exist only if the loaded SQL file creates them.
        Statement st = backOffice(false);
        File www = tmp.newFolder();
        // The SQL file is copied from a path relative to the working folder of the test run.
        Files.copy(Paths.get("stubs/www/kdjl_mysql.sql"), www.toPath().resolve("kdjl_mysql.sql"));
        Files.write(www.toPath().resolve("list.txt"), ("[{\"name\":\"kdjl_mysql.sql\",\"firstName\":\"MySQL\",\"secondName\":\"仓储接口\",\"DLF2\":\"0\"},"
                + "{\"name\":\"kdjl_sqlserver.sql\",\"firstName\":\"SQL Server\",\"secondName\":\"仓储接口\",\"DLF2\":\"0\"}]").getBytes("GB2312"));
        serve(www);
        // With no download path set yet, loading SQL alone has no file, which gives the "找不到指定文件"
        // message.
        AppConfig.downloadPath = "";
        ActivityController<SQLConnectActivity> screen = Robolectric.buildActivity(SQLConnectActivity.class,
                new Intent().putExtra("forget", false)).setup();
        SQLConnectActivity s = screen.get();
        s.findViewById(R.id.btn_setupSQL).performClick();
        pickItem("仅加载SQL");
        assertEquals("找不到指定文件", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        s.findViewById(R.id.btn_setupSQL).performClick();
        pickItem("下载对接文件并加载SQL");
        IntentForResult open = shadowOf(s).getNextStartedActivityForResult();
        // The choice opens a screen for result with request code 2001.
        assertEquals(2001, open.requestCode);
        // Robolectric does not run that screen, so the first one is paused and the second is
        // started by hand with the same intent.
        screen.pause();
        DownloadSqlActivity d = start(DownloadSqlActivity.class, open.intent);
        ListView list = d.findViewById(R.id.lv_data);
        // Two rows means the top-level nodes MySQL and SQL Server have loaded.
        Await.until(() -> list.getCount() == 2);
        // Expanding in this order gives MySQL(0) 仓储接口(1) kdjl_mysql.sql(2) SQL Server(3) 仓储接口(4).
        // Clicking position 4 then opens the second 仓储接口 and puts kdjl_sqlserver.sql at 5, which
        // is the order asserted below.
        for (String item : new String[]{"SQL Server", "MySQL", "仓储接口"}) {
            shadowOf(list).clickFirstItemContainingText(item);
        }
        shadowOf(list).performItemClick(4);
        StringBuilder tree = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            tree.append(((TreeItem) list.getItemAtPosition(i)).getName()).append(' ');
        }
        assertEquals("MySQL 仓储接口 kdjl_mysql.sql SQL Server 仓储接口 kdjl_sqlserver.sql ", tree.toString());
        shadowOf(list).clickFirstItemContainingText("kdjl_mysql.sql");
        Await.until(d::isFinishing);
        // The result is handed back by hand, as Robolectric does not pass results between
        // activities built separately.
        shadowOf(s).receiveResult(open.intent, shadowOf(d).getResultCode(), null);
        screen.resume();
        awaitToast("SQL加载成功");
        // The version field shows the name of the file that was loaded.
        assertEquals("kdjl_mysql.sql", text(s, R.id.tv_version));
        assertTrue(hasTable(st, "pda_goods") && hasTable(st, "pda_scaninfo"));

        // After a table is dropped, loading SQL alone runs the file saved by the download and
        // creates the table again.
        st.execute("drop table pda_goods");
        ShadowToast.reset();
        s.findViewById(R.id.btn_setupSQL).performClick();
        pickItem("仅加载SQL");
        awaitToast("SQL加载成功");
        assertTrue(hasTable(st, "pda_goods"));
    }

    @Test
    public void loginSyncScanAndUploadAgainstTheBackOffice() throws Exception {
        // With interface tables; the rows give one user, branch B01 and one goods item for the
        // sync.
        Statement st = backOffice(true);
        st.execute("insert into pda_user (user_no, user_name, user_password) values ('0201', '李四', 'abc')");
        st.execute("insert into pda_branch (branch_no, branch_name) values ('B01', '后台总仓')");
        st.execute("insert into pda_goods (item_id, item_subid, barcode, goodsname, stock_qty, inprice, outprice, branch_no)"
                + " values ('1001', '1001', '690001', '可乐', 10, 2, 3, 'B01')");
        prefs.putBoolean("SP_IS_READ_DB", true);

        LoginActivity l = start(LoginActivity.class, null);
        type(l, R.id.et_username, "0201");
        type(l, R.id.et_password, "abc");
        l.findViewById(R.id.btn_log).performClick();
        // The intent the login screen started is used to open the main menu.
        MainActivity m = start(MainActivity.class, next(l));
        assertEquals("李四", app.getCurrentUser().getUser_name());
        // The back-office connection may open after the menu is shown, so the sync waits for it.
        Await.until(() -> app.getConnection() != null);
        click(m.getWindow().getDecorView(), "数据同步");
        awaitToast("同步成功");
        // The goods row from the back office is now in the local database.
        assertEquals("可乐", app.getDaoSession().getGoodsDao().loadAll().get(0).getGoodsname());

        // Key 1 opens the header screen; saving bill RK9 there opens the scan screen.
        key(m, KeyEvent.KEYCODE_1);
        ScanActivity header = start(ScanActivity.class, next(m));
        type(header, R.id.et_bill_no, "RK9");
        header.findViewById(R.id.btn_save).performClick();
        ScanActivity2 scan = start(ScanActivity2.class, next(header));
        // The scan arrives as the ScanEvent broadcast, and the name appears once barcode 690001 is
        // found among the synced goods.
        scan.sendBroadcast(new Intent(ScanEvent.ACTION_SCAN).putExtra(ScanEvent.EXTRA_CODE, "690001"));
        Await.until(() -> text(scan, R.id.tv_name).equals("可乐"));
        type(scan, R.id.et_qty, "4");
        scan.findViewById(R.id.btn_save).performClick();
        // Saving quantity 4 stores one local scan record.
        assertEquals(1, app.getDaoSession().getScanInfoDao().count());

        // Key 5 opens the query screen, whose save uploads the records.
        key(m, KeyEvent.KEYCODE_5);
        QueryActivity query = start(QueryActivity.class, next(m));
        query.findViewById(R.id.btn_save).performClick();
        awaitToast("上传成功.");
        try (ResultSet rs = st.executeQuery("select sheet_no, barcode, qty, user_no from pda_scaninfo")) {
            assertTrue(rs.next());
            // The uploaded row carries the bill number, barcode, quantity and the logged-in user's
            // number, 0201.
            assertEquals("RK9 690001 4.0 0201", rs.getString(1) + " " + rs.getString(2) + " " + rs.getDouble(3) + " " + rs.getString(4));
        }
    }
}
