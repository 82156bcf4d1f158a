/*
 * Exercises the goods screens under Robolectric against the app's local goods DAO, and in one test
 * against a MySQL database from BackOffice. Most tests seed three goods with fillGoods, open a
 * screen, drive it through views, keys and broadcasts, and then check its items list, dialogs,
 * toasts or result intent. Work the screens finish later is waited for with Await or by idling the
 * main looper. The two capture tests feed the scanner either a drawn QR frame or a typed code, and
 * check the code that comes back.
 */
package com.jalnevel.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevel.kdjl.R;
import com.jalnevel.mylibrary.ScanEvent;
import com.jalnevel.sale.Await;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.dao.GoodsDao;
import com.jalnevel.sale.task.BackOffice;
import com.jalnevel.sale.util.PrefsHelper;
import com.jalnevel.sale.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The goods screens as MainActivity, the goods query and ScanActivity2 open them. */
@RunWith(RobolectricTestRunner.class)
public class GoodsScreensTest {

    /**
     * Taken from the application's DAO session. Inserts go straight into the local database that
     * the screens read.
     */
    private final GoodsDao goodsDao = BaseApplication.getInstance().getDaoSession().getGoodsDao();

    /**
     * Item id and sub-id are both set from item. Prices are fixed at cost 2.0, sale 3.5, second
     * price 3.0 and VIP 3.0, so only stock and the two limits differ between rows.
     */
    static Goods goods(String barcode, String item, String name, double stock, double stockLimit, double purchaseLimit) {
        Goods g = new Goods();
        g.setBarcode(barcode);
        g.setItem_id(item);
        g.setItem_subid(item);
        g.setGoodsname(name);
        g.setSpec("500ml");
        g.setUnit("瓶");
        g.setRemark("");
        g.setStock_qty(stock);
        g.setInprice(2.0);
        g.setOutprice(3.5);
        g.setOutprice2(3.0);
        g.setVipprice(3.0);
        g.setStock_limit_qty(stockLimit);
        g.setPurchase_limit_qty(purchaseLimit);
        return g;
    }

    /** Low stock (5 ≤ 10), to reorder (50 ≤ 60), and plenty. */
    private void fillGoods() {
        goodsDao.insert(goods("6901", "A1", "可乐", 5, 10, 0));
        goodsDao.insert(goods("6902", "B1", "雪碧", 50, 0, 60));
        // 可乐箱 is above both limits (100 > 10 and 100 > 60), so neither limit filter lists it.
        goodsDao.insert(goods("6903", "C1", "可乐箱", 100, 10, 60));
    }

    private GoodsQueryActivity openGoodsQuery() {
        Bundle extras = new Bundle();
        extras.putString("title", "商品查询");
        // setup runs the whole start-up lifecycle through resume, so the screen's initial list is
        // in place when it returns.
        return Robolectric.buildActivity(GoodsQueryActivity.class,
                new Intent().putExtras(extras)).setup().get();
    }

    private static void search(GoodsQueryActivity activity, String text) {
        activity.et_text.setText(text);
        activity.findViewById(R.id.btn_search).performClick();
    }

    private static String names(java.util.List<Goods> list) {
        StringBuilder sb = new StringBuilder();
        for (Goods g : list) {
            sb.append(g.getGoodsname()).append(' ');
        }
        // trim drops the space after the last name. An empty list gives an empty string.
        return sb.toString().trim();
    }

    @Test
    public void goodsQuerySearchesAndNarrowsToGoodsAtTheirLimits() {
        fillGoods();
        GoodsQueryActivity activity = openGoodsQuery();
        assertEquals("商品查询 ", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, activity.items.size());
        search(activity, "可乐");
        assertEquals("可乐 可乐箱", names(activity.items));
        // 500ml is the spec of all three rows, so the search is expected to match spec as well as
        // name.
        search(activity, "500ml");
        assertEquals(3, activity.items.size());
        // The scanned code carries a trailing space and must still narrow the list to 6902. Idling
        // the main looper delivers the broadcast.
        activity.sendBroadcast(new Intent(ScanEvent.ACTION_SCAN).putExtra(ScanEvent.EXTRA_CODE, "6902 "));
        ShadowLooper.idleMainLooper();
        assertEquals("雪碧", names(activity.items));

        // Each checkbox change is followed by an empty search over the full list. Stock alone
        // gives 可乐 (5 ≤ 10). Both together give 可乐 and 雪碧. Purchase alone gives 雪碧 (50 ≤ 60).
        search(activity, "");
        activity.findViewById(R.id.ckb_stock).performClick();
        search(activity, "");
        assertEquals("可乐", names(activity.items));
        activity.findViewById(R.id.ckb_purchase).performClick();
        search(activity, "");
        assertEquals("可乐 雪碧", names(activity.items));
        activity.findViewById(R.id.ckb_stock).performClick();
        search(activity, "");
        assertEquals("雪碧", names(activity.items));
    }

    @Test
    public void goodsQueryReadsTheBackOfficeWhenSetTo() throws Exception {
        String db = "kdjl_test_goods";
        // The back-office rows go in through a connection that is closed straight away. The screen
        // is expected to reach them through the settings written by BackOffice.use.
        try (Connection conn = BackOffice.create(db, true)) {
            conn.createStatement().execute("insert into pda_goods (item_id, item_subid, barcode, goodsname) values ('R1', 'R1', '6911', '后台可乐'), ('R2', 'R2', '6912', '后台雪碧')");
        }
        fillGoods();
        PrefsHelper prefs = BaseApplication.getInstance().getPrefs();
        BackOffice.use(prefs, db);
        prefs.putBoolean("SP_IS_READ_DB", true);
        GoodsQueryActivity activity = openGoodsQuery();
        // With SP_IS_READ_DB on, the list must show the two back-office rows and not the three
        // local ones. The list fills later, so it is awaited.
        Await.until(() -> activity.items.size() == 2);
        assertEquals("后台可乐 后台雪碧", names(activity.items));
        search(activity, "雪碧");
        Await.until(() -> activity.items.size() == 1);
        assertEquals("后台雪碧", names(activity.items));
        // Closes the connection the application holds, so later tests do not reuse it.
        BaseApplication.getInstance().closeConnection();
    }

    @Test
    public void exportsTheListedGoodsAfterConfirming() {
        GoodsQueryActivity activity = openGoodsQuery();
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // With nothing listed, the menu key only shows a toast.
        assertEquals("没有商品数据可导出!", ShadowToast.getTextOfLatestToast());

        fillGoods();
        search(activity, "可乐");
        ListView list = activity.findViewById(R.id.lv_goods);
        // populateItems makes the list build its child rows. After the menu key, the list is
        // expected to show none.
        shadowOf(list).populateItems();
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(list).populateItems();
        assertEquals(0, list.getChildCount());
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Confirming starts the export, and idling lets its posted work finish. Exactly one file
        // starting with Goods- must then be in the export folder, and the dialog must be closed.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();
        File[] files = new File(AppConfig.exportDir).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("Goods-"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("导出成功"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void addsGoodsFromTheQueryAndRefusesEachRule() {
        GoodsQueryActivity query = openGoodsQuery();
        query.findViewById(R.id.btn_save).performClick();
        Intent intent = shadowOf(query).getNextStartedActivityForResult().intent;
        assertEquals(GoodsAddActivity.class.getName(), intent.getComponent().getClassName());
        GoodsAddActivity add = Robolectric.buildActivity(GoodsAddActivity.class, intent).setup().get();

        // Each row fills the six fields in order and expects its text in the latest alert. The
        // rows hit each rule in turn: empty barcode, Chinese in the barcode, empty name, sale
        // below cost (3 < 4), VIP below cost (1 < 2) and a bad number. Then come a save, a refused
        // repeat of barcode 6901 with item A1, and an accepted save of 6901 under item A2.
        String[][] forms = {
                // barcode, item, name, cost, sale, vip, refusal
                {"", "A1", "可乐", "2", "3", "3", "商品条码不能为空"},
                {"69中01", "A1", "可乐", "2", "3", "3", "条码不能包含中文"},
                {"6901", "A1", "", "2", "3", "3", "商品名称不能为空"},
                {"6901", "A1", "可乐", "4", "3", "5", "售价不能小于进价"},
                {"6901", "A1", "可乐", "2", "3", "1", "优惠价不能小于进价"},
                {"6901", "A1", "可乐", ".", "3", "3", "数字格式不正确"},
                {"6901", "A1", "可乐", "2", "3", "3", "新增成功，可以继续新增"},
                {"6901", "A1", "可乐", "2", "3", "3", "已有相同的货号条码记录，不能新增"},
                {"6901", "A2", "可乐", "2", "3", "3", "新增成功，可以继续新增"}};
        int[] ids = {R.id.et_code, R.id.et_itemno, R.id.et_name, R.id.et_input_money, R.id.et_sell_money, R.id.et_vip_money};
        for (String[] form : forms) {
            for (int i = 0; i < ids.length; i++) {
                ((EditText) add.findViewById(ids[i])).setText(form[i]);
            }
            add.findViewById(R.id.btn_save).performClick();
            assertEquals(form[6], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // Two saves succeeded. After a save, the barcode and item fields are cleared while the
        // name is kept.
        assertEquals(2, goodsDao.loadAll().size());
        assertEquals("", add.etCode.getText().toString());
        assertEquals("", add.etItemNo.getText().toString());
        assertEquals("可乐", add.etName.getText().toString());

        add.onBackPressed();
        // Passing the add screen's result back to the query is expected to reload the two saved
        // goods.
        shadowOf(query).receiveResult(intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals(2, query.items.size());

        // Opening with a goods extra is edit mode, with the fields filled and the item number
        // disabled. Saving there must raise no new alert, so the latest alert stays the same
        // object.
        Intent edit = new Intent().putExtra("goods", goodsDao.loadAll().get(0));
        GoodsAddActivity editor = Robolectric.buildActivity(GoodsAddActivity.class, edit).setup().get();
        assertEquals("6901", editor.etCode.getText().toString());
        assertEquals("A1", editor.etItemNo.getText().toString());
        assertFalse(editor.etItemNo.isEnabled());
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        editor.findViewById(R.id.btn_save).performClick();
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void deletesTheListedGoodsAfterConfirming() {
        fillGoods();
        GoodsQueryActivity activity = openGoodsQuery();
        search(activity, "可乐");
        activity.findViewById(R.id.btn_delete).performClick();
        // The positive button confirms, and idling runs the deletion. Both listed 可乐 rows are
        // removed, leaving only 雪碧 in the DAO.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.items.size());
        assertEquals("雪碧", names(goodsDao.loadAll()));
    }

    @Test
    public void informationListsSearchesAndShowsDetails() {
        fillGoods();
        // With SP_PSHOW_INPRICE off, the detail screen is expected to hide the cost field.
        BaseApplication.getInstance().getPrefs().putBoolean("SP_PSHOW_INPRICE", false);
        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class).setup().get();
        Await.until(() -> activity.items.size() == 3);
        activity.et_text.setText("雪碧");
        activity.findViewById(R.id.btn_search).performClick();
        Await.until(() -> activity.items.size() == 1);

        ListView list = activity.findViewById(R.id.lv_goods);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The intent the list click started is used to build the detail screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        assertEquals("6902", ((TextView) detail.findViewById(R.id.tv_code)).getText().toString());
        // 3.5 is the sale price set by goods().
        assertEquals("3.5", ((TextView) detail.findViewById(R.id.tv_sell_money)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_input_money).getVisibility());
    }

    @Test
    public void picksGoodsWithTheirQuantity() {
        fillGoods();
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("list", new ArrayList<Goods>());
        extras.putInt("type", 1);
        GoodsSelectActivity activity = Robolectric.buildActivity(GoodsSelectActivity.class,
                new Intent().putExtras(extras)).setup().get();
        Await.until(() -> activity.items.size() == 3);
        activity.et_text.setText("雪碧");
        activity.et_text.onEditorAction(3);
        Await.until(() -> activity.items.size() == 1);

        ListView list = activity.findViewById(R.id.lv_goods);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The quantity dialog's view is a LinearLayout whose second child is the quantity field,
        // set here to 4.
        LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
        ((EditText) form.getChildAt(1)).setText("4");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Confirming must finish the picker with RESULT_OK and a list holding the one picked goods
        // with quantity 4.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<Goods> picked = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("list");
        assertEquals(1, picked.size());
        assertEquals("6902", picked.get(0).getBarcode());
        assertEquals(4.0, picked.get(0).getQty(), 0);
    }

    @Test
    public void captureReturnsTheCodeItReadsInACameraFrame() throws Exception {
        // Registers a camera with id 0 in Robolectric's shadow camera, so the capture screen has
        // one to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ActivityController<MipcaActivityCapture> controller = Robolectric.buildActivity(MipcaActivityCapture.class).setup();
        MipcaActivityCapture capture = controller.get();
        // The surface callback is invoked directly, so the screen proceeds as if its preview
        // surface existed.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());

        // CameraManager's camera field is read by reflection to reach the Camera whose shadow
        // takes the frame.
        java.lang.reflect.Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(CameraManager.get());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is drawn height by height, so it fits in the left part of the preview frame.
        BitMatrix code = new QRCodeWriter().encode("6901234567892", BarcodeFormat.QR_CODE, size.height, size.height);
        // A YUV 4:2:0 frame holds width × height luma bytes plus half as much again for chroma.
        // For example, 640 × 480 gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only luma is drawn: 0 where the code has a dark module, and 255 elsewhere and to
                // the right of the code.
                frame[y * size.width + x] = (byte) (x < size.height && code.get(x, y) ? 0 : 255);
            }
        }
        // Delivers the frame to the preview callback. The screen finishes later, so the finish is
        // awaited.
        shadowOf(camera).invokePreviewCallback(frame);
        Await.until(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("6901234567892", shadowOf(capture).getResultIntent().getStringExtra("result"));
        controller.pause();
    }

    @Test
    public void captureWithoutACameraTakesATypedCode() {
        // pdaMode is on only while the add screen is built, and is restored before the capture
        // screen opens.
        AppConfig.pdaMode = true;
        GoodsAddActivity add = Robolectric.buildActivity(GoodsAddActivity.class).setup().get();
        AppConfig.pdaMode = false;
        add.findViewById(R.id.btn_code).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(add).getNextStartedActivityForResult();
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, opened.intent).setup().get();
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        ((EditText) capture.findViewById(R.id.et_no)).setText(" 6901234567892 ");
        // onSure gets a null view. The spaces around the typed code must be trimmed away in the
        // returned result.
        capture.onSure(null);

        assertTrue(capture.isFinishing());
        shadowOf(add).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        ShadowLooper.idleMainLooper();
        // Once the result is delivered and the looper idles, the add screen must show the returned
        // code in its barcode field.
        assertEquals("6901234567892", add.etCode.getText().toString());
    }
}
