package com.jalnevel.sale.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.bean.Goods;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's confirm and pick dialogs.
 */
public class DialogHelper {

    public interface SureCallback {
        void onSure();
    }

    public interface SelectCallback {
        void onSelect(int position);
    }

    public static void showConfirmDialog(Context context, String title, String message, SureCallback sure) {
        showConfirmDialog(context, title, message, sure, null);
    }

    /** OK calls sure, Cancel calls cancel (when given). */
    public static void showConfirmDialog(Context context, String title, String message,
                                         final SureCallback sure, final SureCallback cancel) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sure.onSure();
                    }
                })
                .setNegativeButton(R.string.cancel, cancel == null ? null : new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel.onSure();
                    }
                })
                .show();
    }

    /** A confirm dialog with only a title. */
    public static void showTitleDialog(Context context, String title, SureCallback sure) {
        showConfirmDialog(context, title, null, sure);
    }

    public static void showListDialog(Context context, String title, String[] items, final SelectCallback select) {
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select.onSelect(which);
                    }
                })
                .show();
    }

    /** The goods (name, barcode, spec) to pick one from. */
    public static void showGoodsDialog(Context context, List<Goods> goodsList, SelectCallback select) {
        String[] items = new String[goodsList.size()];
        for (int i = 0; i < items.length; i++) {
            Goods goods = goodsList.get(i);
            items[i] = goods.getGoodsname() + "  " + goods.getBarcode() + "  " + goods.getSpec();
        }
        showListDialog(context, "选择商品", items, select);
    }

    /**
     * Asks the quantity of each of the goods' rows (labelled with barcode, unit and spec when
     * showDetail); OK writes the typed quantities (blank = 0) into the rows, then calls sure.
     * The other arguments are what the callers know of the bill; the question does not use them.
     */
    public static void showGoodsDialog(Context context, int mode, boolean cancelable, Goods goods, final List<Goods> detail,
                                       boolean showDetail, boolean editable, boolean option1, boolean option2, boolean option3,
                                       Connection conn, String supcustName, final SureCallback sure, final SureCallback cancel) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final List<EditText> fields = new ArrayList<>();
        for (Goods row : detail) {
            if (showDetail) {
                TextView label = new TextView(context);
                label.setText(row.getBarcode() + "  " + row.getUnit() + "  " + row.getSpec());
                layout.addView(label);
            }
            EditText qty = new EditText(context);
            qty.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            qty.setHint("数量");
            qty.setEnabled(editable);
            layout.addView(qty);
            fields.add(qty);
        }
        new AlertDialog.Builder(context).setTitle(goods.getGoodsname()).setView(layout).setCancelable(cancelable)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    for (int i = 0; i < fields.size(); i++) {
                        String text = fields.get(i).getText().toString().trim();
                        detail.get(i).setQty(text.isEmpty() ? 0 : Double.parseDouble(text));
                    }
                    sure.onSure();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> cancel.onSure())
                .show();
    }
}
