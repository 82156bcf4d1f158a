/*
 * Robolectric tests for ScanActivity, the bill header, and ScanActivity2, where scans are entered,
 * started as MainActivity would start them. bill() fills in a bill number on a header screen,
 * saves it, and reuses the intent the header started, so scan screens always get the extras the
 * header builds. Lines come in as scan broadcasts, typed barcodes or picker results, and saving
 * each one follows the rules switched by preference flags. Results are checked in the info text,
 * the local ScanInfo rows and goods stock. stock() clears the DAO session first, so it reads stock
 * as saved, not from cached entities.
 */
package com.jalnevel.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevel.kdjl.R;
import com.jalnevel.mylibrary.ScanEvent;
import com.jalnevel.sale.Await;
import com.jalnevel.sale.bean.Bills;
import com.jalnevel.sale.bean.Branch;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.bean.Supcust;
import com.jalnevel.sale.bean.t_OBMJD_scaninfo;
import com.jalnevel.sale.dao.DaoSession;
import com.jalnevel.sale.dao.GoodsDao;
import com.jalnevel.sale.task.BackOffice;
import com.jalnevel.sale.util.PrefsHelper;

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

import java.sql.Connection;
import java.util.List;

/** The scan header and the scan screen, opened as MainActivity opens them. */
@RunWith(RobolectricTestRunner.class)
public class ScanScreensTest {

    /**
     * Preference store the header and scan screens read their defaults and rules from when they
     * are created.
     */
    private final PrefsHelper prefs = BaseApplication.getInstance().getPrefs();
    private final DaoSession dao = BaseApplication.getInstance().getDaoSession();

    /**
     * Header screen for an operation type; 0 in, 1 out and 2 stocktake as used below. The title is
     * passed through to the screen.
     */
    private ScanActivity header(int optype, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("optype", optype);
        bundle.putString("title", title);
        return Robolectric.buildActivity(ScanActivity.class, new Intent().putExtras(bundle)).setup().get();
    }

    /** The scan screen of bill billNo, as its header opens it. */
    private Intent bill(int optype, String billNo) {
        // The header is shown with a plain title and only a bill number.
        ScanActivity header = header(optype, "单据");
        ((EditText) header.findViewById(R.id.et_bill_no)).setText(billNo);
        header.findViewById(R.id.btn_save).performClick();
        return shadowOf(header).getNextStartedActivity();
    }

    /**
     * Builds the scan screen from the header's intent, so it gets that bill's master data.
     */
    private ScanActivity2 scan(int optype, String billNo) {
        return Robolectric.buildActivity(ScanActivity2.class, bill(optype, billNo)).setup().get();
    }

    private void goods() {
        // Two local goods share the prefix 690. Later checks show stock 5 for 6901 and 50 for
        // 6902.
        dao.getGoodsDao().insert(GoodsScreensTest.goods("6901", "A1", "可乐", 5, 0, 0));
        dao.getGoodsDao().insert(GoodsScreensTest.goods("6902", "A2", "可乐箱", 50, 0, 0));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Sends a scan broadcast and idles, so the lookup and field updates have run before the next
     * step.
     */
    private static void code(Activity a, String code) {
        a.sendBroadcast(new Intent(ScanEvent.ACTION_SCAN).putExtra(ScanEvent.EXTRA_CODE, code));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Unlike code(), this does not idle the main looper afterwards.
     */
    private static void key(Activity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** Scans code and saves it with quantity qty. */
    private static void line(ScanActivity2 a, String code, String qty) {
        // The scan fills the goods fields first, so the quantity typed after it is not
        // overwritten.
        code(a, code);
        set(a, R.id.et_qty, qty);
        a.findViewById(R.id.btn_save).performClick();
    }

    /** Clicks a button of the dialog in front. */
    private static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the newest toast. A save that shows no toast would return an older text.
     */
    private static String save(Activity a) {
        a.findViewById(R.id.btn_save).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private double stock(String barcode) {
        // Clears the session's cached entities so the value comes from the database as the audit
        // left it.
        dao.clear();
        return dao.getGoodsDao().queryBuilder().where(GoodsDao.Properties.Barcode.eq(barcode)).unique().getStock_qty();
    }

    private IntentForResult pick(ScanActivity header, int label, Class<? extends Activity> type, int list, String text) {
        // Opens the picker from the header label, picks the first row containing text, and hands
        // the picker's result back to the header. The request is returned so a test can check its
        // code or extras.
        header.findViewById(label).performClick();
        IntentForResult request = shadowOf(header).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(type, request.intent).setup().get();
        shadowOf((ListView) picker.findViewById(list)).clickFirstItemContainingText(text);
        shadowOf(header).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return request;
    }

    @Test
    public void headerTakesTheDefaultsAndPicksAndOpensTheScan() {
        prefs.putString("SP_branch", "0001");
        prefs.putString("SP_supply", "S01");
        prefs.putString("SP_costomer", "C01");
        prefs.putString("SP_user", "1001");
        // Defaults come from prefs. SP_REMARK4 ends up in the master record's remark4.
        prefs.putString("SP_REMARK4", "张三");
        Branch branch = new Branch();
        branch.setBranch_no("0002");
        branch.setBranch_name("分店");
        dao.getBranchDao().insert(branch);
        Supcust customer = new Supcust();
        customer.setSupcust_no("C02");
        customer.setSupcust_name("南方客户");
        customer.setType("C");
        dao.getSupcustDao().insert(customer);
        Bills order = new Bills();
        order.setBill_no("XS001");
        order.setBill_type("1");
        dao.getBillsDao().insert(order);

        ScanActivity header = header(1, "出库");
        assertEquals("出库", text(header, R.id.tv_title));
        assertEquals("0001", text(header, R.id.et_branch));
        assertEquals("C01", text(header, R.id.et_supcust));
        assertEquals("1001", text(header, R.id.et_user));
        // The branch picker is opened with request code 2001.
        assertEquals(2001, pick(header, R.id.tv_branch, StorageListActivity.class, R.id.lv_data, "分店").requestCode);
        // On an out bill the customer picker is asked for type C.
        assertEquals("C", pick(header, R.id.tv_supcust, SupplyCustomerListActivity.class, R.id.lv_goods, "南方客户").intent.getStringExtra("type"));
        pick(header, R.id.tv_bill_no, SourceBillListActivity.class, R.id.lv_data, "XS001");
        // Saving builds the master record from the fields after the three picks.
        header.findViewById(R.id.btn_save).performClick();

        Intent intent = shadowOf(header).getNextStartedActivity();
        t_OBMJD_scaninfo master = intent.getParcelableExtra("masterscaninfo");
        // Picked values replace the defaults: branch 0002 and customer C02. The user stays 1001
        // and remark4 comes from SP_REMARK4.
        assertEquals("1 XS001 0002 C02 1001 张三", master.getType() + " " + master.getBill_no() + " " + master.getbranch()
                + " " + master.getsupply() + " " + master.getuser() + " " + master.getRemark4());
        // Picking a source bill marks the intent with hasBillData Y.
        assertEquals("Y", intent.getStringExtra("hasBillData"));
        ScanActivity2 scan = Robolectric.buildActivity(ScanActivity2.class, intent).setup().get();
        assertEquals("出库", text(scan, R.id.tv_title));
        assertEquals("XS001", text(scan, R.id.et_bill_no));
    }

    @Test
    public void scansOrTypesACodeAndSavesTheLine() {
        goods();
        ScanActivity2 a = scan(0, "RK1");
        code(a, "6901");
        // A scan fills item no, name, spec, unit, stock 5.0 and price 2.0.
        assertEquals("A1 可乐 500ml 瓶 5.0 2.0", text(a, R.id.tv_itemno) + " " + text(a, R.id.tv_name) + " " + text(a, R.id.tv_spec)
                + " " + text(a, R.id.tv_unit) + " " + text(a, R.id.tv_stockqty) + " " + text(a, R.id.et_price));
        set(a, R.id.et_qty, "3");
        // Enter saves the line. The info text shows quantity 3 and amount 3 × 2.0 = 6.0.
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("数量:3.0  金额:6.0", text(a, R.id.tv_infoqty));

        set(a, R.id.et_barcode, "690");
        // A partial barcode matches both goods, so a choice dialog lists them and item 1 is 可乐箱.
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(1);
        assertEquals("可乐箱", text(a, R.id.tv_name));
        // With the quantity left at 1, the totals become 3 + 1 = 4.0 and 6.0 + 2.0 = 8.0.
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("数量:4.0  金额:8.0", text(a, R.id.tv_infoqty));
        List<ScanInfo> rows = dao.getScanInfoDao().loadAll();
        assertEquals("RK1 6901 3.0 / RK1 6902 1.0", rows.get(0).getSheet_no() + " " + rows.get(0).getBarcode() + " " + rows.get(0).getQty()
                + " / " + rows.get(1).getSheet_no() + " " + rows.get(1).getBarcode() + " " + rows.get(1).getQty());
    }

    @Test
    public void readsTheGoodsFromTheBackOfficeAtSalePrice() throws Exception {
        String db = "kdjl_test_scan";
        try (Connection conn = BackOffice.create(db, true)) {
            // The remote goods have inprice 2.5 and outprice 4.
            conn.createStatement().execute("insert into pda_goods (item_id, item_subid, barcode, goodsname, stock_qty, inprice, outprice) values ('R1', 'R1', '6911', '后台可乐', 7, 2.5, 4)");
        }
        BackOffice.use(prefs, db);
        prefs.putBoolean("SP_IS_READ_DB", true);
        ScanActivity2 a = scan(1, "CK1");
        code(a, "6911");
        Await.until(() -> text(a, R.id.tv_name).equals("后台可乐"));
        // On an out bill, operation type 1, the price shown is the row's outprice.
        assertEquals("4.0", text(a, R.id.et_price));
        BaseApplication.getInstance().closeConnection();
    }

    @Test
    public void savingRefusesEachRuleUnlessAllowed() {
        goods();
        // With lot management on, a line also needs a lot number. Price editing is off by default,
        // so et_price starts disabled.
        prefs.putBoolean("SP_IS_Lot_Manager", true);
        ScanActivity2 a = scan(0, "RK1");
        assertFalse(a.findViewById(R.id.et_price).isEnabled());
        // The rules are checked in this order: barcode, known goods, quantity, price, lot number.
        // Each refusal shows its own toast.
        assertEquals("请输入条码", save(a));
        set(a, R.id.et_barcode, "999");
        assertEquals("未知商品不能保存", save(a));
        code(a, "6901");
        set(a, R.id.et_qty, "");
        assertEquals("请输入数量", save(a));
        set(a, R.id.et_qty, "1");
        set(a, R.id.et_price, "");
        assertEquals("请输入价格", save(a));
        set(a, R.id.et_price, "2");
        assertEquals("请输入批号", save(a));
        set(a, R.id.et_lotno, "L1");
        save(a);
        code(a, "6901");
        set(a, R.id.et_lotno, "L1");
        // The same barcode and lot a second time are refused. The message ends with a space, and
        // only the first line is stored.
        assertEquals("条码不能重复 ", save(a));
        assertEquals(1, dao.getScanInfoDao().count());

        prefs.putBoolean("SP_IS_Lot_Manager", false);
        // These flags allow unknown goods, repeated barcodes and price changes, so et_price is
        // enabled on the new screen.
        prefs.putBoolean("SP_IS_Unkown_Goods", true);
        prefs.putBoolean("SP_IS_Repeat_Barcode", true);
        prefs.putBoolean("SP_IS_Change_Price", true);
        ScanActivity2 b = scan(0, "RK2");
        assertTrue(b.findViewById(R.id.et_price).isEnabled());
        set(b, R.id.et_barcode, "999");
        save(b);
        line(b, "6901", "1");
        // Unknown 999 and 6901 are both saved on RK2, adding to the one RK1 line for 3 rows.
        assertEquals(3, dao.getScanInfoDao().count());
    }

    @Test
    public void linesComeBackWhenTheBillIsOpenedAgain() {
        goods();
        // The same header intent is used both times, so the second screen opens the same bill RK1.
        Intent intent = bill(0, "RK1");
        ActivityController<ScanActivity2> first = Robolectric.buildActivity(ScanActivity2.class, intent).setup();
        line(first.get(), "6901", "2");
        first.get().onBackPressed();
        // The negative button of the back dialog finishes the screen and keeps the saved line.
        button(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();
        ScanActivity2 again = Robolectric.buildActivity(ScanActivity2.class, intent).setup().get();
        // Reopening loads the line again: quantity 2 and amount 2 × 2.0 = 4.0.
        assertEquals("数量:2.0  金额:4.0", text(again, R.id.tv_infoqty));
    }

    @Test
    public void deletesTheBillsLines() {
        goods();
        ScanActivity2 a = scan(0, "RK1");
        line(a, "6901", "2");
        a.findViewById(R.id.btn_delete).performClick();
        // Confirming the delete removes every line of the bill and resets the totals to zero.
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, dao.getScanInfoDao().count());
        assertEquals("数量:0.0  金额:0.0", text(a, R.id.tv_infoqty));
    }

    @Test
    public void closingTheBillAuditsItIntoStock() {
        goods();
        ScanActivity2 in = scan(0, "RK1");
        line(in, "6901", "3");
        in.findViewById(R.id.btn_clear).performClick();
        // Confirming the close audits an in bill into stock: 5 + 3 = 8. The line is marked
        // insertStatus 1, the bill view opens for RK1, and the scan screen finishes.
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(8, stock("6901"), 0);
        assertEquals(1, dao.getScanInfoDao().loadAll().get(0).getInsertStatus());
        Intent view = shadowOf(in).getNextStartedActivity();
        assertEquals(QueryBillActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("RK1", view.getStringExtra("sheet_no"));
        assertTrue(in.isFinishing());

        ScanActivity2 out = scan(1, "CK1");
        line(out, "6902", "2");
        // F3 closes an out bill the same way and subtracts 2 from 50, leaving 48.
        out.onKeyDown(KeyEvent.KEYCODE_F3, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F3));
        assertEquals(48, stock("6902"), 0);
    }

    @Test
    public void aStocktakeSetsTheFirstCountAndAddsLaterOnes() {
        goods();
        // Repeated barcodes must be allowed here because 6901 is counted twice.
        prefs.putBoolean("SP_IS_Repeat_Barcode", true);
        ScanActivity2 first = scan(2, "PD1");
        line(first, "6901", "3");
        line(first, "6901", "2");
        line(first, "6902", "4");
        first.onKeyDown(KeyEvent.KEYCODE_F3, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F3));
        // Lines of one stocktake add up, 3 + 2 = 5, and the total replaces the stock. 6902 becomes
        // 4.
        assertEquals(5, stock("6901"), 0);
        assertEquals(4, stock("6902"), 0);

        ScanActivity2 next = scan(2, "PD2");
        line(next, "6901", "1");
        next.onKeyDown(KeyEvent.KEYCODE_F3, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F3));
        // A new stocktake replaces the stock again with its own count, 1, instead of adding to 5.
        assertEquals(1, stock("6901"), 0);
        // the new stocktake's reset of the counted flags is kept
        assertEquals(0, dao.getGoodsDao().queryBuilder().where(GoodsDao.Properties.Barcode.eq("6902")).unique().getFlag());
    }

    @Test
    public void datesByThePickerAndTheBarcodeByTheCamera() {
        goods();
        prefs.putBoolean("SP_IS_Lot_Manager", true);
        ScanActivity2 a = scan(0, "RK1");
        a.findViewById(R.id.tv_productdate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2024, 0, 5);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("2024-01-05", text(a, R.id.et_productdate));

        a.findViewById(R.id.btn_code).performClick();
        IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, opened.intent).setup().get();
        // The surface callback is called directly so the capture screen is fully set up before a
        // code is typed.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        set(capture, R.id.et_no, "6901");
        // Confirming the typed number sets the capture result. Passing it back fills the barcode
        // and looks up the goods.
        capture.onSure(null);
        shadowOf(a).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("6901", text(a, R.id.et_barcode));
        assertEquals("可乐", text(a, R.id.tv_name));
    }

    @Test
    public void addsLinesFromTheGoodsList() {
        goods();
        ScanActivity2 a = scan(1, "CK1");
        a.findViewById(R.id.btn_goods).performClick();
        IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        // The goods list is opened with request code 2004.
        assertEquals(2004, request.requestCode);
        GoodsSelectActivity select = Robolectric.buildActivity(GoodsSelectActivity.class, request.intent).setup().get();
        // The list loads its items off the main thread, so the test waits for both goods.
        Await.until(() -> select.items.size() == 2);
        ListView list = select.findViewById(R.id.lv_goods);
        // Child views are built so the first row can be clicked with its view.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((LinearLayout) shadowOf(dialog).getView()).getChildAt(1)).setText("4");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(a).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The returned line adds quantity 4, and the amount 14.0 gives 3.5 per unit for the first
        // listed item on this out bill.
        assertEquals("数量:4.0  金额:14.0", text(a, R.id.tv_infoqty));
    }
}
