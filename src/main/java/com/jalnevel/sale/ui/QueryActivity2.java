/*
 * Shows scan records on two ViewPager pages, each a ScanInfoListFragment: uploaded records on page
 * 0 and not-yet-uploaded records on page 1. onCreate opens the page named by the querytype extra.
 * When the network is up and the app is not probational, it also starts a database connection.
 * onSetup copies the search text and record list out of one fragment into searchText and scanInfos
 * and opens an export or upload choice. exportData then uploads that copied list. Key presses go
 * to the fragment chosen by queryType.
 */
package com.jalnevel.sale.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.jalnevel.hy.export.util.TabStyleHelper;
import com.jalnevel.hy.export.widget.PagerSlidingTabStrip;
import com.jalnevel.kdjl.R;
import com.jalnevel.mylibrary.ScanConnect;
import com.jalnevel.mylibrary.ScanEvent;
import com.jalnevel.sale.adapter.FragmentListAdapter;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.event.SaleEventListener;
import com.jalnevel.sale.fragment.ScanInfoListFragment;
import com.jalnevel.sale.task.ScanUploadTask;
import com.jalnevel.sale.util.NetworkUtils;
import com.jalnevel.sale.util.ZoomPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class QueryActivity2 extends BaseActivity {

	
	ScanInfoListFragment uploadedFragment = new ScanInfoListFragment(1,prefs);
	ScanInfoListFragment unuploadedFragment = new ScanInfoListFragment(0,prefs);
	private ViewPager pager = null;

	int queryType = 0;
	int currentPage = -1, selectedTab = -1;

	String title;
	String searchText;

	String lastSheet;
	String[] typeNames;
	/**
	 * Set only in onSetup, so exportData works on the list chosen there and needs onSetup to have
	 * run first.
	 */
	List<ScanInfo> scanInfos;
	Handler handler = new QueryActivityHandler(this);

	int pendingCount;
	private ScanEvent scanEvent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager_export);
		initViews();
		
		if (getIntent().getExtras() != null) {
			queryType = getIntent().getExtras().getInt("querytype");
		}
		
		// 初始化扫描头
		final int SCAN_DELAY = 11;
		scanEvent = new ScanEvent(this, handler, SCAN_DELAY);
			
		initTitle();
		// open on the page that querytype names (page 0 holds the uploaded records); the pager tells its
		// listener only of a change of page, so the listener sets the page's title-button action here
		pager.setCurrentItem(1 - queryType);
		new QueryActivityPageListener(this).onPageSelected(pager.getCurrentItem());
		EventBus.register(this, pagerListener);
		
		
		// Without network, or in probational mode, no connection is attempted and no message is
		// shown.
		if (NetworkUtils.isNetworkAvailable(this)) {
			if (!BaseApplication.getInstance().isProbational()) {
				loadingDialog.show();
				connectDatabase();
			}
		}
		

	}

	private void initTitle() {
		title = "查询 ";
		if (queryType == 1) {
			title += getResources().getString(R.string.upload).toString();
		} else if (queryType == 0) {
			title += getResources().getString(R.string.unupload).toString();
		}

		setTitleText(title);
	}

	private void initViews() {
		typeNames = getResources().getStringArray(R.array.type);
		ArrayList<Fragment> fs = new ArrayList<Fragment>();
		String[] itemQuery = getResources().getStringArray(R.array.item_query);
		fs.add(uploadedFragment);
		fs.add(unuploadedFragment);
		
		FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), fs, itemQuery);
		pager = (ViewPager) findViewById(R.id.viewpager);
		setupPageListener();
		pager.setAdapter(adapter);

		//缓存页数
		pager.setOffscreenPageLimit(3);
		
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.indicator);

		tabs.setViewPager(pager);
		pager.setPageTransformer(true, new ZoomPageTransformer());

		// 初始化分页显示样式
		TabStyleHelper.apply(QueryActivity2.this, tabs, getResources().getDisplayMetrics());
		
		//隐藏tab页
		tabs.setVisibility(View.GONE);
	}

	private void setupPageListener() {
		pager.addOnPageChangeListener(new QueryActivityPageListener(this));

	}

	@Override
	protected void onSetup() {
		// Branches on the exact title text. The uploaded branch asks to confirm an export; the
		// unupload branch offers upload, export or both through ExportMenuClickListener.
		if (title.equals(getString(R.string.uploaded))) {
			int index = uploadedFragment.selectedIndex;
			searchText = uploadedFragment.searchInput.getText().toString().trim();
			scanInfos = uploadedFragment.scanInfos;
			showExportDialog();
		} else if (title.equals(getString(R.string.unupload))) {
			int index2 = unuploadedFragment.selectedIndex;
			searchText = unuploadedFragment.searchInput.getText().toString().trim();
			scanInfos = unuploadedFragment.scanInfos;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.Choose));
			builder.setItems(new String[] { getString(R.string.upload), getString(R.string.export),getString(R.string.uploadAndexport)},
			new ExportMenuClickListener(this));
			builder.create();
			builder.show();
		}
	}

	final void showExportDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.export_data));
		builder.setMessage(getString(R.string.export_sure));
		builder.setPositiveButton(getString(R.string.export),  new ExportClickListener(this));
		builder.setNegativeButton(getString(R.string.cancel), new EmptyDialogClickListener(this));
		builder.show();
	}
	

	final void exportData(String sheetNo) {

		// Nothing happens unless the chosen list has records and the application holds a
		// connection.
		if (this.scanInfos.size() > 0 && BaseApplication.getInstance().getConnection() != null) {
			if (super.writeDbEnabled) {
				ScanUploadTask task = new ScanUploadTask(BaseApplication.getInstance()
						.getConnection(), this.scanInfos, 0);
				task.execute();
			} else {
				Toast.makeText(this, R.string.check_write_in_db, Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		ScanConnect.receive(keyCode);
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// Search goes to the fragment chosen by queryType, not to the page currently shown.
			if(queryType==1){
				uploadedFragment.search();
				
			}else if(queryType==0){
				unuploadedFragment.search();
				
			}
			break;
		case 220:	
		case 224:
			break;
		case KeyEvent.KEYCODE_F1:
			//开始查询
			if (queryType == 1) {
				uploadedFragment.getSearchInput().requestFocus();
			} else if (queryType == 0) {
				unuploadedFragment.getSearchInput().requestFocus();
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		this.pager.getCurrentItem();

	}

	/**
	 * 退出函数
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the DAO session's cached entities, then drops every pending handler message
		// before the scanner stops.
		daoSession.clear();
		handler.removeCallbacksAndMessages(null);
		if (scanEvent != null) {
			scanEvent.scan_stop();
		}
	}
	
	
	//接收事件  
    private SaleEventListener pagerListener = new QueryActivityEventSubscriber(this);

}
