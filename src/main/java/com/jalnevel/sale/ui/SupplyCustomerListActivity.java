/*
 * Lists suppliers or customers of one type, taken from the Intent extra "type" ("C" or otherwise),
 * and returns the chosen Supcust as the "supcust" result extra when the center key is pressed.
 * Rows come from connectDatabase or a SupcustTask when online, not on trial and reading is
 * enabled, and from a local greenDAO query otherwise. buildQuery must run before queryBuilder is
 * read, and each call replaces it with a fresh query filtered by type and capped at 200 rows.
 * supcustAdapter is created over supcusts and later receives rows through setData. A scanner
 * session feeds scanHandler between onResume and onPause.
 */
package com.jalnevel.sale.ui;

import android.content.Intent;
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
import com.jalnevel.sale.adapter.SupcustAdapter;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.bean.Supcust;
import com.jalnevel.sale.dao.SupcustDao;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.event.SaleEventListener;
import com.jalnevel.sale.task.SupcustTask;
import com.jalnevel.sale.util.DbInitHelper;
import com.jalnevel.sale.util.NetworkUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class SupplyCustomerListActivity extends BaseActivity {
	
	EditText searchEdit;
	private ListView supcustListView;
	
	private Button searchButton;
	private SupcustDao supcustDao;
	/**
	 * Replaced on each buildQuery call, so the OR condition added by searchSupcusts never piles up
	 * across searches.
	 */
	QueryBuilder<Supcust> queryBuilder;
	
	String supcustType;
	private String supcustTitle;
	private ScanEvent scanEvent;
	SupcustAdapter supcustAdapter = null;
	ArrayList<Supcust> supcusts = new ArrayList<Supcust>();
	private Handler scanHandler = new SupcustScanHandler(this);
	
	private SaleEventListener eventListener = new SupcustEventListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sc_list);
		setSubtitleText("");
		
		BaseApplication.getInstance().getCurrentUser().getUser_no();
		EventBus.register(this, eventListener);

		// The Intent must carry extras, and "type" is dereferenced by the title fallback, so a
		// missing type fails here when no title is given.
		supcustType = getIntent().getExtras().getString("type");
       	supcustTitle = getIntent().getExtras().getString("title");
       	// Without a supplied title, one of two fixed titles is chosen by whether the type is "C".
       	if(TextUtils.isEmpty(supcustTitle)){
       		if (supcustType.equals("C")){
				supcustTitle = "客户";
			}else{
				supcustTitle = "供应商";
			}
       	}
       	setTitleText(supcustTitle);
       	
       	if(!AppConfig.scanDisabled){
			scanEvent = new ScanEvent(this, scanHandler, AppConfig.scanMode);
		}
		
		searchEdit = (EditText) findViewById(R.id.et_text);
		searchButton = (Button) findViewById(R.id.btn_search);
		supcustListView = (ListView) findViewById(R.id.lv_goods);

        supcustDao = daoSession.getSupcustDao();
        
		supcustAdapter = new SupcustAdapter(this, supcusts);
		supcustListView.setAdapter(supcustAdapter);
		
		bindListeners();
		
		List<Supcust> list = new ArrayList<Supcust>();
		// On the remote path list stays empty, so setData below receives an empty list.
		if(NetworkUtils.isNetworkAvailable(this) && !BaseApplication.getInstance().isProbational() && readDbEnabled){
			loadingDialog.show();
			
			connectDatabase();
		}else{
			buildQuery();
			list = queryBuilder.list();
		}
		supcustAdapter.setData(list);
		
		// The first row is preselected only if supcusts already holds rows after setData.
		if(supcusts.size()>0){
			supcustAdapter.setSelectedPosition(0);
			supcustListView.setSelection(0);
		}
	}

	private void bindListeners() {
		supcustListView.setOnItemClickListener(new SupcustItemClickListener(this));
		searchButton.setOnClickListener(new SupcustSearchClickListener(this));
		searchEdit.setOnEditorActionListener(new SupcustEditorActionListener(this));
		supcustListView.setOnItemSelectedListener(new SupcustItemSelectedListener(this));
	}

	/**
	 * Wraps the raw text in % wildcards, so "12" becomes "%12%", and an empty box gives "%%",
	 * which matches any non-null value. The remote search needs an open connection and sends that
	 * pattern with the type to SupcustTask. The local search combines the type filter and the
	 * 200-row cap with an OR over five columns.
	 */
	final void searchSupcusts() {
		String supcustNo = "%" + searchEdit.getText().toString() + "%";
		// Cleared before either branch, so the remote path leaves it empty until other code
		// refills it.
		supcusts.clear();
		DbInitHelper.hideSoftInput(this);
		
		List<Supcust> list = new ArrayList<Supcust>();
		searchEdit.clearFocus();
		
		if(NetworkUtils.isNetworkAvailable(this) && !BaseApplication.getInstance().isProbational() 
				&& BaseApplication.getInstance().getConnection() != null && readDbEnabled){
			loadingDialog.show();
			SupcustTask task = new SupcustTask(BaseApplication.getInstance().getConnection(), supcustNo, supcustType);
			task.execute();
		}else{
			buildQuery();
			// Match the search text against name, contact, phone, number or remark
			queryBuilder.whereOr(SupcustDao.Properties.Supcust_name.like(supcustNo),
						SupcustDao.Properties.Supcust_linkman.like(supcustNo), SupcustDao.Properties.Supcust_phone.like(supcustNo),
						SupcustDao.Properties.Supcust_no.like(supcustNo), SupcustDao.Properties.Remark.like(supcustNo));
			list = queryBuilder.list();
		}
		supcustAdapter.setData(list);
	}
	
	@Override
	protected void onInitData() {
	}
	
	final void buildQuery(){
		queryBuilder = supcustDao.queryBuilder();
		// Only rows of the current supcustType are read, at most 200; callers run the query with
		// list().
		queryBuilder.where(SupcustDao.Properties.Type.eq(supcustType)).limit(200);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 8003 with RESULT_OK is handled: the returned Supcust is appended to
		// supcusts and the adapter is refreshed. data must carry the "supcust" extra.
		if(resultCode == RESULT_OK){
			if(requestCode == 8003){
				Supcust supcust = data.getParcelableExtra("supcust");
				supcusts.add(supcust);
				supcustAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key code reaches ScanConnect first, whether or not this method handles it.
		ScanConnect.receive(keyCode);
		boolean isConsume = false;
		// The center key returns the selected Supcust without calling super and then returns
		// false; with an empty list it does nothing.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if(supcusts.size()>=1){
				Intent intent = new Intent();
	    		int position = supcustAdapter.getSelectedPosition();
	    		if(position<0){
	    			position = 0;
	    		}
				// The position comes from the adapter but indexes supcusts, so the two must agree
				// in size and order.
				Supcust supcust = supcusts.get(position);
				intent.putExtra("supcust", supcust);
				setResult(RESULT_OK, intent);
				closeActivity();
			}
			break;
		default:
			isConsume = super.onKeyDown(keyCode, event);
			break;
		}
		
		return isConsume;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Nulling the field after stopping is what lets onResume create a new scanner session.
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
		
		// Removes pending scanner messages so that none reach this activity after it is destroyed.
		scanHandler.removeCallbacksAndMessages(null);
	}
}
