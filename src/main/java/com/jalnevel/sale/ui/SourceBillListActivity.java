/*
 * Shows a searchable list of bill numbers for one bill type, taken from the Intent extra "type",
 * where "C" selects one family of orders and any other value selects the other. When the network
 * is up, the trial flag is off and database reading is enabled, data is requested remotely through
 * connectDatabase or a BillTask, and this class adds no rows itself on that path. Otherwise bill
 * numbers are read from the local Bills table into scanInfos, the list that billAdapter was built
 * over. A scanner session is created in onCreate and onResume, stopped in onPause and onDestroy,
 * and delivers its results through scanHandler.
 */
package com.jalnevel.sale.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.jalnevel.kdjl.R;
import com.jalnevel.mylibrary.ScanConnect;
import com.jalnevel.mylibrary.ScanEvent;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.adapter.ScanInfoAdapter;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.dao.SupcustDao;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.event.SaleEventListener;
import com.jalnevel.sale.task.BillTask;
import com.jalnevel.sale.util.DbInitHelper;
import com.jalnevel.sale.util.NetworkUtils;

import java.util.ArrayList;

public class SourceBillListActivity extends BaseActivity {
	
	EditText searchEdit;
	ListView billListView;
	
	private Button searchButton;
	private SupcustDao supcustDao;
	
	String billType;
	private ScanEvent scanEvent;
	ScanInfoAdapter billAdapter = null;
	/**
	 * The same list instance backs billAdapter, so loadBills clears and refills it in place and
	 * then calls notifyDataSetChanged rather than assigning a new list.
	 */
	ArrayList<ScanInfo> scanInfos = new ArrayList<>();
	/**
	 * Receives scanner results posted by ScanEvent; its message queue is emptied in onDestroy.
	 */
	private Handler scanHandler = new BillScanHandler(this);
	private String billTitle;
	
	private SaleEventListener eventListener = new BillEventListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		setSubtitleText("");
		
		BaseApplication.getInstance().getCurrentUser().getUser_no();
		EventBus.register(this, eventListener);

		// The launching Intent must carry extras, and "type" is dereferenced later by the title
		// fallback and by the local query, so a missing type ends in a NullPointerException.
		billType = getIntent().getExtras().getString("type");
       	billTitle = getIntent().getExtras().getString("title");
       	// Without a supplied title, one is composed from a prefix chosen by whether the type is
       	// "C", followed by a fixed suffix.
       	if(TextUtils.isEmpty(billTitle)){
       		if (billType.equals("C")){
				billTitle = "销售";
			}else{
				billTitle = "采购";
			}
			billTitle += "订单";
       	}
       	setTitleText(billTitle);
       	
       	// The scanner stays off when AppConfig disables scanning; onResume applies the same check
       	// before recreating it.
       	if(!AppConfig.scanDisabled){
			scanEvent = new ScanEvent(this, scanHandler, AppConfig.scanMode);
		}
		
		searchEdit = (EditText) findViewById(R.id.et_text);
		searchButton = (Button) findViewById(R.id.btn_search);
		billListView = (ListView) findViewById(R.id.lv_data);

        supcustDao = daoSession.getSupcustDao();
        
		billAdapter = new ScanInfoAdapter(this, scanInfos);
		billListView.setAdapter(billAdapter);
		
		ArrayList<ScanInfo> list = new ArrayList<>();
		// Online and not probational with reading enabled, data comes from connectDatabase. Otherwise
		// the local Bills table is read.
		if(NetworkUtils.isNetworkAvailable(this) && !BaseApplication.getInstance().isProbational() && readDbEnabled){
			loadingDialog.show();
			
			connectDatabase();
		}else{
			loadBills();
		}
		
		bindListeners();
		// The first row is preselected only when rows are already present at this point; an empty
		// list leaves the selection alone.
		if(scanInfos.size()>0){
			billAdapter.setSelectedPosition(0);
			billListView.setSelection(0);
		}
	}

	private void bindListeners() {
		billListView.setOnItemClickListener(new BillItemClickListener(this));
		searchButton.setOnClickListener(new BillSearchClickListener(this));
		searchEdit.setOnEditorActionListener(new BillEditorActionListener(this));
		billListView.setOnItemSelectedListener(new BillItemSelectedListener(this));
	}
	
	/**
	 * Reloads scanInfos for billType. Unlike onCreate, the remote branch here also requires an
	 * open connection from BaseApplication, and when any condition fails the local query runs
	 * instead.
	 */
	final void loadBills(){
		String supcustNo = "%" + searchEdit.getText().toString() + "%";
		// The list is cleared before either branch, so on the remote path it stays empty when this
		// method returns.
		scanInfos.clear();
		DbInitHelper.hideSoftInput(this);
		
		ArrayList<ScanInfo> list = new ArrayList<>();
		ScanInfo scan=null;
		searchEdit.clearFocus();
		
		// Online: load orders from the server; otherwise read the order numbers from the local Bills table
		if(NetworkUtils.isNetworkAvailable(this) && !BaseApplication.getInstance().isProbational() 
				&& BaseApplication.getInstance().getConnection() != null && readDbEnabled){
			loadingDialog.show();
			BillTask task = new BillTask(BaseApplication.getInstance().getConnection(), billType, "");
			task.execute();
		}else{
			daoSession.getBillsDao();
		    try {
		    	// The always-true "1=1" lets each type filter be appended with " and", and
		    	// DISTINCT keeps one row per bill number even when Bills holds several rows for
		    	// the same bill.
		    	String sql = "select distinct BILL_NO BillNo from Bills where 1=1 ";
		    	// Type "C" matches rows whose BILL_TYPE is the code '1' or the matching text
		    	// label; every other type matches the code '0' or its label.
		    	if (billType.equals("C")){
		    		sql += " and (BILL_TYPE='1' or BILL_TYPE='销售订单')";
		    	}else{
		    		sql += " and (BILL_TYPE='0' or BILL_TYPE='采购订单')";
		    	}
		    	sql += " order by BILL_NO desc ";
		    	
		    	Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
				// moveToFirst returns false on an empty result, so no row is read and the list
				// stays empty.
				for(boolean hasNext = cursor.moveToFirst(); hasNext; hasNext = cursor.moveToNext()){
					String billNo = cursor.getString(0);
					scan = new ScanInfo();
					scan.setSheet_no(billNo);
					scan.setType(0);
					list.add(scan);
				}
				
				cursor.close();
				cursor = null;
				
			} catch (Exception e) {
				showMessage(e.getMessage());
			}
		    // The rows are added after the loop, so the adapter is refreshed once for the whole
		    // result.
		    scanInfos.addAll(list);
		    billAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onInitData() {
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key code is passed to ScanConnect before normal handling, and that call does not
		// affect the return value.
		ScanConnect.receive(keyCode);
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Nulling the field after stopping is what lets onResume build a new scanner session.
		if(scanEvent!=null){
			scanEvent.scan_stop();
			scanEvent = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(!AppConfig.scanDisabled && scanEvent == null){
			scanEvent = new ScanEvent(this, scanHandler, AppConfig.scanMode);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(scanEvent!=null){
			scanEvent.scan_stop();
			scanEvent = null;
		}
		// Drops pending scanner messages so that none are handled after the activity is destroyed.
		scanHandler.removeCallbacksAndMessages(null);
	}
}
