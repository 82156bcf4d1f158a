/*
 * Drives label printing through fields shared with its key listeners, subscribers and handler.
 * queryBarcode leads, through PrintGoodsSubscriber, to showGoods, which sets currentGoods. submit
 * then writes the typed quantity and price into it and picks a printer path: print now, connect to
 * the saved address, or offer the picker. onResume rebinds BluetoothHelper to this screen's
 * handler each time the screen returns.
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

/**
 * Label printing: a barcode typed (centre key) or scanned finds the goods, whose quantity and
 * price the centre key (or F1) prints as a 50 mm label on the saved Bluetooth printer. F2 opens
 * the print settings, F3 the printer picker, M the text label screen PrintActivity3.
 */
public class PrintActivity extends BaseActivity implements BluetoothHelper.PrintListener {

    EditText barcodeInput;
    EditText manualInput;
    EditText quantityInput;
    EditText priceInput;
    TextView nameText;
    TextView infoText;
    boolean manualMode;
    /**
     * Latch shared by the quantity and price key listeners: set on the centre key's first down and
     * cleared on its up, so one press submits once.
     */
    boolean keyDownHandled;
    String lastBarcode = "";
    double amount = 0;
    /**
     * The copy made by PrintGoodsSubscriber, or null before a lookup or after a miss; submit
     * refuses to go on while it is null.
     */
    Goods currentGoods;
    /**
     * This screen as BluetoothHelper's PrintListener: it supplies getPrintGoods and receives
     * onPrintResult.
     */
    BluetoothHelper.PrintListener printListener = this;
    /**
     * Receives the scan messages ScanEvent posts under code 11 and the 90001 message that submit
     * sends.
     */
    Handler handler = new PrintHandler(this);
    private ScanEvent scanEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);
        setTitleText(getString(R.string.print_label));
        barcodeInput = (EditText) findViewById(R.id.et_barcode);
        manualInput = (EditText) findViewById(R.id.et_manual);
        quantityInput = (EditText) findViewById(R.id.et_qty);
        priceInput = (EditText) findViewById(R.id.et_price);
        nameText = (TextView) findViewById(R.id.tv_name);
        infoText = (TextView) findViewById(R.id.tv_info);
        barcodeInput.setOnKeyListener(new PrintBarcodeKeyListener(this));
        quantityInput.setOnKeyListener(new PrintQtyKeyListener(this));
        priceInput.setOnKeyListener(new PrintPriceKeyListener(this));
        // Scans go to handler under code 11 until onDestroy calls scan_stop.
        scanEvent = new ScanEvent(this, handler, 11);
        EventBus.register(this, new PrintResultSubscriber(this));
        // PrintGoodsSubscriber delivers each barcode lookup to showGoods.
        EventBus.register(this, new PrintGoodsSubscriber(this));
        // Re-read on every open, so a printer saved elsewhere is used; submit tests its length to
        // choose between connecting and the picker.
        AppConfig.btAddress = prefs.getString("sp_bt_address");
        // Connects only when reading from the back office is on, since query then needs the
        // connection.
        if (readDbEnabled) {
            connectDatabase();
        }
        barcodeInput.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the helper keeps one handler: take it back from PrintActivity3
        BluetoothHelper.connect(this, handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages, such as a pending 90001 or scan, so none is handled after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        scanEvent.scan_stop();
    }

    void queryBarcode(String barcode) {
        PrintGoodsSubscriber.query(this, barcode);
    }

    void showGoods(Goods goods) {
        currentGoods = goods;
        // A miss clears the name, so no earlier goods stays on screen.
        nameText.setText(goods == null ? "" : goods.getGoodsname());
        if (goods == null) {
            showToast("未找到商品");
            barcodeInput.requestFocus();
            return;
        }
        // Quantity starts at 1 and is selected, so a typed digit replaces it; the price starts at
        // inprice, or 0 when that is null.
        quantityInput.setText("1");
        priceInput.setText(String.valueOf(goods.getInprice() == null ? 0 : goods.getInprice()));
        quantityInput.requestFocus();
        quantityInput.selectAll();
    }

    /** Prints at once on a connected printer, else after connecting to the saved one, else offers the picker. */
    void submit(boolean print) {
        if (currentGoods == null) {
            showMessage("条码必须输入");
            barcodeInput.requestFocus();
            return;
        }
        // Non-numeric fields become 0 through number(); for example, an empty quantity is stored
        // as 0.
        currentGoods.setQty(number(quantityInput));
        currentGoods.setInprice(number(priceInput));
        if (BluetoothHelper.isConnected(null)) {
            // Already connected: the handler is told directly, with the connected text.
            handler.obtainMessage(90001, getString(R.string.connected)).sendToTarget();
        } else if (AppConfig.btAddress.length() > 0) {
            updateStatus(getString(R.string.openingbluedevice));
            // A saved address but no link: PrintConnectThread connects in the background while the
            // status shows the opening text.
            new PrintConnectThread(this).start();
        } else {
            // No saved printer: confirming the dialog opens the picker.
            DialogHelper.showConfirmDialog(this, getString(R.string.toast_question_hint), getString(R.string.noconnect), this::pickPrinter);
        }
    }

    /**
     * Parses a field as a double. "12.5" gives 12.5, while "" or "abc" throws
     * NumberFormatException inside and gives 0.
     */
    static double number(TextView view) {
        try {
            return Double.parseDouble(view.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    void pickPrinter() {
        // Request code 1 is the only one onActivityResult acts on.
        startActivityForResult(new Intent(this, DeviceListActivity.class), 1);
    }

    void updateStatus(String status) {
        infoText.setText(status);
    }

    @Override
    public Goods getPrintGoods() {
        return currentGoods;
    }

    @Override
    public void onPrintResult(boolean ok, String msg) {
        updateStatus(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key goes to ScanConnect first, including the ones handled below.
        ScanConnect.receive(keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_F1:
                submit(true);
                return true;
            case KeyEvent.KEYCODE_F2:
                openActivity(PrintSettingActivity.class);
                return true;
            case KeyEvent.KEYCODE_F3:
                pickPrinter();
                return true;
            case KeyEvent.KEYCODE_MENU:
                openActivity(PrintActivity3.class);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a device picked with RESULT_OK goes on; a cancelled picker leaves the status as it
        // was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            updateStatus(getString(R.string.openingbluedevice));
            BluetoothHelper.readDeviceAddress(data);
        }
    }
}
