/*
 * Robolectric tests for QueryActivity, BillListActivity, QueryBillActivity, QueryActivity2 and
 * DeviceListActivity, each started with the intent its opener would send. A MySQL back office is
 * created once per class and its pda_scaninfo table is emptied before every test. Then three local
 * scan rows are stored: B1 type 0, B1 type 1 and B2 type 2. Deleting, auditing, exporting,
 * uploading and Bluetooth bill printing are each checked against the local DAO, the remote row
 * count, the newest .xls file, or bytes on the shadowed printer socket. tearDown closes the
 * application's connection so the next test opens its own.
 */
package com.jalnevel.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevel.kdjl.R;
import com.jalnevel.mylibrary.ScanEvent;
import com.jalnevel.sale.Await;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.dao.DaoSession;
import com.jalnevel.sale.task.BackOffice;
import com.jalnevel.sale.util.BluetoothHelper;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.List;

/** The query screens, bill view and printing as their openers start them; back office kdjl_test_query. */
@RunWith(RobolectricTestRunner.class)
public class QueryScreensTest {

    /**
     * Back office database used by every test in this class, created by createDatabase.
     */
    private static final String DB = "kdjl_test_query";
    /**
     * One connection shared by all tests: setUp clears the table through it and remoteRows counts
     * rows through it.
     */
    private static Connection conn;
    private DaoSession dao;

    @BeforeClass
    public static void createDatabase() throws Exception {
        // Runs once, before any test, so the schema exists when setUp deletes rows.
        conn = BackOffice.create(DB, true);
    }

    @Before
    public void setUp() throws Exception {
        // Clears remote scans so remoteRows counts only what the current test uploads.
        conn.createStatement().execute("delete from pda_scaninfo");
        BackOffice.use(BaseApplication.getInstance().getPrefs(), DB);
        dao = BaseApplication.getInstance().getDaoSession();
        // Three rows across two sheets and three types. B1 has two rows, so sheet filters return
        // 2, and each type gets one row for the stock audit test.
        dao.getScanInfoDao().insertInTx(scan("B1", 0, "6901"), scan("B1", 1, "6902"), scan("B2", 2, "6903"));
    }

    @After
    public void tearDown() {
        BaseApplication.getInstance().closeConnection();
    }

    /**
     * Every row has qty 3 and price 2.5, and the fixed optime is what the printed bill shows as
     * 时间:2024-01-02. The goods name is 货 plus the barcode.
     */
    private static ScanInfo scan(String sheet, int type, String barcode) {
        ScanInfo s = new ScanInfo();
        s.setSheet_no(sheet);
        s.setType(type);
        s.setItem_subid("I" + barcode);
        s.setBarcode(barcode);
        s.setGoodsname("货" + barcode);
        s.setQty(3.0);
        s.setPrice(2.5);
        s.setBranch_no_in("0001");
        s.setUser_no("1001");
        s.setSupcust_no("S01");
        s.setRemark("");
        s.setOptime("2024-01-02 10:00:00");
        return s;
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Confirms the front alert dialog, then idles so the click's follow-up work, such as the next
     * dialog, has run.
     */
    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fills the password field of the front dialog and confirms it. Only 654321 deletes rows in
     * the tests below.
     */
    private static void password(String pwd) {
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_dialog_exit)).setText(pwd);
        ok();
    }

    private static void key(Activity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        ShadowLooper.idleMainLooper();
    }

    private static int remoteRows() {
        // count(*) always returns one row, so the single next() is enough.
        try (ResultSet rs = conn.createStatement().executeQuery("select count(*) from pda_scaninfo")) {
            rs.next();
            return rs.getInt(1);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The data rows of the newest .xls in the folder. */
    private static int xlsRows(String dir) throws Exception {
        // Reads the last entry that listFiles returns. getLastRowNum is the zero-based index of
        // the last row, so a header row plus three data rows gives 3.
        File[] files = new File(dir).listFiles((d, n) -> n.endsWith(".xls"));
        try (InputStream in = new FileInputStream(files[files.length - 1])) {
            return new HSSFWorkbook(in).getSheetAt(0).getLastRowNum();
        }
    }

    @Test
    public void queryListsFiltersAndTakesScans() {
        QueryActivity a = start(QueryActivity.class, null);
        // Without a filter, all three local rows are listed.
        assertEquals(3, a.scanInfos.size());
        a.searchInput.setText("B1");
        a.findViewById(R.id.btn_search).performClick();
        assertEquals(2, a.scanInfos.size());
        a.searchInput.setText("6903");
        // Enter searches as the button does. 6903 matches only the B2 row.
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("B2", a.scanInfos.get(0).getSheet_no());
        assertEquals(1, a.scanInfos.size());
        // A scan broadcast only fills the search box; it does not run a search.
        a.sendBroadcast(new Intent(ScanEvent.ACTION_SCAN).putExtra(ScanEvent.EXTRA_CODE, "6902"));
        ShadowLooper.idleMainLooper();
        assertEquals("6902", a.searchInput.getText().toString());
    }

    @Test
    public void billListFiltersQueryBySheet() {
        QueryActivity a = start(QueryActivity.class, null);
        a.findViewById(R.id.btn_billno).performClick();
        IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        // The bill list shows one entry per sheet, two in all, with B2 first.
        BillListActivity b = start(BillListActivity.class, open.intent);
        assertEquals("B2", b.scanInfos.get(0).getSheet_no());
        assertEquals(2, b.scanInfos.size());
        b.listView.performItemClick(null, 1, 1);
        // Clicking position 1 picks B1, and passing the picker's result back filters the query to
        // B1's two rows.
        shadowOf(a).receiveResult(open.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        assertEquals(2, a.scanInfos.size());
        assertEquals("B1", a.scanInfos.get(1).getSheet_no());
    }

    @Test
    public void deletesOneRecordOnlyWithThePassword() {
        QueryActivity a = start(QueryActivity.class, null);
        // A click asks for confirmation and then a password. With 123 nothing is deleted; with
        // 654321 one row goes from both the DAO and the shown list.
        a.listView.performItemClick(null, 0, 0);
        ok();
        password("123");
        assertEquals(3, dao.getScanInfoDao().count());
        a.listView.performItemClick(null, 0, 0);
        ok();
        password("654321");
        assertEquals(2, dao.getScanInfoDao().count());
        assertEquals(2, a.scanInfos.size());
    }

    @Test
    public void batchDeleteRemovesTheMatchingRows() {
        QueryActivity a = start(QueryActivity.class, null);
        a.searchInput.setText("B1");
        // Batch delete uses the search text, so the B1 filter removes B1's two rows and leaves B2.
        a.findViewById(R.id.btn_delete).performClick();
        ok();
        password("654321");
        assertEquals(1, dao.getScanInfoDao().count());
        assertEquals("B2", dao.getScanInfoDao().loadAll().get(0).getSheet_no());
    }

    @Test
    public void approveChangesStockByTypeOnce() {
        for (String barcode : new String[]{"6901", "6902", "6903"}) {
            Goods g = new Goods();
            g.setItem_subid("I" + barcode);
            g.setBarcode(barcode);
            // Each goods row starts at stock 10 so the effect of each scan type can be seen.
            g.setStock_qty(10.0);
            dao.getGoodsDao().insert(g);
        }
        QueryActivity a = start(QueryActivity.class, null);
        key(a, KeyEvent.KEYCODE_F3);
        // F3 is pressed twice, but the stock changes only once. The expected values trace 10 + 3 =
        // 13 for type 0, 10 - 3 = 7 for type 1, and 3 for type 2, where the counted quantity
        // replaces the stock.
        key(a, KeyEvent.KEYCODE_F3);
        double[] expected = {13, 7, 3};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], dao.getGoodsDao().loadAll().get(i).getStock_qty(), 0.001);
        }
        a.searchInput.setText("none");
        // An unmatched filter empties the list, and F3 then refuses with the 无数据可结案 toast.
        a.reloadList();
        key(a, KeyEvent.KEYCODE_F3);
        assertEquals("无数据可结案", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportWritesTheShownRows() throws Exception {
        QueryActivity a = start(QueryActivity.class, null);
        key(a, KeyEvent.KEYCODE_MENU);
        // MENU opens a confirmation dialog, and its confirm button writes the three listed rows to
        // AppConfig.exportDir.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, xlsRows(AppConfig.exportDir));
    }

    @Test
    public void uploadSendsTheRowsAndKeepsThem() throws Exception {
        QueryActivity a = start(QueryActivity.class, null);
        a.findViewById(R.id.btn_save).performClick();
        // The upload ends with the 上传成功. toast. The three rows then exist remotely and also remain
        // in the local DAO.
        Await.until(() -> "上传成功.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, remoteRows());
        assertEquals(3, dao.getScanInfoDao().count());
    }

    @Test
    public void billViewDeletesExportsUploadsAndPrints() throws Exception {
        // Opens the bill view for sheet B1 with querytype 0, as its opener sends them.
        Intent intent = new Intent().putExtra("sheet_no", "B1").putExtra("querytype", 0);
        QueryBillActivity q = start(QueryBillActivity.class, intent);
        assertEquals(2, q.scanInfos.size());
        q.listView.performItemClick(null, 1, 1);
        // Here deleting needs only confirmation, no password. Total local rows drop from 3 to 2.
        ok();
        assertEquals(2, dao.getScanInfoDao().count());
        assertEquals(1, q.scanInfos.size());

        key(q, KeyEvent.KEYCODE_MENU);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();
        // The export contains just the one row left in this bill.
        assertEquals(1, xlsRows(AppConfig.exportDir));

        q.findViewById(R.id.btn_save).performClick();
        // The upload sends only this bill's remaining row.
        Await.until(() -> remoteRows() == 1);

        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("打印机");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        // The printer is registered as a bonded device, so it belongs in the paired list.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        // a connected headset (and no A2DP device) is listed through the headset profile
        BluetoothDevice headset = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77");
        shadowOf(headset).setName("耳机");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, new BluetoothProfile() {
            public List<BluetoothDevice> getConnectedDevices() { return Collections.singletonList(headset); }
            public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) { return null; }
            public int getConnectionState(BluetoothDevice device) { return STATE_CONNECTED; }
            public void onServiceConnected(IBinder service) { }
            public void onServiceDisconnected() { }
            public BluetoothAdapter getAdapter() { return null; }
        });
        // F3 starts the device picker for a result.
        key(q, KeyEvent.KEYCODE_F3);
        IntentForResult pick = shadowOf(q).getNextStartedActivityForResult();
        DeviceListActivity d = start(DeviceListActivity.class, pick.intent);
        d.findViewById(R.id.button_scan).performClick();
        // Both discovered devices are broadcast. Only the unknown one is added to the new-devices
        // list; the printer is already bonded and is left out, so the count is 1.
        for (BluetoothDevice found : new BluetoothDevice[]{printer, ShadowBluetoothDevice.newInstance("00:11:22:33:44:66")}) {
            d.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        }
        ShadowLooper.idleMainLooper();
        assertEquals(1, d.newDevicesAdapter.getCount());
        // The connected headset comes first in the paired list, so the bonded printer sits at
        // position 1.
        assertEquals("耳机\n00:11:22:33:44:77", d.pairedDevicesAdapter.getItem(0));
        ListView paired = (ListView) d.findViewById(R.id.paired_devices);
        // A real item view is passed because performItemClick hands it to the listener. Clicking
        // position 1 returns the printer's address.
        paired.performItemClick(paired.getAdapter().getView(1, null, paired), 1, 1);
        assertEquals("00:11:22:33:44:55", shadowOf(d).getResultIntent().getStringExtra(DeviceListActivity.extraDeviceAddress));

        shadowOf(q).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        // Returning the address connects and prints the bill at once. The test waits for the
        // connection and for the 单号:B1 header.
        Await.until(() -> BluetoothHelper.isConnected(null) && printed().contains("单号:B1"));
        key(q, KeyEvent.KEYCODE_F1);
        // F1 prints again. Type 0 shows as 入库, together with barcode 6901 and the scan date.
        String bill = printed();
        assertTrue(bill, bill.contains("入库") && bill.contains("条码:6901") && bill.contains("时间:2024-01-02"));
    }

    /** What reached the printer since the last call. */
    private static String printed() {
        try {
            // Reads the bytes currently waiting on the socket. This needs a socket already set by
            // a connection.
            InputStream sink = shadowOf(BluetoothHelper.socket).getOutputStreamSink();
            byte[] bytes = new byte[sink.available()];
            sink.read(bytes);
            return new String(bytes, "GBK");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void uploadedAndNotUploadedPagesUploadAndExport() throws Exception {
        // One row already uploaded, with only sheet and barcode, so the uploaded page lists 1 and
        // the not-uploaded page lists the 3 local rows.
        conn.createStatement().execute("insert into pda_scaninfo (sheet_no, barcode) values ('R1', '6900')");
        BaseApplication.getInstance().getPrefs().putBoolean("SP_IS_WRITE_DB", true);
        // Sets the application's connection directly, so the screen reads remote rows over this
        // connection from the start.
        BaseApplication.getInstance().setConnection(DriverManager.getConnection(
                "jdbc:mysql://127.0.0.1:3306/" + DB + "?useSSL=false", "root", ""));
        QueryActivity2 q = start(QueryActivity2.class, new Intent().putExtra("querytype", 0));
        Await.until(() -> q.uploadedFragment.scanInfos.size() == 1);
        assertEquals(3, q.unuploadedFragment.scanInfos.size());

        String dir = AppConfig.rootPath + "/skwms";
        // The pager opens on page 1, and the action button is labelled uploadorexport.
        assertEquals(1, ((ViewPager) q.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(q.getString(R.string.uploadorexport), ((TextView) q.findViewById(R.id.btn_right)).getText().toString());
        menu(q, 0);
        awaitMessage(q.getString(R.string.upload_success));
        // Uploading the three local rows brings the remote count from 1 to 4.
        assertEquals(4, remoteRows());
        menu(q, 1);
        ok();
        awaitMessage("导出成功");
        // Export asks for confirmation and writes the three rows under rootPath/skwms.
        assertEquals(3, xlsRows(dir));
        menu(q, 2);
        ok();
        // Upload and export sends the same three rows again, because uploading keeps them, so the
        // count goes from 4 to 7.
        Await.until(() -> remoteRows() == 7);
    }

    private static void awaitMessage(String text) {
        // Polls until the front dialog's message equals the text, because upload and export report
        // when their work finishes.
        Await.until(() -> text.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    /** The action button's menu: 上传, 导出, 上传并导出. */
    private static void menu(QueryActivity2 q, int item) {
        // Opens the action list and picks an item by index: 0 upload, 1 export, 2 both.
        q.findViewById(R.id.btn_right).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowLooper.idleMainLooper();
    }
}
