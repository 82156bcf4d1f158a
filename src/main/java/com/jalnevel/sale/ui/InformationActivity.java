/*
 * Shows a searchable list of goods information backed by items and a GoodsListAdapter. onCreate
 * starts the scanner, then loads the list through the remote database or on a worker thread over
 * the local table, showing the loading dialog in both cases. search later clears the list and
 * repeats the chosen route with a LIKE pattern. The scanner is stopped in onPause and rebuilt in
 * onResume, so it exists only while the screen is in front.
 */
package com.jalnevel.sale.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.jalnevel.kdjl.R;
import com.jalnevel.mylibrary.ScanConnect;
import com.jalnevel.mylibrary.ScanEvent;
import com.jalnevel.sale.adapter.GoodsListAdapter;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.dao.GoodsDao;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.event.SaleEventListener;
import com.jalnevel.sale.task.GoodsQueryTask;
import com.jalnevel.sale.util.DbInitHelper;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

public class InformationActivity extends BaseActivity {
    GoodsListAdapter adapter = null;
    List<Goods> items = new ArrayList<Goods>();
    GoodsDao goodsDao;
    QueryBuilder<Goods> queryBuilder;
    GoodsQueryTask queryTask;
    Handler handler = new InformationScanHandler(this);
    EditText et_text;
    private ViewPager pager = null;
    private ListView lv_goods;
    private ScanEvent scanEvent;
    private Button btn_search;
    private SaleEventListener eventListener = new InformationEventListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        // Also sets the screen title; runs before the views are looked up.
        initScanner();
        EventBus.register(this, eventListener);
        et_text = (EditText) this.findViewById(R.id.et_text);
        btn_search = (Button) this.findViewById(R.id.btn_search);
        lv_goods = (ListView) this.findViewById(R.id.lv_goods);

        goodsDao = daoSession.getGoodsDao();

        adapter = new GoodsListAdapter(getContext(), items);
        lv_goods.setAdapter(adapter);
        // Both branches show the loading dialog before the work starts.
        if (readDbEnabled) {
            loadingDialog.show();
            connectDatabase();
        } else {
            loadingDialog.show();
            new Thread(new InformationLoadRunnable(this)).start();

        }
        bindListeners();
    }


    private void bindListeners() {
        lv_goods.setOnItemClickListener(new InformationItemClickListener(this));

        btn_search.setOnClickListener(new InformationSearchClickListener(this));

        et_text.setOnEditorActionListener(new InformationEditorActionListener(this));
    }


    final void search() {
        String condition = et_text.getText().toString();
        // Example: "rice" becomes "%rice%"; the text is not trimmed.
        condition = "%" + condition + "%";
        // 搜索商品
        if (items != null) {
            // Old rows are removed and the adapter is told at once, so earlier results disappear
            // while the new query runs.
            items.clear();
            adapter.notifyDataSetChanged();
        }

        DbInitHelper.hideSoftInput(getContext());
        et_text.clearFocus();

        // Only the local branch shows the loading dialog here; the remote branch starts the task
        // straight away.
        if (readDbEnabled) {
            queryTask = new GoodsQueryTask(BaseApplication.getInstance().getConnection(), condition, "",
                    "", "", "*", 4, 0);
            queryTask.execute();
        } else {//查询本地

            loadingDialog.show();

            new Thread(new InformationSearchRunnable(this, condition)).start();

        }

    }

    private void initScanner() {
        List<String> temp = new ArrayList<String>();

        String[] array = getResources().getStringArray(R.array.item_detail);
        setTitleText(getString(R.string.goods_search));


        scanEvent = new ScanEvent(this, handler, 11);

    }


    @Override
    protected void onPause() {
        super.onPause();

        // Set to null after stopping so onResume knows to build a new one.
        if (scanEvent != null) {
            scanEvent.scan_stop();
            scanEvent = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // recreate the scanner that was released in onPause
        if (scanEvent == null) {
            scanEvent = new ScanEvent(this, handler, 11);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        daoSession.clear();

        // Normally already null here, because onPause has run first.
        if (scanEvent != null)
            scanEvent.scan_stop();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ScanConnect.receive(keyCode);
        return super.onKeyDown(keyCode, event);
    }


}
