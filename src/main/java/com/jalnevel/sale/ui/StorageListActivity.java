/*
 * Lets the user pick a branch from a filterable list and returns it as the "branch" result extra
 * when the center key is pressed. Rows come from the Intent's "list" extra when "isFirst" is true.
 * Otherwise they come from connectDatabase when online, not on trial and reading is enabled, or
 * else from the local Branch table. allBranches keeps the full set, while displayBranches, the
 * list behind branchAdapter, holds the filtered view that filterBranches rebuilds.
 */
package com.jalnevel.sale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.adapter.BranchAdapter;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.bean.Branch;
import com.jalnevel.sale.dao.BranchDao;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.event.SaleEventListener;
import com.jalnevel.sale.util.NetworkUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class StorageListActivity extends BaseActivity {

	ListView branchListView;
	private LinearLayout searchLayout;

	private EditText searchEdit;
	private Button searchButton;

	BranchAdapter branchAdapter;
	/**
	 * This instance is handed to BranchAdapter, so it is only cleared and refilled, never
	 * reassigned.
	 */
	List<Branch> displayBranches = new ArrayList<Branch>();
	List<Branch> allBranches = new ArrayList<Branch>();
	
	private SaleEventListener eventListener = new BranchEventListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		setTitleText(getString(R.string.main_btn_storage));
		boolean isFirst = getIntent().getExtras().getBoolean("isFirst");
		
		EventBus.register(this, eventListener);
		if(isFirst){
			// With isFirst set, the "list" extra must be present, because addAll fails on a null
			// list.
			ArrayList<Branch> branchList = getIntent().getExtras().getParcelableArrayList("list");
			displayBranches.addAll(branchList);
			allBranches.addAll(displayBranches);
		}else{
			List<Branch> branches = new ArrayList<Branch>();
			
			// On the remote path branches stays empty, so both lists start empty in this method.
			if(NetworkUtils.isNetworkAvailable(this) && !BaseApplication.getInstance().isProbational() && readDbEnabled){
				connectDatabase();
			}else{
				BranchDao branchDao = daoSession.getBranchDao();
				QueryBuilder<Branch> qb = branchDao.queryBuilder();
				
				branches = qb.list();
			}
			
			displayBranches.addAll(branches);
			allBranches.addAll(displayBranches);
		}

		branchListView = (ListView) findViewById(R.id.lv_data);
		searchLayout = (LinearLayout) findViewById(R.id.ll_search);
		
		searchEdit = (EditText) findViewById(R.id.et_text);
		searchEdit.setHint(R.string.input_storage_search);
		searchButton = (Button) findViewById(R.id.btn_search);
		searchLayout.setVisibility(View.VISIBLE);
		
		branchAdapter = new BranchAdapter(this, displayBranches);
		branchListView.setAdapter(branchAdapter);
		
		bindListeners();
		if(displayBranches.size()>0){
			branchAdapter.setSelectedPosition(0);
			branchListView.setSelection(0);
		}
		branchAdapter.notifyDataSetChanged();
	}

	private void bindListeners() {
		branchListView.setOnItemClickListener(new BranchItemClickListener(this));
		searchEdit.setOnEditorActionListener(new BranchEditorActionListener(this));
		searchButton.setOnClickListener(new BranchSearchClickListener(this));
		branchListView.setOnItemSelectedListener(new BranchItemSelectedListener(this));
	}
	
	/**
	 * A trimmed, non-empty key keeps branches whose name or number contains it as a case-sensitive
	 * substring; for example, key "01" keeps number "B01". An empty key restores every branch.
	 * Each branch needs a non-null name and number.
	 */
	final void filterBranches(){
		String key = searchEdit.getText().toString().trim();
		if(!TextUtils.isEmpty(key)){
			displayBranches.clear();
			for (Branch branch : allBranches) {
				if(branch.getBranch_name().contains(key) || branch.getBranch_no().contains(key)){
					displayBranches.add(branch);
				}
			}
			
			branchAdapter.notifyDataSetChanged();
		}else{
			displayBranches.clear();
			displayBranches.addAll(allBranches);
			branchAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsume = false;
		// The center key is handled here without calling super and then returns false; with an
		// empty list it does nothing.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if(displayBranches.size()>=1){
				Intent intent = new Intent();
	    		int position = branchAdapter.getSelectedPosition();
	    		// A negative position means nothing is selected, so row 0 is returned instead.
	    		if(position<0){
	    			position = 0;
	    		}
				Branch branch = displayBranches.get(position);
				intent.putExtra("branch", branch);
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
	
}
