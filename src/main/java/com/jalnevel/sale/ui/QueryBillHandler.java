/*
 * Every branch calls toString on msg.obj, including code 100 through its fall-through into 500.
 * Senders of any handled code must therefore attach a non-null object. Code 90001 is the longest
 * path: it builds a bill printout from activity.scanInfos and the header and footer preferences,
 * then writes it to the Bluetooth socket's stream.
 */
package com.jalnevel.sale.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.util.BluetoothHelper;
import com.jalnevel.sale.util.TextPadding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Main-thread handler for QueryBillActivity. 100, 500 and 400 end an export, 11 fills the
 * search box, 90001 prints the bill over Bluetooth, and 90002 shows an error.
 */
class QueryBillHandler extends Handler {
    final QueryBillActivity activity;
    QueryBillHandler(QueryBillActivity activity) { this.activity = activity; }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                // Code 100 shows two messages in a row: first the export-success string, then the
                // text of msg.obj.
                activity.showMessage(activity.getString(R.string.export_success));
                // falls through: dismiss the dialog and show the message text as well
            case 500:
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                activity.showMessage(msg.obj.toString());
                break;
            case 400:
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                activity.showMessage(msg.obj.toString());
                break;
            case 11:
                BaseApplication.getInstance().playRingtone();
                // The sound plays before the search box changes. msg.obj must be non-null.
                String result = msg.obj.toString();
                activity.searchEdit.setText(result);
                break;
            case 90001:
                String print = msg.obj.toString();
                activity.showInfo(print);
                // The current AppConfig.btAddress is saved as sp_bt_address before printing, even
                // when there is no data to print.
                BaseApplication.getInstance().getPrefs().putString("sp_bt_address", AppConfig.btAddress);
                // An empty list stops here with a no-data message. The scanInfos.get(0) call below
                // relies on this check.
                if (activity.scanInfos.size() < 1) {
                    activity.showMessage("无数据");
                    return;
                }
                try {
                    ScanInfo o = activity.scanInfos.get(0);
                    // The stream is taken from the shared BluetoothHelper.socket, which must
                    // already be set. An IOException from getOutputStream goes to the catch below.
                    BluetoothHelper.outputStream = BluetoothHelper.socket.getOutputStream();
                    String sp_print_header = activity.prefs.getString("SP_PRINT_HEADER");
                    String sp_print_footer = activity.prefs.getString("SP_PRINT_FOOTER");
                    activity.prefs.putBoolean("TB_PRINT_NUMBER", false);
                    List<String> reslist = new ArrayList<String>();
                    // Header fields (sheet number, type label, party and time) come from the first
                    // record only. The body loop lists every record.
                    String sheet = o.getSheet_no();
                    // o.getType() indexes the R.array.type string array, so it must be within that
                    // array's bounds.
                    String type = activity.getResources().getStringArray(R.array.type)[o.getType()];
                    if (!TextUtils.isEmpty(sp_print_header)) {
                        reslist.add(TextPadding.centerText(sp_print_header));
                    }
                    reslist.add(TextPadding.centerText(type));
                    reslist.add(TextPadding.separatorLine("="));
                    reslist.add("单号:" + sheet + QueryBillActivity.CR);

                    // Types 0 and 10 label the party as supplier, and 1 and 11 as customer. Any
                    // other type prints no party line.
                    if (o.getType() == 0 || o.getType() == 10) {
                        reslist.add("供应商:" + o.getSupcust_no() + QueryBillActivity.CR);
                    } else if (o.getType() == 1 || o.getType() == 11) {
                        reslist.add("客户:" + o.getSupcust_no() + QueryBillActivity.CR);
                    }

                    reslist.add(TextPadding.separatorLine("-"));

                    // 单据体
                    for (ScanInfo s : activity.scanInfos) {
                        reslist.add("条码:" + s.getBarcode() + QueryBillActivity.CR);

                        if (!TextUtils.isEmpty(s.getGoodsname())) {
                            reslist.add("品名:" + s.getGoodsname() + QueryBillActivity.CR);
                        }
                        reslist.add("数量:" + TextPadding.padLeft(String.valueOf(s.getQty()), 10)
                                + "  价格:" + TextPadding.padLeft(String.valueOf(s.getPrice()), 10) + QueryBillActivity.CR);
                    }

                    reslist.add(TextPadding.separatorLine("-"));
                    reslist.add("时间:" + o.getOptime() + QueryBillActivity.CR);

                    if (!TextUtils.isEmpty(sp_print_footer)) {
                        reslist.add(TextPadding.centerText(sp_print_footer));
                    }

                    // Lines are joined in list order with no separator added, so each line break
                    // must come from the line strings themselves.
                    String sendText = "";
                    for (int i = 0; i < reslist.size(); i++) {
                        sendText += reslist.get(i);
                    }
                    sendText += QueryBillActivity.CR + QueryBillActivity.CR + QueryBillActivity.CR;

                    activity.sendToPrinter(BluetoothHelper.outputStream, sendText);
                } catch (IOException e) {
                    activity.showInfo(activity.getResources().getString(R.string.accepterror));
                }
                break;
            case 90002:
                String output = msg.obj.toString();
                activity.showInfo(output);
                break;
            case 90003:
                String msg2 = msg.obj.toString();
                break;
        }

    }
}
