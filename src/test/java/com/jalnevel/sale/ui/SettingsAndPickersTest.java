/*
 * Robolectric tests for the system settings screen, the pickers it launches for branch, supplier,
 * customer and user, and the source-bill list. Each test seeds either the local DAO tables or,
 * through readFromBackOffice, switches the pickers to the back-office rows seeded once in
 * createDatabase. A picker is driven in three steps. clickLabel captures the intent the settings
 * screen started for a result. open builds the picker from that intent. pick clicks a row and
 * feeds the picker's result back to the settings screen, whose field then shows the chosen number.
 */
package com.jalnevel.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.Await;
import com.jalnevel.sale.bean.Bills;
import com.jalnevel.sale.bean.Branch;
import com.jalnevel.sale.bean.Supcust;
import com.jalnevel.sale.bean.User;
import com.jalnevel.sale.dao.DaoSession;
import com.jalnevel.sale.task.BackOffice;
import com.jalnevel.sale.util.PrefsHelper;
import com.zcw.togglebutton.ToggleButton;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;

/** System settings and its pickers; the back office is MariaDB database kdjl_test_pickers. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndPickersTest {

    /**
     * Name passed to BackOffice.create when seeding and to BackOffice.use when a test reads from
     * the back office.
     */
    private static final String DB = "kdjl_test_pickers";
    /**
     * JUnit builds a new instance for every test method, so prefs and dao are fetched from the
     * application once per test.
     */
    private final PrefsHelper prefs = BaseApplication.getInstance().getPrefs();
    private final DaoSession dao = BaseApplication.getInstance().getDaoSession();

    @BeforeClass
    public static void createDatabase() throws Exception {
        // The connection is used only to seed rows, and try-with-resources closes it before any
        // test runs.
        try (Connection conn = BackOffice.create(DB, true)) {
            conn.createStatement().execute("insert into pda_branch (branch_no, branch_name) values ('B01', '后台总仓'), ('B02', '后台分仓')");
            // There are two type C rows and one type S row. The customer test expects only the two
            // C rows to be listed, and expects its phone search for 13900 to narrow them to C02.
            conn.createStatement().execute("insert into pda_supcust (supcust_no, supcust_name, supcust_phone, type) values"
                    + " ('C01', '北方客户', '13800000001', 'C'), ('C02', '南方客户', '13900000002', 'C'), ('S01', '北方供应', '13800000003', 'S')");
            // CG001 (type 0) and CG002 (type 采购订单) are the two rows the type S bill list must
            // show. XS001 (type 1) must be left out.
            conn.createStatement().execute("insert into pda_bills (bill_no, bill_type) values ('CG001', '0'), ('CG002', '采购订单'), ('XS001', '1')");
        }
    }

    /** Reading from the back office is on, with the test database. */
    private void readFromBackOffice() {
        BackOffice.use(prefs, DB);
        // The local tests seed DAO rows instead and leave this flag unset, which is what separates
        // the two kinds of test.
        prefs.putBoolean("SP_IS_READ_DB", true);
    }

    @After
    public void close() {
        // Drops the application's back-office connection after every test, so a connection opened
        // by one test is not carried into the next.
        BaseApplication.getInstance().closeConnection();
    }

    /** As MainActivity's 设置 opens it. */
    private SystemSettingActivity settings() {
        Intent intent = new Intent(BaseApplication.getInstance(), SystemSettingActivity.class).putExtras(new Bundle());
        // setup() takes the activity through create, start and resume, so its views reflect the
        // stored preferences before the test reads them.
        return Robolectric.buildActivity(SystemSettingActivity.class, intent).setup().get();
    }

    /**
     * Uses the same lifecycle as settings(), but for any picker, built straight from the intent
     * the settings screen asked to start.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the label, opens the picker it asks for, and returns what the settings screen got. */
    private IntentForResult clickLabel(SystemSettingActivity settings, int label, int requestCode) {
        settings.findViewById(label).performClick();
        // Robolectric records the for-result start instead of launching it. Asserting the request
        // code ties each label to its picker, and the returned request carries the intent that is
        // later used both to build the picker and to route its result.
        IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        return request;
    }

    private static void pick(Activity picker, int list, String text, SystemSettingActivity settings, IntentForResult request) {
        // Clicks the first row whose text contains the given text, so the text must single out the
        // intended row in the current list.
        shadowOf((ListView) picker.findViewById(list)).clickFirstItemContainingText(text);
        // The picker must close itself on a row click. Otherwise no result is set for the next
        // step to deliver.
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent to the settings screen's onActivityResult
        // under the original request, as the system does when the picker closes.
        shadowOf(settings).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts the adapter rows, which is how the tests observe what a search has filtered.
     */
    private static int rows(Activity activity, int list) {
        return ((ListView) activity.findViewById(list)).getAdapter().getCount();
    }

    @Test
    public void settingsShowChangeAndSave() {
        // These values are stored before the screen is built, so the assertions below show the
        // screen loading its toggles and fields from preferences on creation.
        prefs.putBoolean("SP_IS_Lot_Manager", true);
        prefs.putString("SP_supply", "S09");
        SystemSettingActivity settings = settings();
        ToggleButton lot = settings.findViewById(R.id.tb_LotManager);
        ToggleButton price = settings.findViewById(R.id.tb_ChangePrice);
        assertTrue(lot.isActivated());
        assertFalse(price.isActivated());
        assertEquals("S09", text(settings, R.id.et_remark2));

        // Toggling write-db here reaches preferences only when btn_save is clicked below.
        settings.findViewById(R.id.tb_write_db).performClick();
        price.requestFocus();
        // With the price toggle focused, the menu key is expected to switch it on and turn its
        // label red.
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(price.isActivated());
        assertEquals(Color.RED, ((TextView) settings.findViewById(R.id.tv_ChangePrice)).getCurrentTextColor());
        // The write-db and change-price choices are expected in preferences only after this click.
        settings.findViewById(R.id.btn_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("SP_IS_WRITE_DB", false));
        assertTrue(prefs.getBoolean("SP_IS_Change_Price", false));

        // A fresh screen reading write-db back as on shows that the save persisted.
        SystemSettingActivity again = settings();
        assertTrue(((ToggleButton) again.findViewById(R.id.tb_write_db)).isActivated());
        again.findViewById(R.id.tb_LotManager).performClick();
        again.findViewById(R.id.et_remark1).requestFocus();
        // No save button is clicked here. The center key on a focused field is expected to save by
        // itself, as the lot-manager flag turning false shows.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(prefs.getBoolean("SP_IS_Lot_Manager", true));
    }

    @Test
    public void backAfterAChangedResultReportsOk() {
        SystemSettingActivity settings = settings();
        // Simulates a picker returning RESULT_OK for request 7002. After that, the back key must
        // finish the screen with RESULT_OK, so the change is reported to its caller.
        settings.onActivityResult(7002, Activity.RESULT_OK, null);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void picksALocalBranchByNameOrNumber() {
        // Seeds three local branches. Searching 分 matches the names 分店 and 分仓 (2 rows), and
        // searching 0001 matches only 总店's number (1 row), so the search covers both name and
        // number.
        for (String[] b : new String[][] {{"0001", "总店"}, {"0002", "分店"}, {"0003", "分仓"}}) {
            Branch branch = new Branch();
            branch.setBranch_no(b[0]);
            branch.setBranch_name(b[1]);
            dao.getBranchDao().insert(branch);
        }
        SystemSettingActivity settings = settings();
        // tv_remark1 asks for code 20010 and fills et_remark1, while tv_branch asks for 2001 and
        // fills et_branch, both with the same branch picker.
        IntentForResult request = clickLabel(settings, R.id.tv_remark1, 20010);
        StorageListActivity storage = open(StorageListActivity.class, request.intent);
        assertEquals(3, rows(storage, R.id.lv_data));
        ((EditText) storage.findViewById(R.id.et_text)).setText("分");
        storage.findViewById(R.id.btn_search).performClick();
        assertEquals(2, rows(storage, R.id.lv_data));
        ((EditText) storage.findViewById(R.id.et_text)).setText("0001");
        storage.findViewById(R.id.btn_search).performClick();
        assertEquals(1, rows(storage, R.id.lv_data));
        pick(storage, R.id.lv_data, "总店", settings, request);
        // The picked row's number, not its name, lands in the field.
        assertEquals("0001", text(settings, R.id.et_remark1));
    }

    @Test
    public void listsTheBackOfficeBranchesWhenReadingFromIt() {
        readFromBackOffice();
        SystemSettingActivity settings = settings();
        IntentForResult request = clickLabel(settings, R.id.tv_branch, 2001);
        StorageListActivity storage = open(StorageListActivity.class, request.intent);
        // Back-office rows load in the background, so the list is polled until both seeded
        // branches, B01 and B02, are shown.
        Await.until(() -> rows(storage, R.id.lv_data) == 2);
        pick(storage, R.id.lv_data, "后台分仓", settings, request);
        assertEquals("B02", text(settings, R.id.et_branch));
    }

    @Test
    public void picksALocalSupplierBySearch() {
        // The fourth column is the type, and the supplier picker lists only the two S rows. The
        // search for 王五 matches S01 by its linkman. C01's name also contains 王五, but its type
        // keeps it out, leaving 1 row.
        String[][] rows = {{"S01", "北方供应", "王五", "S"}, {"S02", "南方供应", "赵六", "S"}, {"C01", "王五商店", "", "C"}};
        for (String[] r : rows) {
            Supcust supcust = new Supcust();
            supcust.setSupcust_no(r[0]);
            supcust.setSupcust_name(r[1]);
            supcust.setSupcust_linkman(r[2]);
            supcust.setType(r[3]);
            dao.getSupcustDao().insert(supcust);
        }
        SystemSettingActivity settings = settings();
        IntentForResult request = clickLabel(settings, R.id.tv_remark2, 2002);
        SupplyCustomerListActivity list = open(SupplyCustomerListActivity.class, request.intent);
        assertEquals(2, rows(list, R.id.lv_goods));
        ((EditText) list.findViewById(R.id.et_text)).setText("王五");
        list.findViewById(R.id.btn_search).performClick();
        assertEquals(1, rows(list, R.id.lv_goods));
        pick(list, R.id.lv_goods, "北方供应", settings, request);
        assertEquals("S01", text(settings, R.id.et_remark2));
    }

    @Test
    public void picksABackOfficeCustomerBySearch() {
        readFromBackOffice();
        SystemSettingActivity settings = settings();
        IntentForResult request = clickLabel(settings, R.id.tv_customer, 2005);
        SupplyCustomerListActivity list = open(SupplyCustomerListActivity.class, request.intent);
        // C01 and C02 are the seeded customers, and S01 is excluded by its type, so the wait ends
        // at 2 rows. The phone search below is polled the same way until only C02, whose phone
        // starts with 13900, remains.
        Await.until(() -> rows(list, R.id.lv_goods) == 2);
        ((EditText) list.findViewById(R.id.et_text)).setText("13900");
        list.findViewById(R.id.btn_search).performClick();
        Await.until(() -> rows(list, R.id.lv_goods) == 1);
        pick(list, R.id.lv_goods, "南方客户", settings, request);
        assertEquals("C02", text(settings, R.id.et_customer));
    }

    @Test
    public void picksALocalUser() {
        User user = new User();
        user.setUser_no("1001");
        user.setUser_name("张三");
        dao.getUserDao().insert(user);
        SystemSettingActivity settings = settings();
        IntentForResult request = clickLabel(settings, R.id.tv_remark3, 2003);
        UserListActivity users = open(UserListActivity.class, request.intent);
        pick(users, R.id.lv_data, "张三", settings, request);
        assertEquals("1001", text(settings, R.id.et_remark3));
    }

    /** As the scan header opens it. */
    private SourceBillListActivity sourceBills(String type) {
        // The list is built without a for-result start, so pickBill reads the result straight off
        // the list.
        return open(SourceBillListActivity.class, new Intent(BaseApplication.getInstance(), SourceBillListActivity.class).putExtra("type", type));
    }

    private static String pickBill(SourceBillListActivity bills, String sheetNo) {
        shadowOf((ListView) bills.findViewById(R.id.lv_data)).clickFirstItemContainingText(sheetNo);
        // A row click is expected to set RESULT_OK and return the chosen bill number in the
        // sheet_no extra.
        assertEquals(Activity.RESULT_OK, shadowOf(bills).getResultCode());
        return shadowOf(bills).getResultIntent().getStringExtra("sheet_no");
    }

    @Test
    public void picksALocalSalesOrder() {
        // For type C the list is expected to show bills typed 1 or 销售订单, so XS001 and XS002 count
        // and CG001 (type 0) does not.
        String[][] rows = {{"XS001", "1"}, {"XS002", "销售订单"}, {"CG001", "0"}};
        for (String[] r : rows) {
            Bills bill = new Bills();
            bill.setBill_no(r[0]);
            bill.setBill_type(r[1]);
            dao.getBillsDao().insert(bill);
        }
        SourceBillListActivity bills = sourceBills("C");
        // The type C extra also sets the title to 销售订单.
        assertEquals("销售订单", text(bills, R.id.tv_title));
        assertEquals(2, rows(bills, R.id.lv_data));
        assertEquals("XS002", pickBill(bills, "XS002"));
    }

    @Test
    public void picksABackOfficePurchaseOrder() {
        readFromBackOffice();
        SourceBillListActivity bills = sourceBills("S");
        // With reading on, type S lists the back office's CG001 and CG002, which were seeded in
        // createDatabase.
        Await.until(() -> rows(bills, R.id.lv_data) == 2);
        assertEquals("CG001", pickBill(bills, "CG001"));
    }
}
