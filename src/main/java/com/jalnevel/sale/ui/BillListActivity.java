/*
 * Shows a list of bill sheet numbers. In local mode (queryType 0, the default, or set from the
 * "querytype" extra) it reads the distinct sheet_no values of SCAN_INFO, newest first, into
 * ScanInfo rows of type 0. In any other mode it shows the loading dialog and calls
 * connectDatabase. Item click, item selection and the registered event listener are separate
 * classes that receive this activity.
 */
package com.jalnevel.sale.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.adapter.ScanInfoAdapter;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.event.SaleEventListener;

import java.util.ArrayList;
import java.util.List;

public class BillListActivity extends BaseActivity{
    ListView listView;
    ScanInfoAdapter adapter;
    List<ScanInfo> scanInfos = new ArrayList<>();
    private int queryType = 0;//0 本地单据查询

    private SaleEventListener itemListener = new BillListListener(
            BillListActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);
        setTitleText(getString(R.string.sheet_no));
        EventBus.register(this,this.itemListener);
        listView = (ListView) this.findViewById(R.id.lv_data);
        adapter = new ScanInfoAdapter(BillListActivity.this,scanInfos);
        listView.setAdapter(adapter);
        setListeners();

        // Read before loadBills, which branches on queryType.
        if(getIntent().getExtras()!=null){
            queryType = getIntent().getExtras().getInt("querytype");
        }
        loadBills();
        // The first row is preselected only when rows were added; in remote mode loadBills adds
        // nothing here, so the list is still empty.
        if(scanInfos.size() > 0){
            adapter.setSelectedPosition(0);
            listView.setSelection(0);
        }
    }

    //加载清单
    private void loadBills(){
        List<ScanInfo> list = new ArrayList<>();
        if(queryType == 0){
            daoSession.getScanInfoDao();
            try {
                // The descending order is by string, so "S9" comes before "S10".
                Cursor c = daoSession.getDatabase().rawQuery("select distinct sheet_no from SCAN_INFO order by sheet_no desc", null);
                // moveToFirst returns false on an empty result, so the body never runs and the
                // list stays empty.
                for (boolean next = c.moveToFirst(); next; next = c.moveToNext()) {
                    String no = c.getString(0);
                    ScanInfo scanInfo = new ScanInfo();
                    scanInfo.setSheet_no(no);
                    scanInfo.setType(0);

                    list.add(scanInfo);
                }
                c.close();
            } catch (Exception e) {
                showMessage(e.getMessage());

            }
        }else{
            loadingDialog.show();
            connectDatabase();
        }

        // Appends rather than replaces; loadBills is called once, from onCreate.
        scanInfos.addAll(list);
        adapter.notifyDataSetChanged();


    }


    private void setListeners() {
        listView.setOnItemClickListener(new BillListItemClickListener(BillListActivity.this));
        listView
                .setOnItemSelectedListener(new BillListSelectListener(BillListActivity.this));
    }
}
