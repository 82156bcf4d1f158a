/*
 * Robolectric tests that drive PrintActivity, PrintActivity3 and PrintSettingActivity through key
 * presses, scan broadcasts and dialog clicks, then check the text that reaches the shadowed
 * Bluetooth socket. setUp clears the static BluetoothHelper.socket and stores one local goods row,
 * barcode 6901. tearDown closes the application's back office connection. printed() drains the
 * socket's output sink into the out buffer, decoding it as GBK, until the awaited text appears,
 * then empties the buffer so each call returns only the newest output. The back office test points
 * prefs at its own database and turns on SP_IS_READ_DB before the screen starts.
 */
package com.jalnevel.sale.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalnevel.kdjl.R;
import com.jalnevel.mylibrary.ScanEvent;
import com.jalnevel.sale.Await;
import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.task.BackOffice;
import com.jalnevel.sale.util.BluetoothHelper;
import com.jalnevel.sale.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;

/** Label printing, the text label and the print settings as MainActivity's 打印 opens them; back office kdjl_test_print. */
@RunWith(RobolectricTestRunner.class)
public class PrintScreensTest {

    /**
     * Returned as the device picker's result in the first test and stored directly as
     * sp_bt_address in the others, so printing goes to this address.
     */
    private static final String PRINTER = "00:11:22:33:44:55";
    /**
     * The application's preference store. Tests write sp_bt_address and SP_IS_READ_DB here before
     * building an activity, so the screen sees those values while it is being created.
     */
    private final PrefsHelper prefs = BaseApplication.getInstance().getPrefs();
    /**
     * Accumulates decoded printer output across Await polling rounds. This lets text that arrives
     * in pieces still match; printed() clears it after each match.
     */
    private final StringBuilder out = new StringBuilder();

    @Before
    public void setUp() {
        // socket is static and shared. Resetting it means printed() reads nothing until a print in
        // this test has opened a new socket.
        BluetoothHelper.socket = null;
        Goods g = new Goods();
        g.setBarcode("6901");
        g.setItem_subid("I6901");
        g.setGoodsname("可乐");
        g.setInprice(2.5);
        // Local goods row: lookups of 6901, or of I6901 in the text label test, resolve to 可乐 with
        // inprice 2.5 without any back office.
        BaseApplication.getInstance().getDaoSession().getGoodsDao().insert(g);
    }

    @After
    public void tearDown() {
        BaseApplication.getInstance().closeConnection();
    }

    private static ActivityController<PrintActivity> print() {
        // setup() takes the activity through create, start and resume. The intent carries an empty
        // bundle, so the screen starts with no preset extras.
        return Robolectric.buildActivity(PrintActivity.class, new Intent().putExtras(new Bundle())).setup();
    }

    private static void key(Activity a, int code) {
        // Sends a full press, down then up, and then idles the main looper so that posted work,
        // such as a dialog or a lookup result, is done before the test asserts.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        ShadowLooper.idleMainLooper();
    }

    private static String message() {
        // String.valueOf turns a null dialog message into the text "null" instead of throwing, so
        // the assertEquals failure shows what was found.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Waits until the printer has received text; gives what it received since the last call. */
    private String printed(String text) {
        // Each check reads only the bytes available right now, so the read never blocks. It
        // appends them to out and tests the whole buffer, so a match may span several reads.
        Await.until(() -> {
            if (BluetoothHelper.socket != null) {
                try {
                    InputStream sink = shadowOf(BluetoothHelper.socket).getOutputStreamSink();
                    byte[] bytes = new byte[sink.available()];
                    sink.read(bytes);
                    out.append(new String(bytes, "GBK"));
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
            return out.toString().contains(text);
        });
        // Returns everything gathered so far and resets the buffer. The next call then starts
        // fresh, for example so the second PRINT 1 is not matched by the first label.
        String s = out.toString();
        out.setLength(0);
        return s;
    }

    @Test
    public void labelFindsTheGoodsAndPrintsOnThePickedPrinter() {
        PrintActivity p = print().get();
        // Enter with an empty barcode stops at validation and shows the 条码必须输入 dialog.
        key(p, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("条码必须输入", message());
        p.barcodeInput.setText("6901");
        // The second Enter looks up 6901 in the local goods and shows its name.
        key(p, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("可乐", p.nameText.getText().toString());
        p.quantityInput.setText("3");
        p.priceInput.setText("4.5");
        // With quantity and price filled in, the third Enter tries to print. Because socket is
        // null, the noconnect dialog appears.
        key(p, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(p.getString(R.string.noconnect), message());
        // Confirming the dialog opens DeviceListActivity for a result, which the next lines check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(DeviceListActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Handing back the address connects and prints. The label repeats the typed values as
        // numbers: quantity 3 prints as 数量:3.0 and price 4.5 as 价格:4.5.
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(DeviceListActivity.extraDeviceAddress, PRINTER));
        String label = printed("PRINT 1");
        assertTrue(label, label.startsWith("SIZE 50 mm,30 mm") && label.contains("品名:可乐") && label.contains("\"128\"")
                && label.contains("价格:4.5") && label.contains("数量:3.0"));
        // The picked printer is saved, so later prints need no picker.
        assertEquals(PRINTER, prefs.getString("sp_bt_address"));

        // A scan of 6901 fills the form again: price goes back to inprice 2.5, and F1 prints with
        // the default quantity 1.0 on the printer that is already connected.
        p.sendBroadcast(new Intent(ScanEvent.ACTION_SCAN).putExtra(ScanEvent.EXTRA_CODE, "6901"));
        ShadowLooper.idleMainLooper();
        assertEquals("2.5", p.priceInput.getText().toString());
        key(p, KeyEvent.KEYCODE_F1);
        assertTrue(printed("PRINT 1").contains("数量:1.0"));
        assertEquals("打印完成", p.infoText.getText().toString());
    }

    @Test
    public void labelReadsTheGoodsFromTheBackOffice() throws Exception {
        String db = "kdjl_test_print";
        // The goods row exists only in the back office table, so finding it proves the remote read
        // path.
        try (Connection conn = BackOffice.create(db, true)) {
            conn.createStatement().execute("insert into pda_goods (barcode, item_subid, goodsname, inprice) values ('6909', 'I6909', '远程货', 9.5)");
        }
        BackOffice.use(prefs, db);
        prefs.putBoolean("SP_IS_READ_DB", true);
        PrintActivity p = print().get();
        // Typing waits until the screen's connection is open and its loading dialog is gone.
        Await.until(() -> BaseApplication.getInstance().getConnection() != null);
        assertFalse(p.loadingDialog.isShowing());
        p.barcodeInput.setText("6909");
        key(p, KeyEvent.KEYCODE_DPAD_CENTER);
        // The remote lookup finishes off the main thread, so the test polls for the name and then
        // checks that the price is 9.5, the row's inprice.
        Await.until(() -> "远程货".equals(p.nameText.getText().toString()));
        assertEquals("9.5", p.priceInput.getText().toString());
    }

    @Test
    public void textLabelScreenPrintsOnTheSavedPrinter() {
        prefs.putString("sp_bt_address", PRINTER);
        PrintActivity p = print().get();
        // MENU starts PrintActivity3. Building it from that started intent gives it the same
        // extras MainActivity's path would.
        key(p, KeyEvent.KEYCODE_MENU);
        PrintActivity3 t = Robolectric.buildActivity(PrintActivity3.class, shadowOf(p).getNextStartedActivity()).setup().get();
        // The scan is by item_subid I6901, not barcode, and still finds the local goods.
        t.sendBroadcast(new Intent(ScanEvent.ACTION_SCAN).putExtra(ScanEvent.EXTRA_CODE, "I6901"));
        ShadowLooper.idleMainLooper();
        t.priceInput.setText("4");
        key(t, KeyEvent.KEYCODE_F1);
        // Exact label: barcode, default quantity 1.0, the typed price 4 shown as 4.0, and name.
        // Printing goes straight to the saved printer, with no picker.
        assertEquals("条码:6901\n数量:1.0  价格:4.0\n品名:可乐\n", printed("品名:可乐\n"));
        // Rescanning discards the typed price and restores inprice 2.5.
        t.sendBroadcast(new Intent(ScanEvent.ACTION_SCAN).putExtra(ScanEvent.EXTRA_CODE, "I6901"));
        ShadowLooper.idleMainLooper();
        assertEquals("2.5", t.priceInput.getText().toString());
        key(t, KeyEvent.KEYCODE_MENU);
        assertTrue(t.isFinishing());
    }

    @Test
    public void settingsAreKeptAndUsedByTheNextPrint() {
        prefs.putString("sp_bt_address", PRINTER);
        ActivityController<PrintActivity> pc = print();
        PrintActivity p = pc.get();
        // F2 opens the settings screen. The print screen is paused, as it would be when covered.
        key(p, KeyEvent.KEYCODE_F2);
        pc.pause();
        ActivityController<PrintSettingActivity> sc = Robolectric.buildActivity(PrintSettingActivity.class, shadowOf(p).getNextStartedActivity()).setup();
        PrintSettingActivity s = sc.get();
        // The option panel stays hidden until the tb_print_option toggle is clicked.
        assertEquals(View.INVISIBLE, s.toggleOptionsView.getVisibility());
        s.findViewById(R.id.tb_print_option).performClick();
        assertEquals(View.VISIBLE, s.toggleOptionsView.getVisibility());
        s.printerTypeText.performClick();
        // Picks printer type item 0 and language item 1 from the list dialogs.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        s.languageText.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((CheckBox) s.findViewById(R.id.cb_option1)).performClick();
        s.findViewById(R.id.rb_mode2).performClick();
        ((EditText) s.findViewById(R.id.et_print_height)).setText("40");
        // btn_right saves all choices, and the toast confirms it.
        s.findViewById(R.id.btn_right).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.btn_test).performClick();
        // A test print before any connection only shows the noconnect toast, because socket is
        // still null.
        assertEquals(s.getString(R.string.noconnect), ShadowToast.getTextOfLatestToast());
        sc.pause();
        // Returning to the print screen runs its resume with the settings just saved.
        pc.resume();

        p.barcodeInput.setText("6901");
        key(p, KeyEvent.KEYCODE_DPAD_CENTER);
        key(p, KeyEvent.KEYCODE_F1);
        String label = printed("PRINT\r\n");
        // With the saved settings the output changes form: it opens with "! 0 200 200 320 1",
        // holds a QR barcode, and has no 品名 line.
        assertTrue(label, label.startsWith("! 0 200 200 320 1") && label.contains("BARCODE QR") && !label.contains("品名"));
        // Now that a socket is open, the settings test button prints a sample containing
        // MA,6900000000001.
        s.findViewById(R.id.btn_test).performClick();
        assertTrue(printed("PRINT\r\n").contains("MA,6900000000001"));
        // After recreation the settings screen still reports the option toggle as on.
        assertTrue(sc.recreate().get().toggleOn);
    }
}
