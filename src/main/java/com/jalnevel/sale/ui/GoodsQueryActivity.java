/*
 * Shows a searchable list of goods. The goods come either from the local greenDAO table or, when
 * database reading is enabled, from a remote query task, and the local matches can be exported.
 * onCreate binds the views, fixes queryMode from readDbEnabled, builds the adapter over the shared
 * items list and runs a first search. search, queryGoods and exportGoods all read the text box and
 * clear or refill that same list, so the adapter must exist before any of them runs. Keys reach
 * onKeyDown, where the centre key searches and the menu key exports.
 */
package com.jalnevel.sale.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevel.kdjl.R;
import com.jalnevel.mylibrary.ScanConnect;
import com.jalnevel.mylibrary.ScanEvent;
import com.jalnevel.sale.adapter.GoodsAdapter;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.dao.GoodsDao;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.event.SaleEventListener;
import com.jalnevel.sale.task.GoodsQueryTask;
import com.jalnevel.sale.util.DbInitHelper;
import com.jalnevel.sale.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

public class GoodsQueryActivity extends BaseActivity {
    /**
     * 1 selects the remote database and 0 the local table; it is set once in onCreate and read by
     * search, queryGoods and refreshTitle.
     */
    private int queryMode = 0;
    private int selectedPosition = -1;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place rather than
     * replaced, followed by notifyDataSetChanged.
     */
    public List<Goods> items = new ArrayList<Goods>();
    protected int opType = 1;
    public TextView tv_type;
    ListView lv_goods;
    GoodsAdapter adapter = null;
    List<Goods> selectedGoods = new ArrayList<Goods>();
    List<String> codeList = new ArrayList<String>();
    protected String title = "";
    Handler handler = new GoodsQueryScanHandler(this);
    private ScanEvent scanEvent;
    private LinearLayout ll_type;
    private SaleEventListener eventListener = new GoodsQueryEventListener(this);
    boolean modified = false;
    boolean selectable = false;
    private GoodsDao goodsDao;
    EditText et_text;
    private Button btn_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_select);
        bindViews();
        // Must be set before search and refreshTitle below, which both branch on it.
        queryMode = readDbEnabled ? 1 : 0;
        // If extras exist but lack a key, getInt yields 0 and getString null; a null title then
        // reads as "null " after the concatenation in refreshTitle.
        if (getIntent().getExtras() != null) {
            opType = getIntent().getExtras().getInt("optype");
            title = getIntent().getExtras().getString("title");
            setTitleText(title);
        }

        scanEvent = new ScanEvent(this, handler, 11);
        EventBus.register(this, eventListener);
        // Replaces the array that bindViews loaded from R.array.type.
        type_flag = getResources().getStringArray(R.array.type_all);
        goodsDao = daoSession.getGoodsDao();


        // Created before search() runs, because queryGoods notifies this adapter.
        adapter = new GoodsAdapter(getContext(), items, 10, false, selectable);
        lv_goods.setAdapter(adapter);
        bindListeners();

        search();

        refreshTitle();
        // export is hidden on this device model
        boolean deviceAllow = (Build.MODEL.equals("OBM-i7")
                && Build.VERSION.RELEASE.equals("5.1.1")
                && Build.MANUFACTURER.equals("Simware"));
        if (deviceAllow) {
            btn_export.setVisibility(View.GONE);
        }

        et_text.requestFocus();


    }

    private void refreshTitle() {
        // Example: title "Stock" in mode 1 becomes "Stock " followed by the dbdata string; in mode
        // 0 it stays "Stock ".
        displayTitle = title + " ";
        if (queryMode == 1) {
            displayTitle += getResources().getString(R.string.dbdata).toString();
            // Both modes show the same hint text.
            textView_infotips.setText("F1输入M导出");
        } else if (queryMode == 0) {
            displayTitle += "";
            textView_infotips.setText("F1输入M导出");
        }

        setTitleText(displayTitle);


        et_text.requestFocus();


    }

    private CheckBox ckb_stock;
    private CheckBox ckb_purchase;
    private void bindViews() {
        type_flag = getResources().getStringArray(R.array.type);
        new ArrayList<Goods>();
        lv_goods = (ListView) this.findViewById(R.id.lv_goods);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        tv_type = (TextView) this.findViewById(R.id.tv_type);

        btn_search = (Button) this.findViewById(R.id.btn_search);
        btn_export = (Button) this.findViewById(R.id.btn_export);
        btn_delete = (Button) this.findViewById(R.id.btn_delete);
        et_text = (EditText) this.findViewById(R.id.et_text);
        textView_infotips = (TextView) this.findViewById(R.id.tv_infotips);

        textView_infotips.setVisibility(View.VISIBLE);

        btn_clear = (Button) this.findViewById(R.id.btn_clear);
        btn_save = (Button) this.findViewById(R.id.btn_save);

        ckb_stock = (CheckBox) this.findViewById(R.id.ckb_stock);
        ckb_purchase = (CheckBox) this.findViewById(R.id.ckb_purchase);

    }


    private Button btn_delete;
    private String[] type_flag;
    private Button btn_export;
    private TextView textView_infotips;
    private Button btn_clear;
    private Button btn_save;
    String displayTitle;

    private void bindListeners() {
        btn_save.setOnClickListener(new GoodsQuerySaveClickListener(this));

        btn_clear.setOnClickListener(new GoodsQueryClearClickListener(this));

        btn_delete.setOnClickListener(new GoodsQueryDeleteClickListener(this));

        btn_search.setOnClickListener(new GoodsQuerySearchClickListener(this));

        btn_export.setOnClickListener(new GoodsQueryExportClickListener(this));

        et_text.setOnKeyListener(new GoodsQueryKeyListener(this));

    }


    @Override
    protected void onInitData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is forwarded to the scanner library first, whether or not it is handled below.
        ScanConnect.receive(keyCode);
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                search();
                break;
            case KeyEvent.KEYCODE_MENU:
                exportGoods();
                break;
            case KeyEvent.KEYCODE_F1:
                et_text.requestFocus();
                break;

            // consumed without any action
            case 133:
            case 220:
            case 224:

                break;

            default:
                // Every case above returns true and so consumes the key; only unlisted keys reach
                // the default handling.
                return super.onKeyDown(keyCode, event);

        }
        return true;
    }


    SweetAlertDialog alertDialog;

    /**
     * Remote mode needs an available network and a non-probational app. Otherwise it only shows a
     * toast and leaves the list as it was. When allowed, it shows the loading dialog and starts
     * the connection instead of querying at once, while local mode queries immediately.
     */
    public void search() {

        if (queryMode == 1) {
            if (!NetworkUtils.isNetworkAvailable(this) || BaseApplication.getInstance().isProbational()) {
                showToast(getString(R.string.db_connect_failed));
            } else {
                loadingDialog.show();
                connectDatabase();
            }
        } else {
            queryGoods();


        }


    }

    /**
     * Reads the trimmed box text, empties the list and hides the keyboard, then either starts the
     * remote task with a LIKE pattern or builds a local query. The local query runs on the calling
     * thread and returns at most 200 rows.
     */
    public void queryGoods() {

        String goodsName = et_text.getText().toString().trim();
        // Example: input "milk" gives "%milk%"; an empty box gives "%%", which matches any
        // non-null value in the searched columns.
        String likeName = "%" + goodsName + "%";

        // In remote mode the list is cleared here but not redrawn; only the local branch notifies
        // the adapter.
        items.clear();
        DbInitHelper.hideSoftInput(getContext());
        et_text.clearFocus();

        if (queryMode == 1) {
            String remoteName = "%" + goodsName + "%";

            GoodsQueryTask mQueryTask = new GoodsQueryTask(BaseApplication.getInstance().getConnection(), remoteName, "", "", "", queryFields, 2, 0);
            mQueryTask.execute();


        } else {

            QueryBuilder<Goods> builder = goodsDao.queryBuilder();
            if (!TextUtils.isEmpty(likeName)) {
                // The four conditions are ORed, so a match in any of barcode, Item_subid, name or
                // spec keeps the row.
                builder = builder.whereOr(GoodsDao.Properties.Barcode.like(likeName), GoodsDao.Properties.Item_subid.like(likeName),
                        GoodsDao.Properties.Goodsname.like(likeName), GoodsDao.Properties.Spec.like(likeName));
            }
            // With both boxes ticked, a row passes if stock is at or below either limit, and
            // neither limit has to be positive. With one box ticked, that limit must also exceed
            // zero. Example: stock 3, purchase limit 0, stock limit 5 passes with both ticked or
            // with stock only, but not with purchase only.
            if (ckb_purchase.isChecked() && ckb_stock.isChecked()) {
                builder = builder.whereOr(new WhereCondition.StringCondition("STOCK_QTY <= PURCHASE_LIMIT_QTY"),
                        new WhereCondition.StringCondition("STOCK_QTY <= STOCK_LIMIT_QTY"));
            } else if (ckb_purchase.isChecked()) {
                builder = builder.where(new WhereCondition.StringCondition("STOCK_QTY <= PURCHASE_LIMIT_QTY"),
                        GoodsDao.Properties.Purchase_limit_qty.gt(0));
            } else if (ckb_stock.isChecked()) {
                builder = builder.where(new WhereCondition.StringCondition("STOCK_QTY <= STOCK_LIMIT_QTY"),
                        GoodsDao.Properties.Stock_limit_qty.gt(0));
            }

            // Caps the displayed list at 200 rows; exportGoods applies no cap.
            builder = builder.limit(200);
            List<Goods> goodsList = builder.list();
            items.addAll(goodsList);
            adapter.notifyDataSetChanged();

        }


    }

    /**
     * Uses only the text filter, ignoring the check boxes and queryMode, and always reads the
     * local table with no row limit. The visible list is emptied and not refilled; the matches go
     * only to the confirm listener, which receives them when the user accepts.
     */
    public void exportGoods() {
        String goodsName = et_text.getText().toString().trim();
        String likeName = "%" + goodsName + "%";
        // 搜索出商品
        items.clear();
        adapter.notifyDataSetChanged();
        DbInitHelper.hideSoftInput(getContext());
        et_text.clearFocus();


        likeName = "%" + goodsName + "%";


        QueryBuilder<Goods> builder = goodsDao.queryBuilder();
        if (!TextUtils.isEmpty(likeName)) {
            builder = builder.whereOr(GoodsDao.Properties.Barcode.like(likeName), GoodsDao.Properties.Item_subid.like(likeName),
                    GoodsDao.Properties.Goodsname.like(likeName), GoodsDao.Properties.Spec.like(likeName));
        }


        List<Goods> goodsList = builder.list();


        // An empty result shows a toast and no dialog.
        if (goodsList.size() < 1) {

            showToast("没有商品数据可导出!");

        } else {

            new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE).setTitleText("询问")
                    .setContentText("确定要导出文件吗？")
                    .setConfirmText(getString(R.string.ok))
                    .setCancelText(getString(R.string.cancel))
                    .showCancelButton(true)

                    .setConfirmClickListener(new GoodsExportConfirmListener(this, goodsList))

                    .setCancelClickListener((SweetAlertDialog.OnSweetClickListener) null)

                    .show();
        }

    }


    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the greenDAO session's cached entities before leaving.
        daoSession.clear();
        // Drops pending scan messages so the handler does not act on this activity after it is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (scanEvent != null) {
            scanEvent.scan_stop();

        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent date) {
        super.onActivityResult(requestCode, resultCode, date);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2002:
                    // Runs only for request 2002 with RESULT_OK; it calls queryGoods directly, so
                    // in remote mode the task starts without the network check in search().
                    queryGoods();

                    break;
                default:
                    break;
            }

        }
    }
}
