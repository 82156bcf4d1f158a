/*
 * Lets the user pick goods and returns them to the caller. The incoming "list" extra seeds
 * selectedMap. The list is then filled either from the remote database or by a background thread
 * over the local table, and a goods dialog confirms each pick. onConfirm turns selectedMap back
 * into a list, recalculates each item and hands it back under the same "list" key.
 */
package com.jalnevel.sale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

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
import com.jalnevel.sale.util.GoodsHelper;
import com.jalnevel.sale.widget.DialogHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.dao.query.QueryBuilder;

public class GoodsSelectActivity extends BaseActivity {
    int position;
    boolean firstLoad = true;
    int type;
    List<Goods> items = new ArrayList<Goods>();
    Map<String, Goods> selectedMap = new LinkedHashMap<String, Goods>();
    GoodsDao goodsDao;
    QueryBuilder<Goods> queryBuilder;
    GoodsQueryTask queryTask;
    ListView lv_goods;
    GoodsAdapter adapter = null;
    List<String> codeList = new ArrayList<String>();
    EditText et_text;
    Handler handler = new GoodsSelectScanHandler(this);
    private ScanEvent scanEvent;
    private Button btn_search;
    private SaleEventListener eventListener = new GoodsSelectEventListener(this);
    private boolean loaded = false;
    boolean multiSelect;
    private boolean editable = false;
    private boolean autoConfirm = true;
    private boolean showDetail = true;
    boolean cancelable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_select);
        // Requires the caller to supply extras, since a null bundle throws here; the converted map
        // replaces the empty map created at the field.
        Bundle bundle = getIntent().getExtras();
        ArrayList<Goods> list = bundle.getParcelableArrayList("list");
        selectedMap = DbInitHelper.toGoodsMap(list);
        // A missing key defaults to 1; the value is passed to the adapter.
        type = bundle.getInt("type", 1);
        setTitleText(getString(R.string.goods_list_info_choose));
        et_text = (EditText) this.findViewById(R.id.et_text);
        btn_search = (Button) this.findViewById(R.id.btn_search);
        lv_goods = (ListView) this.findViewById(R.id.lv_goods);


        EventBus.register(this, eventListener);
        scanEvent = new ScanEvent(this, handler, 11);

        goodsDao = daoSession.getGoodsDao();
        // Shared query capped at 200 rows, prepared before the load thread that may use it is
        // started.
        queryBuilder = goodsDao.queryBuilder().limit(200);

        // multiSelect has not been assigned yet, so the adapter receives false.
        adapter = new GoodsAdapter(this, items, type, true, multiSelect);
        lv_goods.setAdapter(adapter);

        bindListeners();

        // Remote mode connects first; local mode loads on a separate thread instead of the UI
        // thread.
        if (readDbEnabled) {
            connectDatabase();
        } else {//查询本地
            new Thread(new GoodsSelectLoadRunnable(this)).start();
        }
    }

    private void bindListeners() {
        lv_goods.setOnItemClickListener(new GoodsSelectItemClickListener(this));

        btn_search.setOnClickListener(new GoodsSelectSearchClickListener(this));

        et_text.setOnEditorActionListener(new GoodsSelectEditorActionListener(this));
    }

    final void search() {
        // Unlike the query screen, the text is not trimmed, so spaces become part of the pattern:
        // " tea" gives "% tea%".
        String goodsName = et_text.getText().toString();
        String keywords = "%" + goodsName + "%";

        // 搜索商品
        et_text.clearFocus();
        DbInitHelper.hideSoftInput(this);

        // Shown before either branch starts.
        loadingDialog.show();

        if (readDbEnabled) {
            queryTask = new GoodsQueryTask(BaseApplication.getInstance().getConnection(), keywords, "", "", "", "*", 4, 0);
            queryTask.execute();
        } else {//查询本地
            new Thread(new GoodsSelectSearchRunnable(this, keywords)).start();
        }

    }


    /**
     * Sets the three flags before the call, so the dialog opens editable, with details and not
     * cancelable; both listeners get the same detail list and goods.
     */
    void showConfirmDialog(List<Goods> detail, Goods goods) {
        editable = true;
        showDetail = true;
        cancelable = false;
        DialogHelper.showGoodsDialog(this, 0, cancelable, goods, detail, showDetail, editable, true, true, true,
                BaseApplication.getInstance().getConnection(), goods.getSupcust_name(),
                new GoodsDialogConfirmListener(this, detail, goods),
                new GoodsDialogCancelListener(this, detail, goods));

    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent();
        // Each selected item passes through GoodsHelper.calculate before it is returned.
        ArrayList<Goods> goodsList = DbInitHelper.toGoodsList(selectedMap);
        for (Goods goods : goodsList) {
            GoodsHelper.calculate(goods);
        }
        intent.putParcelableArrayListExtra("list", goodsList);
        // -1 is Activity.RESULT_OK.
        setResult(-1, intent);
        closeActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanEvent != null)
            scanEvent.scan_stop();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key goes to the scanner library before the default handling.
        ScanConnect.receive(keyCode);
        return super.onKeyDown(keyCode, event);
    }


}
