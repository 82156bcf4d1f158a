/*
 * Runs each back-office task against a real MySQL database that is built and seeded once per
 * class, and checks what the tasks post on the app's EventBus. Before each test a bare activity
 * registers a Collector that keeps every event. next waits through Await for the first matching
 * event and removes it, so repeated calls with the same type and code return successive events in
 * the order they were posted. The class-wide connection conn is shared by the seeding, the tasks
 * under test and count.
 */
package com.jalnevel.sale.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalnevel.sale.Await;
import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.bean.User;
import com.jalnevel.sale.dao.DaoSession;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.event.SaleEventListener;
import com.jalnevel.sale.ui.BaseApplication;
import com.jalnevel.sale.util.GoodsLoader;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The back-office tasks against MariaDB, in database kdjl_test_task loaded from the interface SQL file. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    private static final String DB = "kdjl_test_task";
    /**
     * Opened once in createDatabase and shared by every test. This class never closes it.
     */
    private static Connection conn;

    /**
     * Subscribes to Object, so events of any type are kept in events in the order they arrive.
     */
    public static class Collector extends SaleEventListener {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onEvent(Object event) {
            events.add(event);
        }
    }

    /**
     * JUnit builds a new instance for each test, so each test gets its own empty Collector.
     */
    private final Collector collector = new Collector();

    @BeforeClass
    public static void createDatabase() throws Exception {
        conn = BackOffice.create(DB, true);
        // Two users share user_no 1001, so a login lookup for 1001 finds two rows. User 1002 has
        // an empty password.
        insert("insert into pda_user (user_no, user_name, user_password) values (?, ?, ?)",
                "1001", "张三", "123", "1001", "张三二", "456", "1002", "李四", "");
        insert("insert into pda_branch (branch_no, branch_name) values (?, ?)", "0001", "总店", "0002", "分店");
        insert("insert into pda_supcust (supcust_no, supcust_name, type) values (?, ?, ?)",
                "S01", "北方供应", "S", "S02", "南方供应", "S", "C01", "北方客户", "C");
        // Item I1 has two sub-ids in branch 0001, and I2 is in branch 0002. A sync of branch 0001
        // is therefore expected to bring two goods.
        insert("insert into pda_goods (item_id, item_subid, barcode, goodsname, unit, branch_no, stock_qty, outprice) values (?, ?, ?, ?, ?, ?, ?, ?)",
                "I1", "1001-1", "6901", "可乐", "瓶", "0001", 5.0, 3.5, "I1", "1001-2", "6902", "可乐箱", "箱", "0001", 1.0, 40.0,
                "I2", "2001", "6903", "雪碧", "瓶", "0002", 7.0, 3.0);
        // Bill types mix codes and a text type. The customer bill query below expects XS002 then
        // XS001 and nothing else.
        insert("insert into pda_bills (bill_no, bill_type) values (?, ?)", "XS001", "1", "XS002", "销售订单", "CG001", "0");
    }

    /** Inserts the values, a row of as many as the statement has ?, at a time. */
    private static void insert(String sql, Object... values) throws Exception {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            // The parameter count sets the row width, and values fill rows of n. For example, with
            // n = 3 and nine values, executeUpdate runs at i = 2, 5 and 8.
            int n = ps.getParameterMetaData().getParameterCount();
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i % n + 1, values[i]);
                if (i % n == n - 1) {
                    ps.executeUpdate();
                }
            }
        }
    }

    @Before
    public void listen() {
        // The collector is registered against this activity, which is then started and resumed.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        EventBus.register(controller.get(), collector);
        controller.start().resume();
    }

    /** Waits for the first posted event of the type (and Result code) not seen before, and takes it. */
    private <T> T next(Class<T> type, String code) {
        // find runs again after the wait because the supplier does not keep its result. Removing
        // the match lets the next call with the same arguments return the following event.
        Await.until(() -> find(type, code) != null);
        T event = find(type, code);
        collector.events.remove(event);
        return event;
    }

    private <T> T find(Class<T> type, String code) {
        for (Object e : collector.events) {
            // A non-null code is compared through getCode on a Result cast, so codes are only
            // passed with Result.class. With code null, the first event of the type matches.
            if (type.isInstance(e) && (code == null || code.equals(((Result) e).getCode()))) {
                return type.cast(e);
            }
        }
        return null;
    }

    @Test
    public void connectsAndListsDatabases() throws Exception {
        new ConnectSqlTask("127.0.0.1", "3306", "root", "", DB, 2, 2).execute();
        Result ok = next(Result.class, "SQL_SUCCESS");
        assertTrue(ok.isSuccess());
        assertEquals("new", ok.getTag());
        assertTrue(ok.getConn().isValid(2));
        // The task's connection is handed to the test, which closes it.
        ok.getConn().close();

        new ConnectSqlTask("127.0.0.1", "3306", "root", "wrong", DB, 2, 2).execute();
        // A wrong password is still awaited under SQL_SUCCESS. It must report isSuccess false and
        // carry both a message and a tag.
        Result denied = next(Result.class, "SQL_SUCCESS");
        assertFalse(denied.isSuccess());
        assertNotNull(denied.getMsg());
        assertNotNull(denied.getTag());

        // With an empty database name, the connection is then used by LoadDatabaseTask to list
        // database names, which must include DB.
        new ConnectSqlTask("127.0.0.1", "3306", "root", "", "", 2, 1).execute();
        Connection server = next(Result.class, "SQL_SUCCESS").getConn();
        new LoadDatabaseTask(server, null).execute();
        Result dbs = next(Result.class, "SQL_DATABASES");
        server.close();
        assertTrue(dbs.getDbNames().contains(DB));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void readsUsersBranchesSupcustsAndBills() {
        new LoginTask(conn, "", "", "1001").execute();
        // The users arrive as a raw List, which is why the method suppresses unchecked warnings
        // and passes code null. Both 1001 rows come back in insertion order.
        List<User> users = next(List.class, null);
        assertEquals(2, users.size());
        assertEquals("张三", users.get(0).getUser_name());
        assertEquals("123", users.get(0).getUser_password());

        new LoadBranchTask(conn).execute();
        assertEquals("总店", next(Result.class, "SQL_BRANCHES").getBranches().get(0).getBranch_name());

        // The name is a LIKE pattern with % wildcards. With type S only S01 matches, because S02's
        // name lacks 北方 and C01 has type C.
        new SupcustTask(conn, "%北方%", "S").execute();
        Result suppliers = next(Result.class, "SQL_SUPCUST");
        assertEquals(1, suppliers.getSupcusts().size());
        assertEquals("S01", suppliers.getSupcusts().get(0).getSupcust_no());

        new BillTask(conn, "C", "").execute();
        List<ScanInfo> bills = next(Result.class, "SQL_BILL").getScanInfo();
        assertEquals(Arrays.asList("XS002", "XS001"), Arrays.asList(bills.get(0).getSheet_no(), bills.get(1).getSheet_no()));
        assertEquals(2, bills.size());

        // With a null connection, the test expects a String event instead of a user list.
        new LoginTask(null, "", "", "1001").execute();
        assertNotNull(next(String.class, null));
    }

    @Test
    public void queriesGoodsByEachKindAndThroughGoodsLoader() {
        // Between these two calls only the pattern and the seventh argument change. The answers
        // arrive under SQL_GOODS_CODE (all three barcodes contain 690) and SQL_GOODS_LIST.
        new GoodsQueryTask(conn, "%690%", "", "", "", "*", 2, 0).execute();
        assertEquals(3, next(Result.class, "SQL_GOODS_CODE").getGoodses().size());

        new GoodsQueryTask(conn, "%可乐%", "", "", "", "*", 4, 0).execute();
        Goods cola = next(Result.class, "SQL_GOODS_LIST").getGoodses().get(0);
        assertEquals("6901", cola.getBarcode());
        assertEquals(3.5, cola.getOutprice(), 0);

        // With SP_IS_READ_DB on and a connection, the loader answers with both rows of item I1 and
        // echoes type 7. With it off and no connection, it answers with the given goods alone and
        // type 3.
        BaseApplication.getInstance().getPrefs().putBoolean("SP_IS_READ_DB", true);
        GoodsLoader.loadGoods(null, cola, conn, 7);
        Result detail = next(Result.class, "SQL_GOODS_ID");
        assertEquals(7, detail.getType());
        assertEquals(2, detail.getGoodses().size());

        BaseApplication.getInstance().getPrefs().putBoolean("SP_IS_READ_DB", false);
        GoodsLoader.loadGoods(null, cola, null, 3);
        Result local = next(Result.class, "SQL_GOODS_ID");
        assertEquals(3, local.getType());
        assertEquals(Arrays.asList(cola), local.getGoodses());
    }

    @Test
    public void syncsTheBranchIntoSqlite() {
        new SyncTask(conn, "0001", true).execute();
        next(Result.class, "SQL_SYN_FINISHED");
        // Progress Results whose message is 商品资料 belong to the goods part. Two are expected: the
        // first with 0 transferred, the last with 2 of 2.
        List<Result> goodsParts = new ArrayList<>();
        for (Object e : collector.events) {
            if (e instanceof Result && "商品资料".equals(((Result) e).getMsg())) {
                goodsParts.add((Result) e);
            }
        }
        assertEquals(2, goodsParts.size());
        assertEquals(0, goodsParts.get(0).getTransferredBytes());
        assertEquals(2, goodsParts.get(1).getTotalsize());
        assertEquals(2, goodsParts.get(1).getTransferredBytes());
        // The synced rows land in the app's local DAO session: the two goods of branch 0001, all
        // three supcusts and all three bills.
        DaoSession session = BaseApplication.getInstance().getDaoSession();
        assertEquals(2, session.getGoodsDao().loadAll().size());
        assertEquals(3, session.getSupcustDao().loadAll().size());
        assertEquals(3, session.getBillsDao().loadAll().size());

        // A null connection yields a String event, as in the login test.
        new SyncTask(null, "0001", true).execute();
        assertNotNull(next(String.class, null));
    }

    @Test
    public void uploadsSelectsAndDeletesScanRecords() throws Exception {
        List<ScanInfo> rows = new ArrayList<>();
        for (String sheet : new String[]{"UP-1", "UP-2"}) {
            ScanInfo s = new ScanInfo();
            s.setSheet_no(sheet);
            s.setType(1);
            s.setBarcode("6901");
            s.setQty(2.0);
            rows.add(s);
        }
        // Both rows are uploaded. The Result's message holds the last sheet number, UP-2, and
        // pda_scaninfo then holds 2 rows.
        new ScanUploadTask(conn, rows, 0).execute();
        Result upload = next(Result.class, "SQL_ADD_KS_SCAN");
        assertTrue(upload.isSuccess());
        assertEquals(0, upload.getStatus());
        assertEquals("UP-2", upload.getMsg());
        assertEquals(2, count());

        // The answer must be a new list, filtered by %UP-1% to the single row, with its qty and
        // type intact.
        new QueryLocalTask(conn, rows, -1, "%UP-1%").execute();
        List<ScanInfo> found = next(Result.class, "SQL_DATA").getScanInfo();
        assertNotSame(rows, found);
        assertEquals(1, found.size());
        assertEquals(2.0, found.get(0).getQty(), 0);
        assertEquals(1, found.get(0).getType());

        // The same pattern on the remote side removes the UP-1 row, leaving one.
        new QueryRemoteTask(conn, -1, "%UP-1%").execute();
        assertTrue(next(Result.class, "SQL_DELETE_DATA").isSuccess());
        assertEquals(1, count());
    }

    private static int count() throws Exception {
        // count(*) always yields exactly one row, so the first next() is read without checking its
        // result.
        try (ResultSet rs = conn.createStatement().executeQuery("select count(*) from pda_scaninfo")) {
            rs.next();
            return rs.getInt(1);
        }
    }
}
