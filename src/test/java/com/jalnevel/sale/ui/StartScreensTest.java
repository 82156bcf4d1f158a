/*
 * Robolectric tests that walk the app's start path and main screens: the splash screen, the
 * database connection settings, login, the main menu's keys and side menu, spreadsheet import and
 * export, and the other-functions screen. The back office is seeded once per class. backOffice
 * points preferences at it and sets the storage to B01 for the tests that need it. Many screens
 * finish their work in the background, so next polls with Await for the next started activity and
 * checks its class. key and pickItem idle the main looper after each input so that posted work
 * runs before the assertions.
 */
package com.jalnevel.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.Await;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.bean.User;
import com.jalnevel.sale.dao.DaoSession;
import com.jalnevel.sale.task.BackOffice;
import com.jalnevel.sale.util.PrefsHelper;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Start, login, main menu, other functions and the database settings; the back office is MariaDB database kdjl_test_start. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    /**
     * Database name used for seeding and, through backOffice, by the screens under test.
     */
    private static final String DB = "kdjl_test_start";
    private final BaseApplication app = BaseApplication.getInstance();
    private final PrefsHelper prefs = app.getPrefs();
    private final DaoSession dao = app.getDaoSession();

    @BeforeClass
    public static void createDatabase() throws Exception {
        // Seeds one back-office user, one branch and three goods, two in B01 and one in B02. The
        // sync test expects only B01's two goods to reach the device, because backOffice sets the
        // storage to B01.
        try (Connection conn = BackOffice.create(DB, true)) {
            conn.createStatement().execute("insert into pda_user (user_no, user_name, user_password) values ('0201', '李四', 'abc')");
            conn.createStatement().execute("insert into pda_branch (branch_no, branch_name) values ('B01', '后台总仓')");
            conn.createStatement().execute("insert into pda_goods (item_subid, barcode, goodsname, branch_no) values"
                    + " ('1001', '690001', '可乐', 'B01'), ('1002', '690002', '雪碧', 'B01'), ('1003', '690003', '芬达', 'B02')");
        }
    }

    @After
    public void close() {
        app.closeConnection();
    }

    private void backOffice() {
        BackOffice.use(prefs, DB);
        // Storage B01 selects which branch's goods a sync takes, as the count of 2 in the
        // other-functions test shows.
        prefs.putString("SP_SQL_STORAGE", "B01");
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity opens, once its background work is done. */
    private static Intent next(Activity activity, Class<?> expected) {
        // A one-element array lets the polling lambda keep the intent it found, since a lambda may
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call to next consumes one
        // launch and a later call sees the one after it.
        Await.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the given text exactly;
     * buttons match too, because they extend TextView.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // The search stops here only if performClick reports a handled click. A matching view
            // with no listener returns false, and the search goes on to later siblings.
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sends only key-down, to the activity. Idling the main looper then runs whatever the handler
     * posted.
     */
    private static void key(Activity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        ShadowLooper.idleMainLooper();
    }

    /** One press of a handheld key on a field: its key-down, then its key-up. */
    private static void press(View view, int code) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private static void pickItem(String item) {
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Clicks the item by its position among the dialog's items, so the text must equal an item
        // exactly.
        dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(item));
        ShadowLooper.idleMainLooper();
    }

    private static void fillMySql(SQLConnectActivity s, String dbName, String storage) {
        ((View) s.findViewById(R.id.tv_type).getParent()).performClick();
        // The click just above targets the row that contains tv_type, which opens the
        // database-type dialog answered here.
        pickItem("MySQL");
        type(s, R.id.et_ip, "127.0.0.1");
        type(s, R.id.et_port, "3306");
        type(s, R.id.et_user, "root");
        type(s, R.id.et_password, "");
        type(s, R.id.et_name, dbName);
        // tv_number takes the storage value. The first-run test passes 0001, and the settings test
        // leaves it empty so the picker can fill it.
        type(s, R.id.tv_number, storage);
    }

    @Test
    public void startOpensTheSettingsOnTheFirstRunThenLogin() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher intent resolves to SplashActivity, so the splash screen is the entry point
        // declared for the package.
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name);
        SplashActivity splash = start(SplashActivity.class, launch);
        assertEquals("V1.0", text(splash, R.id.tv_version));
        // Advances the looper clock by 600 ms so that the splash screen's delayed move to the next
        // screen fires.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // On a first run, the splash screen is expected to open the connection screen, prefilled
        // with its default IP.
        SQLConnectActivity s = start(SQLConnectActivity.class, next(splash, SQLConnectActivity.class));
        assertEquals("192.168.1.11", text(s, R.id.et_ip));
        fillMySql(s, DB, "0001");
        // The menu key acts as a save here. It stores the entered settings, as SP_SQL_DBNAME
        // shows, and moves on to login.
        key(s, KeyEvent.KEYCODE_MENU);
        next(s, LoginActivity.class);
        assertEquals(DB, prefs.getString("SP_SQL_DBNAME"));

        // With settings now stored, a second launch is expected to skip the connection screen and
        // go straight to login.
        SplashActivity again = start(SplashActivity.class, launch);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        next(again, LoginActivity.class);
    }

    @Test
    public void databaseSettingsListPickInitialiseAndSave() {
        // forget false is also the extra that the main menu's side menu passes when it opens this
        // screen.
        ActivityController<SQLConnectActivity> screen = Robolectric.buildActivity(SQLConnectActivity.class,
                new Intent().putExtra("forget", false)).setup();
        SQLConnectActivity s = screen.get();
        type(s, R.id.et_ip, "127");
        // A right key press is expected to append a dot to the IP field, turning 127 into 127.
        press(s.findViewById(R.id.tv_number), KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("127.", text(s, R.id.et_ip));
        fillMySql(s, "mysql", "");
        type(s, R.id.et_user, "");
        // With the user field cleared, 连接 must be refused with the empty-account toast.
        click(s.getWindow().getDecorView(), "连接");
        assertEquals("数据库账号不能为空", ShadowToast.getTextOfLatestToast());
        type(s, R.id.et_user, "root");

        // Kept to tell the dialogs apart. 获取 lists databases in the background, and the wait ends
        // once a dialog other than the type dialog appears.
        AlertDialog typeDialog = ShadowAlertDialog.getLatestAlertDialog();
        click(s.findViewById(R.id.ll_name), "获取");
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != typeDialog);
        pickItem(DB);
        assertEquals(DB, text(s, R.id.et_name));

        // 选择 starts the branch picker for a result with request code 2002 after background work,
        // so the launch is polled.
        click(s.getWindow().getDecorView(), "选择");
        IntentForResult[] open = new IntentForResult[1];
        Await.until(() -> (open[0] = shadowOf(s).getNextStartedActivityForResult()) != null);
        assertEquals(2002, open[0].requestCode);
        StorageListActivity picker = start(StorageListActivity.class, open[0].intent);
        shadowOf((ListView) picker.findViewById(R.id.lv_data)).clickFirstItemContainingText("后台总仓");
        shadowOf(s).receiveResult(open[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The shown name is checked only after the screen is paused and resumed.
        screen.pause().resume();
        assertEquals("后台总仓", text(s, R.id.tv_number));

        click(s.getWindow().getDecorView(), "初始化");
        assertEquals("初始化完成", ShadowToast.getTextOfLatestToast());
        click(s.getWindow().getDecorView(), "保存");
        Await.until(s::isFinishing);
        // The field shows the name 后台总仓, but the storage stored in preferences is the branch
        // number B01.
        assertEquals("B01", prefs.getString("SP_SQL_STORAGE"));
        assertEquals("MySQL", prefs.getString("SP_SQL_TYPE"));
    }

    private static void login(LoginActivity l, String user, String password) {
        type(l, R.id.et_username, user);
        type(l, R.id.et_password, password);
        l.findViewById(R.id.btn_log).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loginChecksLocalUsersAndTheBackOffice() {
        User user = new User();
        user.setUser_no("0101");
        user.setUser_password("123");
        dao.getUserDao().insert(user);
        LoginActivity l = start(LoginActivity.class, null);
        type(l, R.id.et_username, "01");
        press(l.et_username, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("01.", l.et_username.getText().toString());
        // An empty user number is expected to give a field error on et_username rather than a
        // toast.
        login(l, "", "123");
        assertEquals("请输入用户编号", l.et_username.getError().toString());
        login(l, "0101", "999");
        assertEquals("用户名或密码不正确", ShadowToast.getTextOfLatestToast());
        login(l, "0101", "123");
        next(l, MainActivity.class);
        // 000000 with password 000000 is expected to log in, although no such user was inserted.
        login(l = start(LoginActivity.class, null), "000000", "000000");
        next(l, MainActivity.class);

        backOffice();
        prefs.putBoolean("SP_IS_READ_DB", true);
        // Clears earlier toasts so that the wait below can only end on a toast from this
        // back-office login.
        ShadowToast.reset();
        prefs.putBoolean("SP_FIRST_LOGIN", true);
        login(l = start(LoginActivity.class, null), "0201", "bad");
        Await.until(() -> "用户名或密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        login(l, "0201", "abc");
        next(l, MainActivity.class);
        // The current user is now the back-office row for 0201, whose name is 李四.
        assertEquals("李四", app.getCurrentUser().getUser_name());
    }

    @Test
    public void mainMenuKeysSideMenuAndBack() {
        backOffice();
        MainActivity m = start(MainActivity.class, null);
        // Right and then down move the highlight to btn_5, which is drawn red while selected.
        key(m, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(m, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(Color.RED, ((TextView) m.findViewById(R.id.btn_5)).getCurrentTextColor());
        // Each number key opens the screen paired with it. Keys 1, 2 and 3 all open ScanActivity.
        Object[][] keys = {{KeyEvent.KEYCODE_1, ScanActivity.class}, {KeyEvent.KEYCODE_2, ScanActivity.class},
                {KeyEvent.KEYCODE_3, ScanActivity.class}, {KeyEvent.KEYCODE_5, QueryActivity.class},
                {KeyEvent.KEYCODE_7, SystemSettingActivity.class}, {KeyEvent.KEYCODE_9, GoodsQueryActivity.class}};
        for (Object[] k : keys) {
            key(m, (Integer) k[0]);
            // Each launch is popped as it is read, so every key press is checked against its own
            // intent.
            assertEquals(((Class<?>) k[1]).getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        }
        key(m, KeyEvent.KEYCODE_3);
        Intent scan = shadowOf(m).getNextStartedActivity();
        // Key 3 opens the scan screen with optype 2 and the title 盘点.
        assertEquals(2, scan.getIntExtra("optype", -1));
        assertEquals("盘点", scan.getStringExtra("title"));

        // Side-menu items by position: 0 opens settings, 1 opens the connection screen with forget
        // false, 2 reconnects, and 3 logs out after a confirm dialog.
        ListView menu = m.findViewById(android.R.id.list);
        shadowOf(menu).performItemClick(0);
        next(m, SystemSettingActivity.class);
        shadowOf(menu).performItemClick(1);
        assertFalse(next(m, SQLConnectActivity.class).getBooleanExtra("forget", true));
        // The wait makes sure a connection exists before item 2 asks for a reconnect.
        Await.until(() -> app.getConnection() != null);
        ShadowToast.reset();
        shadowOf(menu).performItemClick(2);
        Await.until(() -> "数据库重新连接成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(menu).performItemClick(3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(m, LoginActivity.class);
        assertTrue(m.isFinishing());

        // On a fresh main screen the first back press only shows a toast. The second one finishes
        // the screen.
        MainActivity again = start(MainActivity.class, null);
        key(again, KeyEvent.KEYCODE_BACK);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        key(again, KeyEvent.KEYCODE_BACK);
        assertTrue(again.isFinishing());
    }

    @Test
    public void importLoadsTheChosenFile() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet();
        String[][] rows = {{"编号", "条码", "品名", "规格", "单位"}, {"1001", "690001", "可乐", "", ""}};
        // Row i is created at column 0 and reused for its later cells. The result is a header row
        // and one goods row: 1001, 690001, 可乐.
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < rows[i].length; j++) {
                (j == 0 ? sheet.createRow(i) : sheet.getRow(i)).createCell(j).setCellValue(rows[i][j]);
            }
        }
        // The directory must exist before goods.xls can be written into it.
        new File(AppConfig.downloadDir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(AppConfig.downloadDir + "/goods.xls")) {
            wb.write(out);
        }
        prefs.putBoolean("SP_PROBATIONAL", true); // trial mode: the menu connects to no back office
        MainActivity m = start(MainActivity.class, null);
        // Key 6 leads through two item dialogs, first the data kind 商品 and then the file, before a
        // confirmation.
        key(m, KeyEvent.KEYCODE_6);
        pickItem("商品");
        pickItem("goods.xls");
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The import is done once its dialog stops showing, and only then is the goods table read.
        Await.until(() -> !m.sweetAlertDialog.isShowing());
        assertEquals("可乐", dao.getGoodsDao().loadAll().get(0).getGoodsname());
    }

    @Test
    public void titleButtonExportsTheGoodsArchive() throws Exception {
        Goods goods = new Goods();
        goods.setItem_subid("1001");
        goods.setGoodsname("可乐");
        dao.getGoodsDao().insert(goods);
        prefs.putBoolean("SP_PROBATIONAL", true);
        MainActivity m = start(MainActivity.class, null);
        // The title's right button is expected to export the goods table to 商品档案.xls in exportDir
        // and report the path in an alert.
        m.findViewById(R.id.btn_right).performClick();
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        File file = new File(AppConfig.exportDir, "商品档案.xls");
        assertEquals("导出成功：" + file, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        try (FileInputStream in = new FileInputStream(file)) {
            HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
            // The header is in row 0 and the inserted goods in row 1, with the name in column 2.
            assertEquals("商品编号", sheet.getRow(0).getCell(0).getStringCellValue());
            assertEquals("可乐", sheet.getRow(1).getCell(2).getStringCellValue());
        }
    }

    @Test
    public void otherFunctionsSyncTheMasterDataAndOpenTheRecords() {
        backOffice();
        MainActivity m = start(MainActivity.class, null);
        Await.until(() -> app.getConnection() != null);
        // Key 4 asks for a password in a dialog, and OtherActivity opens only after 654321 is
        // confirmed.
        key(m, KeyEvent.KEYCODE_4);
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) password.findViewById(R.id.et_dialog_exit)).setText("654321");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        OtherActivity o = start(OtherActivity.class, next(m, OtherActivity.class));
        click(o.rootView, "数据同步");
        Await.until(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the two B01 goods are synced, and the first local user is the back-office user 李四.
        assertEquals(2, dao.getGoodsDao().count());
        assertEquals("李四", dao.getUserDao().loadAll().get(0).getUser_name());
        click(o.rootView, "已上传");
        // 已上传 opens QueryActivity2 with querytype 1.
        assertEquals(1, next(o, QueryActivity2.class).getIntExtra("querytype", -1));
    }
}
