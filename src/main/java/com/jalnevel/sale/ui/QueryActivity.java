/*
 * Lists scan records and lets the user search, delete, settle and export them. queryType chooses
 * where the records come from: 1 uses background tasks on the application's database connection,
 * and any other value queries the local ScanInfo table. onCreate reads the extras, builds the
 * adapter over the shared scanInfos list and fills it through reloadList. Key presses and button
 * listeners then drive searchList, approveRecords and the export dialog. approveRecords applies
 * unsettled records to local goods stock, marks them settled and reloads. onDestroy clears the DAO
 * session and the handler queue, then stops the scanner.
 */
package com.jalnevel.sale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalnevel.kdjl.R;
import com.jalnevel.mylibrary.ScanConnect;
import com.jalnevel.mylibrary.ScanEvent;
import com.jalnevel.sale.adapter.BillListAdapter;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.dao.GoodsDao;
import com.jalnevel.sale.dao.ScanInfoDao;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.event.SaleEventListener;
import com.jalnevel.sale.task.QueryLocalTask;
import com.jalnevel.sale.task.QueryRemoteTask;
import com.jalnevel.sale.task.ScanUploadTask;
import com.jalnevel.sale.util.DbInitHelper;
import com.jalnevel.sale.util.NetworkUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据查询界面
 */
public class QueryActivity extends BaseActivity {
	

	/**
	 * Handed to the adapter, QueryLocalTask and ScanUploadTask; reloadList and searchList clear it
	 * before each load.
	 */
	public List<ScanInfo> scanInfos = new ArrayList<ScanInfo>();
	private LinearLayout typeLayout;
	public TextView typeLabel ;
	private Button searchButton;
	private Button deleteButton;
	private Button billNoButton;
	private Button clearButton;
	private Button saveButton;
	ListView listView;
	EditText searchInput;

	/**
	 * Read from the querytype extra and 0 when it is absent. A value of 1 routes loads and deletes
	 * through the connection tasks; other values use the local table.
	 */
	int queryType = 0;
	long startTime;
	private TextView tipsView;
	private String[] typeNames;
	public int enterKeyCode = 13;
	ScanInfoDao scanInfoDao;
	protected int defaultType = 1;
	BillListAdapter adapter = null;
	private String sheetNo = "";
	String sqlAction = "";

	SweetAlertDialog dialog;
	int pendingCount;
	private int lastPosition = -1;
	String title;
	Handler handler = new QueryHandler(this);
	boolean isBusy = false;

	private ScanEvent scanEvent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_upload_list);
		findViews();

		if (getIntent().getExtras() != null) {
			queryType = getIntent().getExtras().getInt("querytype");
			// getString with a default returns that empty default both when the key is missing and
			// when it maps to null, so the length check below never sees null.
			sheetNo = getIntent().getExtras().getString("sheet_no","");
		}

		// 初始化扫描头
		final int SCAN_DELAY = 11;
		// The handler given here is the one whose pending messages onDestroy removes.
		scanEvent = new ScanEvent(this, handler, SCAN_DELAY);
		
		// dataListener is already set here because field initializers run when the activity is
		// constructed, before onCreate.
		EventBus.register(this, dataListener);

		// Replaces the names loaded in findViews with the type_all array.
		this.typeNames = getResources().getStringArray(R.array.type_all);
		scanInfoDao = daoSession.getScanInfoDao();
		// Built after queryType is read so the adapter sees the final type, and before reloadList,
		// which notifies it.
		adapter = new BillListAdapter(getContext(), scanInfos,queryType,prefs);
		listView.setAdapter(adapter);
		bindListeners();

		updateTitle();
		
		// Puts the passed sheet into the search box, so the reloadList call below filters by it.
		if(sheetNo.length()>0){
			searchInput.setText(sheetNo);
		}
		reloadList();
		searchInput.requestFocus();

	}



	/**
	 * For types other than 0 and 1 only the bare title is set and the tips text is left unchanged.
	 */
	private void updateTitle() {
		title = "数据查询 ";
		if (queryType == 1) {
			title += getResources().getString(R.string.dbdata).toString();
			tipsView.setText("F1输入F2重写M切换");
		} else if (queryType == 0) {
			title += "";
			tipsView.setText("F1输入F2结案M导出");
		}

		setTitleText(title);
		searchInput.requestFocus();
	}

	private void findViews() {
		typeNames = getResources().getStringArray(R.array.type);
		new ArrayList<Object>();
		listView = (ListView) findViewById(R.id.lv_scaninfo);
		typeLayout = (LinearLayout) findViewById(R.id.ll_type);
		typeLabel = (TextView) findViewById(R.id.tv_type);
		searchButton = (Button) findViewById(R.id.btn_search);
		deleteButton = (Button) findViewById(R.id.btn_delete);
		searchInput = (EditText) findViewById(R.id.et_search_barcode);
		billNoButton = (Button) findViewById(R.id.btn_billno);
		tipsView = (TextView) findViewById(R.id.tv_infotips);
		tipsView.setVisibility(View.VISIBLE);

		clearButton = (Button) findViewById(R.id.btn_clear);
		saveButton = (Button) findViewById(R.id.btn_save);

	}

	private void bindListeners() {
		saveButton.setOnClickListener(new QuerySaveClickListener(this));
		
		clearButton.setOnClickListener(new QueryCloseClickListener(this));
		billNoButton.setOnClickListener(new QueryOpenBillListListener(this));
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		searchButton.setOnClickListener(new QueryRefreshClickListener(this));

		searchInput.setOnKeyListener(new QueryKeyListener(this));
		listView.setOnItemClickListener(new QueryItemClickListener(this));
	}

	@Override
	protected void onSetup() {
		if (queryType == 1) {
		} else if (queryType == 0) {
		}
	}

	final void uploadData() {

		showProgress("正在上传数据");
		ScanUploadTask task = new ScanUploadTask(BaseApplication.getInstance()
				.getConnection(), this.scanInfos, this.queryType);
		task.execute();
	}
	
	



	/**
	 * Applies each record not yet settled to local goods stock, saves every record and reloads the
	 * list.
	 */
	private void approveRecords(){//本地结案
		
		final GoodsDao goodsDao = BaseApplication.getInstance().getDaoSession().getGoodsDao();
		
		int recordCount=0;
		for(ScanInfo o: scanInfos){
			int m=0;
			// Settled records are skipped, so running this again never applies the same record
			// twice.
			if(o.getInsertStatus()==1) continue;
			
			// 库存变化方向: 1 增加, -1 减少, 2 盘点覆盖
			switch (o.getType()) {
			case 0:
			case 11:
				m=1;
				break;
			case 1:
			case 10:
				m=-1;
				break;
			case 2:
				m=2;
				break;
			default:
				break;
			}
			
			// Types outside the switch leave m at 0. They change no stock and are not counted, yet
			// are still marked settled below.
			if(m!=0){
				recordCount++;
				// Every goods row with the same item_subid and barcode gets the update. When none
				// match, the record is still counted, but no stock changes.
				List<Goods> findedList = goodsDao.queryBuilder().where(
						GoodsDao.Properties.Item_subid.eq(o.getItem_subid()),
						GoodsDao.Properties.Barcode.eq(o
								.getBarcode())).list();
				
				Double newStock = 0d;;
				if(findedList.size()>0){
					for (Goods goods : findedList) {
						
						if(m==2){//盘点
							newStock = o.getQty();
						}else{

							Double stock_qty = goods.getStock_qty();
							if (stock_qty == null)
								stock_qty = 0d;
							// Example: stock 5 with a type 1 record (m = -1) of qty 2 gives 5 +
							// (-1)*2 = 3. A type 2 count record of qty 7 sets the stock to 7
							// whatever it was.
							newStock = stock_qty + m * o.getQty();
						}
						goods.setStock_qty(newStock);
						goodsDao.insertOrReplace(goods);
					}
				}
			}
			o.setInsertStatus(1);
			
			
		}
		
	
		// Writes the whole list back in one transaction, including records that were skipped as
		// already settled.
		scanInfoDao.insertOrReplaceInTx(scanInfos);
		
		// reloadList then refills the list from storage, so the view shows the saved status.
		this.scanInfos.clear();
		
		showToast("审核成功,记录条数:"+String.valueOf(recordCount));
		
		reloadList();
	}
	
	private void showExportConfirm() {

		final SweetAlertDialog pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
				.setTitleText("询问")
				.setContentText("确定要导出文件吗？")
				.setConfirmText(this.getString(R.string.ok))
				.setCancelText(this.getString(R.string.cancel))
				.showCancelButton(true).setConfirmClickListener(new ExportConfirmListener(this))
				.setCancelClickListener(null);

		pDialog.show();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key reaches the scanner library first, including the keys handled below.
		ScanConnect.receive(keyCode);
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_MENU:
			showExportConfirm();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			reloadList();
			break;
		case KeyEvent.KEYCODE_F3:	
			// 结案
			if(scanInfos.size()<1){
				showToast("无数据可结案");
				break;				
			}
        	approveRecords();
        	break;
		// Consumed with no action so they never reach the base class.
		case 220:	
		case 224:
			break;
		case KeyEvent.KEYCODE_F1:
			//开始查询
			searchInput.requestFocus();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Type 1 needs a database connection and starts only when the network is up and the app is not
	 * probational. Otherwise it shows the failure toast. Other types run the local delete.
	 */
	public void deleteData() {
		sqlAction = "SQL_DELETE_DATA";
		if (queryType == 1) {
			if (NetworkUtils.isNetworkAvailable(this)) {
				if (!BaseApplication.getInstance().isProbational()) {
					
					loadingDialog.show();
					connectDatabase();

				} else {
					showToast(getString(R.string.db_connect_failed));
				}
			} else {
				showToast(getString(R.string.db_connect_failed));
			}
		} else {
			// For a non-1 type, searchList deletes the local rows that match the search box.
			searchList();
		}
	}

	/**
	 * For type 1 this starts a remote query task and returns at once. For other types it deletes
	 * the matching ScanInfo rows and empties the list.
	 */
	public void searchList() {
		String input = searchInput.getText().toString().trim();
		String searchTxt = "%" + input + "%";
		scanInfos.clear();
		DbInitHelper.hideSoftInput(getContext());
		searchInput.clearFocus();

		if (queryType == 1) {
			searchTxt = "%" + input + "%";
			QueryRemoteTask qryTask = new QueryRemoteTask(BaseApplication
					.getInstance().getConnection(), -1, searchTxt);
			qryTask.execute();
			// 立刻返回，进入等待服务器应答状态。
		} else {
			QueryBuilder<ScanInfo> qb = scanInfoDao.queryBuilder();
			// Empty input applies no filter, so every row is deleted.
			if (!TextUtils.isEmpty(input)) {
				// Matching uses the raw input with no added %, so LIKE matches a whole sheet
				// number, barcode or item sub-id unless the user types % or _.
				qb = qb.whereOr(
						ScanInfoDao.Properties.Sheet_no.like(input),
						ScanInfoDao.Properties.Barcode.like(input),
						ScanInfoDao.Properties.Item_subid.like(input));
			}
			// The delete runs directly in SQL, so the in-memory list is cleared and the adapter
			// notified to match.
			qb.buildDelete().executeDeleteWithoutDetachingEntities();
			scanInfos.clear();
			adapter.notifyDataSetChanged();

		}
	}

	/**
	 * Type 1 hands the list and a %input% pattern to QueryLocalTask in the background. Other types
	 * query the local table synchronously and refresh the adapter.
	 */
	public void reloadList() {

		String input = searchInput.getText().toString().trim();
		String searchTxt = "%" + input + "%";
		scanInfos.clear();
		DbInitHelper.hideSoftInput(getContext());
		searchInput.clearFocus();

		if (queryType == 1) {
			searchTxt = "%" + input + "%";
			QueryLocalTask qryTask = new QueryLocalTask(BaseApplication
					.getInstance().getConnection(), scanInfos, -1, searchTxt);
			qryTask.execute();
		} else {

			QueryBuilder<ScanInfo> qb = scanInfoDao.queryBuilder();

			// An empty box adds no condition, so every stored record is listed.
			if (!TextUtils.isEmpty(input)) {
				qb = qb.whereOr(
						ScanInfoDao.Properties.Sheet_no.like(input),
						ScanInfoDao.Properties.Barcode.like(input),
						ScanInfoDao.Properties.Item_subid.like(input));
			}

			List<ScanInfo> findedScaninfo = qb.build().list();

			this.scanInfos.addAll(findedScaninfo);
			adapter.notifyDataSetChanged();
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

	/**
	 * 退出函数
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		daoSession.clear();
		// Removes every pending callback and message so none is delivered to the destroyed
		// activity.
		handler.removeCallbacksAndMessages(null);
		if (scanEvent != null) {
			scanEvent.scan_stop();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The returned sheet number becomes the filter, and the list reloads for it.
			case 2015:
				String sheetNo = data.getStringExtra("sheet_no");
				searchInput.setText(sheetNo);
				reloadList();
				break;
			default:
				break;
			}
		}
	}

	private SaleEventListener dataListener = new QueryResultSubscriber(this);

}
