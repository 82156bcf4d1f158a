/*
 * Prints text labels with the same entry flow as PrintActivity, reusing its layout and its number
 * parser. PrintGoodsSubscriber delivers lookups to showGoods, submit fills currentGoods and picks
 * a printer path, and the handler uses printText to send each line. onResume takes
 * BluetoothHelper's handler back whenever this screen comes to the front.
 */
package com.jalnevel.sale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnevel.kdjl.R;
import com.jalnevel.mylibrary.ScanConnect;
import com.jalnevel.mylibrary.ScanEvent;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.util.BluetoothHelper;
import com.jalnevel.sale.widget.DialogHelper;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The text label, opened from PrintActivity's M: the same entry, printed by PrintActivity3Handler
 * as text lines (条码, 数量 and 价格, 品名) on the Bluetooth printer. F2 opens the print settings,
 * M goes back.
 */
public class PrintActivity3 extends BaseActivity {

    EditText barcodeInput;
    EditText secondaryInput;
    EditText quantityInput;
    EditText priceInput;
    TextView nameText;
    TextView infoText;
    boolean scanToSecondary;
    /**
     * Centre key latch used with the key listeners, one submit per press.
     */
    boolean keyDownHandled;
    String cachedText = "";
    double cachedValue = 0.0;
    /**
     * The copy made by PrintGoodsSubscriber, or null before a lookup or after a miss.
     */
    Goods currentGoods;
    /**
     * Receives scans under code 11 and the 90001 that submit sends.
     */
    Handler handler = new PrintActivity3Handler(this);
    private ScanEvent scanEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);
        setTitleText(getString(R.string.print_text));
        barcodeInput = (EditText) findViewById(R.id.et_barcode);
        secondaryInput = (EditText) findViewById(R.id.et_manual);
        quantityInput = (EditText) findViewById(R.id.et_qty);
        priceInput = (EditText) findViewById(R.id.et_price);
        nameText = (TextView) findViewById(R.id.tv_name);
        infoText = (TextView) findViewById(R.id.tv_info);
        barcodeInput.setOnKeyListener(new BarcodeKeyListener(this));
        quantityInput.setOnKeyListener(new QuantityKeyListener(this));
        priceInput.setOnKeyListener(new PriceKeyListener(this));
        // Scans go to handler under code 11 until onDestroy calls scan_stop.
        scanEvent = new ScanEvent(this, handler, 11);
        EventBus.register(this, new PrintActivity3ResultSubscriber(this));
        EventBus.register(this, new PrintGoodsSubscriber(this));
        // Re-read on each open; submit's connect path depends on it being non-empty.
        AppConfig.btAddress = prefs.getString("sp_bt_address");
        // Barcode lookups use the back office connection only when reading from it is on.
        if (readDbEnabled) {
            connectDatabase();
        }
        barcodeInput.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper keeps one handler, so this screen must rebind on each resume; PrintActivity
        // does the same when it comes back.
        BluetoothHelper.connect(this, handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so none reaches a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        scanEvent.scan_stop();
    }

    void queryBarcode(String barcode) {
        PrintGoodsSubscriber.query(this, barcode);
    }

    void showGoods(Goods goods) {
        currentGoods = goods;
        // A miss clears the name and sends focus back to the barcode field.
        nameText.setText(goods == null ? "" : goods.getGoodsname());
        if (goods == null) {
            showToast("未找到商品");
            barcodeInput.requestFocus();
            return;
        }
        // Quantity 1 is selected for overtyping; the price falls back to 0 when inprice is null.
        quantityInput.setText("1");
        priceInput.setText(String.valueOf(goods.getInprice() == null ? 0 : goods.getInprice()));
        quantityInput.requestFocus();
        quantityInput.selectAll();
    }

    /** As PrintActivity.submit; the handler's 90001 prints currentGoods, so it is asked only with goods. */
    void submit(boolean print) {
        if (currentGoods == null) {
            showToast("条码必须输入");
            barcodeInput.requestFocus();
            return;
        }
        // Fields that don't parse store 0.
        currentGoods.setQty(PrintActivity.number(quantityInput));
        currentGoods.setInprice(PrintActivity.number(priceInput));
        if (BluetoothHelper.isConnected(null)) {
            // Already connected: the handler prints at once.
            handler.obtainMessage(90001, getString(R.string.connected)).sendToTarget();
        } else if (AppConfig.btAddress.length() > 0) {
            showStatus(getString(R.string.openingbluedevice));
            // A saved address: PrintActivity3ConnectThread connects in the background.
            new PrintActivity3ConnectThread(this).start();
        } else {
            // No saved printer: confirming opens DeviceListActivity with request code 1.
            DialogHelper.showConfirmDialog(this, getString(R.string.toast_question_hint), getString(R.string.noconnect),
                    () -> startActivityForResult(new Intent(this, DeviceListActivity.class), 1));
        }
    }

    void showStatus(String status) {
        infoText.setText(status);
    }

    /** One line, GBK, ended by a line feed. */
    void printText(OutputStream out, String text) throws IOException {
        // Appends a line feed and encodes as GBK, so "AB" is sent as 41 42 0A; the flush pushes
        // each line out before the next.
        out.write((text + "\n").getBytes("GBK"));
        out.flush();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key reaches ScanConnect before the switch.
        ScanConnect.receive(keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_F1:
                submit(true);
                return true;
            case KeyEvent.KEYCODE_F2:
                openActivity(PrintSettingActivity.class);
                return true;
            case KeyEvent.KEYCODE_MENU:
                // Closing returns to PrintActivity, whose onResume rebinds the helper.
                closeActivity();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a device picked with RESULT_OK is read; a cancel changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            showStatus(getString(R.string.openingbluedevice));
            BluetoothHelper.readDeviceAddress(data);
        }
    }
}
