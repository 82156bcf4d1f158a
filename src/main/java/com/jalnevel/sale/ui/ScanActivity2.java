/*
 * Runs a barcode-scanning screen for one bill. The bill header arrives in the launching intent,
 * and lines already stored for that bill number and type are loaded from the local ScanInfo table.
 * Each scanned or typed barcode is looked up as a Goods record, either through a remote
 * GoodsQueryTask or the local GoodsDao, and a match fills the entry fields. saveScanInfo checks
 * those fields, builds a ScanInfo, appends it to the in-memory scanInfos list, writes it locally
 * and refreshes the quantity and amount footer. auditScanInfos then posts unaudited lines to local
 * stock and hands off to QueryBillActivity. Hardware scans, camera results and listener classes
 * built with this activity all feed back into these methods.
 */
package com.jalnevel.sale.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnevel.kdjl.R;
import com.jalnevel.mylibrary.ScanConnect;
import com.jalnevel.mylibrary.ScanEvent;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.bean.t_OBMJD_scaninfo;
import com.jalnevel.sale.dao.DaoSession;
import com.jalnevel.sale.dao.GoodsDao;
import com.jalnevel.sale.dao.ScanInfoDao;
import com.jalnevel.sale.event.EventHelper;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.event.SaleEventListener;
import com.jalnevel.sale.task.GoodsQueryTask;
import com.jalnevel.sale.task.ScanUploadTask;
import com.jalnevel.sale.util.NetworkUtils;
import com.jalnevel.sale.widget.DatePickerWidget;
import com.jalnevel.sale.widget.DialogHelper;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScanActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Obtained from the application in onCreate and cleared in onDestroy; the stock-take reset in
     * auditScanInfos also runs its transaction on this session's database.
     */
    protected DaoSession daoSession;

    private LinearLayout rootLayout;

    EditText billNoEdit;
    EditText barcodeEdit;
    EditText qtyEdit;
    EditText priceEdit;
    EditText lotnoEdit;
    private EditText remark5Edit;
    private EditText productDateEdit;
    private EditText expireDateEdit;

    private TextView lotnoLabel;

    private TextView productDateLabel;
    private TextView expireDateLabel;

    private TextView infoView;
    private TextView infoQtyView;
    private TextView priceLabel;

    private TextView itemNoView;
    private TextView goodsNameView;
    private TextView specView;
    private TextView unitView;
    private TextView stockQtyView;

    private Button clearButton;
    private Button saveButton;
    private Button deleteButton;
    private Button spreadButton;
    private Button codeButton;

    private ListView scanInfoList;

    private CheckBox scanCheckBox;
    private LinearLayout hideLayout;
    private TextView tipsView;
    private ScanEvent scanEvent;

    private LinearLayout lotnoLayout;
    private LinearLayout datesLayout;
    private View lotnoLine;
    private View datesLine;

    private String lastBarcode = "";

    /**
     * When true, a save leaves the barcode field filled. handleGoodsResult also saves straight
     * after a lookup when this is true and lot management is off.
     */
    boolean keepBarcodeAfterSave = false;

    private String defaultValue = "0";
    /**
     * Tracks whether hideLayout is showing; btn_spread flips it together with the button text.
     */
    private boolean tableExpanded = true;
    private int scanMode = 0;

    boolean autoSave = false;
    String itemNo = "";
    double totalAmount = 0;
    /**
     * Lines of the current bill: filled from the database in onCreate, appended on each save and
     * cleared after an audit. Totals, upload and audit all read this list.
     */
    protected ArrayList<ScanInfo> scanInfos = new ArrayList<>();
    /**
     * Replaced by the intent's parcelable when extras exist; otherwise this empty header supplies
     * the bill number and type used everywhere below.
     */
    t_OBMJD_scaninfo masterScanInfo = new t_OBMJD_scaninfo();
    /**
     * Replaced by a fresh object in every buildScanInfo call. The same instance is then added to
     * scanInfos and written to the database.
     */
    private ScanInfo currentScanInfo = new ScanInfo();
    protected String title = "";
    String queryCode = "";
    private String hasBillData = "N";
    /**
     * Receives scan results as messages with what == 11, both from ScanEvent and from the camera
     * capture result in onActivityResult.
     */
    private Handler scanHandler = new ScanHandler(this);
    private SaleEventListener scanEventListener = new ScanEventListener(this);
    boolean inProgress = false;
    boolean uploadEnabled;
    private int counter = 0;
    private GoodsDao goodsDao;
    ScanInfoDao scanInfoDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan2);
        setTitleText(getString(R.string.Scan));
        setSubtitleText("");

        // The DAOs must exist before loadScanInfos and any lookup below runs.
        daoSession = BaseApplication.getInstance().getDaoSession();
        goodsDao = daoSession.getGoodsDao();
        scanInfoDao = daoSession.getScanInfoDao();

        // Created with the same message code 11 that onActivityResult uses, so hardware and camera
        // scans reach scanHandler the same way.
        scanEvent = new ScanEvent(this, scanHandler, 11);

        EventBus.register(this, scanEventListener);

        // Without extras, title, hasBillData and masterScanInfo keep their field defaults.
        if (getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("title");
            masterScanInfo = getIntent().getParcelableExtra("masterscaninfo");
            hasBillData = getIntent().getExtras().getString("hasBillData");
            setTitleText(title);
        }

        // Views must be found before loadScanInfos and refreshTotals, because refreshTotals writes
        // to infoQtyView.
        initViews();

        loadScanInfos(masterScanInfo.getType());

        refreshTotals();

        // Lot management shows or hides the lot row and the dates row together.
        if (lotManagerEnabled) {
            lotnoLayout.setVisibility(View.VISIBLE);
            lotnoLine.setVisibility(View.VISIBLE);
            datesLayout.setVisibility(View.VISIBLE);
            datesLine.setVisibility(View.VISIBLE);
        } else {
            lotnoLayout.setVisibility(View.GONE);
            lotnoLine.setVisibility(View.GONE);
            datesLayout.setVisibility(View.GONE);
            datesLine.setVisibility(View.GONE);
        }

        if (changePriceEnabled)
            priceEdit.setEnabled(true);
        else
            priceEdit.setEnabled(false);

        // Runs after the lot-management block, so hideDates hides the dates row even when lot
        // management is on.
        if (AppConfig.hideDates) {
            datesLayout.setVisibility(View.GONE);
            datesLine.setVisibility(View.GONE);
        }

        bindListeners();

        billNoEdit.setText(masterScanInfo.getBill_no());
        // clearInputs resets the goods fields to quantity 1 and price 0 but leaves the bill number
        // just written and the barcode untouched.
        clearInputs();
        barcodeEdit.requestFocus();
    }

    /**
     * Binds every widget by id. The rest of the class assumes these fields are non-null, so this
     * must run before any other view work.
     */
    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);

        billNoEdit = (EditText) findViewById(R.id.et_bill_no);
        barcodeEdit = (EditText) findViewById(R.id.et_barcode);
        qtyEdit = (EditText) findViewById(R.id.et_qty);
        priceEdit = (EditText) findViewById(R.id.et_price);
        lotnoEdit = (EditText) findViewById(R.id.et_lotno);
        productDateEdit = (EditText) findViewById(R.id.et_productdate);
        expireDateEdit = (EditText) findViewById(R.id.et_expiredate);
        remark5Edit = (EditText) findViewById(R.id.et_remark5);

        clearButton = (Button) findViewById(R.id.btn_clear);
        saveButton = (Button) findViewById(R.id.btn_save);
        deleteButton = (Button) findViewById(R.id.btn_delete);

        spreadButton = (Button) findViewById(R.id.btn_spread);
        codeButton = (Button) findViewById(R.id.btn_code);

        scanInfoList = (ListView) findViewById(R.id.lv_info);
        itemNoView = (TextView) findViewById(R.id.tv_itemno);
        goodsNameView = (TextView) findViewById(R.id.tv_name);
        specView = (TextView) findViewById(R.id.tv_spec);
        unitView = (TextView) findViewById(R.id.tv_unit);
        stockQtyView = (TextView) findViewById(R.id.tv_stockqty);

        infoQtyView = (TextView) findViewById(R.id.tv_infoqty);
        infoView = (TextView) findViewById(R.id.tv_info);

        priceLabel = (TextView) findViewById(R.id.tv_price);
        lotnoLabel = (TextView) findViewById(R.id.tv_lotno);
        productDateLabel = (TextView) findViewById(R.id.tv_productdate);
        expireDateLabel = (TextView) findViewById(R.id.tv_expiredate);

        scanCheckBox = (CheckBox) findViewById(R.id.cbScan);

        hideLayout = (LinearLayout) findViewById(R.id.ll_hide);

        lotnoLayout = (LinearLayout) findViewById(R.id.ll_lotno);
        datesLayout = (LinearLayout) findViewById(R.id.ll_dates);

        lotnoLine = findViewById(R.id.lin_lotno);
        datesLine = findViewById(R.id.lin_dates);

        tipsView = (TextView) findViewById(R.id.tv_infotips);
        tipsView.setVisibility(View.VISIBLE);
        // Hint text for the hardware key shortcuts.
        tipsView.setText("F1查询F2结案M明细");
    }

    /**
     * Copies one Goods record into the entry and display fields. The barcode field is overwritten
     * with the record's full barcode, replacing any partial code used for the LIKE search. Focus
     * moves to quantity.
     */
    void showGoods(Goods goods) {

        itemNoView.setText(goods.getItem_subid());
        goodsNameView.setText(goods.getGoodsname());

        specView.setText(goods.getSpec());
        unitView.setText(goods.getUnit());
        lotnoEdit.setText(goods.getLotno());
        productDateEdit.setText(goods.getProductDate());
        expireDateEdit.setText(goods.getExpirDate());

        stockQtyView.setText(String.valueOf(goods.getStock_qty()));

        // Bill types 0, 2 and 10 use the purchase price ("进价"); every other type uses the sale
        // price ("售价"). For example, a type 1 bill shows getOutprice.
        if (masterScanInfo.getType() == 0 || masterScanInfo.getType() == 2 || masterScanInfo.getType() == 10) {
            priceLabel.setText("进价");
            priceEdit.setText(goods.getInprice().toString());
        } else {
            priceLabel.setText("售价");
            priceEdit.setText(goods.getOutprice().toString());
        }
        qtyEdit.setText("1");
        barcodeEdit.setText(goods.getBarcode());

        qtyEdit.requestFocus();
    }

    /**
     * Routes a lookup result. An empty or null list shows "not found" and stops unless unknown
     * goods are allowed. A single match fills the fields directly. Several matches open a choice
     * dialog whose GoodsChoiceListener handles the pick.
     */
    void handleGoodsResult(List<Goods> goodsList) {
        if (goodsList == null || goodsList.size() < 1) {
            showToast("未找到商品");

            if (!unknownGoodsEnabled) {
                return;
            }
            qtyEdit.requestFocus();
        } else if (goodsList.size() == 1) {
            showGoods(goodsList.get(0));
        } else {
            DialogHelper.showGoodsDialog(this, goodsList, new GoodsChoiceListener(this, goodsList));
        }

        // This block runs for every outcome that did not return above. With keepBarcodeAfterSave
        // on and no lot management, the line is saved immediately with quantity 1. With lot
        // management on, focus moves to the lot field for manual entry.
        if (keepBarcodeAfterSave) {
            if (lotManagerEnabled) {
                qtyEdit.setText("1");
                lotnoEdit.requestFocus();
            } else {
                qtyEdit.setText("1");
                saveScanInfo(keepBarcodeAfterSave);
            }
        } else {
            if (lotManagerEnabled)
                lotnoEdit.requestFocus();
        }
    }

    /**
     * clearInputs does not touch barcodeEdit, so the code the user typed survives for the search.
     */
    public void searchGoods() {
        clearInputs();
        queryCode = "SQL_GOODS_CODE";

        // 如果使用网络 连接网络不等于空且不是试用状态
        if (readDbEnabled) {
            // A remote search needs both a network and a non-trial application. Otherwise only a
            // toast is shown, and no local fallback is attempted.
            if (NetworkUtils.isNetworkAvailable(this) && !BaseApplication.getInstance().isProbational()) {
                loadingDialog.show();
                connectDatabase();
            } else {
                showToast(getString(R.string.db_connect_failed));
            }
        } else {
            searchGoodsByBarcode();
        }
    }

    /**
     * Looks up goods by the barcode field. Empty input only shows a prompt and refocuses the
     * field.
     */
    final void searchGoodsByBarcode() {
        String inputCode = barcodeEdit.getText().toString();

        if (TextUtils.isEmpty(inputCode)) {
            showToast("条码必须输入");
            barcodeEdit.requestFocus();
        } else {
            if (readDbEnabled) {
                // Wrapping in % makes a substring LIKE match. For example, "123" becomes "%123%"
                // and matches barcode "6901234". The remote task's result is not handled in this
                // method.
                inputCode = "%" + inputCode + "%";
                new GoodsQueryTask(BaseApplication.getInstance().getConnection(), inputCode, "", "", "",
                        queryFields, 2, 0).execute();
            } else {
                inputCode = "%" + inputCode + "%";
                // The local search matches the pattern against either the barcode or the item
                // sub-id. The result always goes through handleGoodsResult.
                List<Goods> goodsList = goodsDao.queryBuilder().whereOr(
                        GoodsDao.Properties.Barcode.like(inputCode),
                        GoodsDao.Properties.Item_subid.like(inputCode)).list();
                handleGoodsResult(goodsList);
            }
        }
    }

    /**
     * Opens the goods picker with request code 2004. onActivityResult then saves one line per
     * goods the picker returns.
     */
    @Override
    public void onSubmit(View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList) getSelectedGoods());
        bundle.putInt("type", masterScanInfo.getType());
        openActivityForResult(GoodsSelectActivity.class, bundle, 2004);
    }

    /**
     * Always returns a new empty list, so the picker opens with nothing preselected.
     */
    public List<Goods> getSelectedGoods() {
        List<Goods> goodsList = new ArrayList<>();
        return goodsList;
    }


    /**
     * With lines still listed, asks before closing and lets the two listener classes decide. With
     * an empty list it goes straight back.
     */
    @Override
    public void confirmClose() {
        if (scanInfos.size() > 0) {
            DialogHelper.showConfirmDialog(this, "温馨提示", String.format("%s列表里还有商品，现在要结案吗？", "单据"),
                    new CloseBillConfirmListener(this), new CloseBillCancelListener(this));
        } else {
            confirmBack();
        }
    }

    /**
     * Clicks go to onClick. Each edit field gets its own key listener, and the two date labels act
     * as buttons for the date pickers.
     */
    private void bindListeners() {
        clearButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        spreadButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);

        productDateLabel.setOnClickListener(this);
        expireDateLabel.setOnClickListener(this);

        remark5Edit.setOnFocusChangeListener(new RemarkFocusListener(this));

        barcodeEdit.setOnKeyListener(new ScanBarcodeKeyListener(this));
        lotnoEdit.setOnKeyListener(new LotnoKeyListener(this));
        remark5Edit.setOnKeyListener(new RemarkKeyListener(this));
        qtyEdit.setOnKeyListener(new QtyKeyListener(this));
        priceEdit.setOnKeyListener(new ScanPriceKeyListener(this));

        scanCheckBox.setOnCheckedChangeListener(new ScanCheckListener(this));

        billNoEdit.setOnFocusChangeListener(new BillNoFocusListener(this));
    }

    /**
     * Opens a picker at today's date. DateSetListener writes the chosen date into the given field.
     * Calendar.MONTH is zero-based and is passed unchanged.
     */
    private void showDatePicker(EditText dateEdit) {
        Calendar calendar = Calendar.getInstance();
        final DatePickerWidget dialog = new DatePickerWidget(getContext(), 0,
                new DateSetListener(this, dateEdit),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 0, calendar.get(Calendar.DAY_OF_MONTH), true);

        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_spread:
                if (tableExpanded) {
                    hideLayout.setVisibility(View.GONE);
                    spreadButton.setText(R.string.unfold);
                    tableExpanded = false;
                } else {
                    hideLayout.setVisibility(View.VISIBLE);
                    spreadButton.setText(getString(R.string.hand_up));
                    tableExpanded = true;
                }
                break;

            // The camera capture result comes back in onActivityResult under request code 1001.
            case R.id.btn_code:
                Intent intent = new Intent();
                intent.setClass(getContext(), MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1001);
                break;

            case R.id.tv_productdate:
                showDatePicker(productDateEdit);
                break;
            case R.id.tv_expiredate:
                showDatePicker(expireDateEdit);
                break;

            case R.id.btn_save:
                saveScanInfo(keepBarcodeAfterSave);
                break;
            case R.id.btn_delete:
                // Deletion happens only in DeleteConfirmListener. The message embeds the bill
                // title.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.delete_data));
                builder.setMessage(getString(R.string.dialog_delete_data) + title + getString(R.string.dialog_delete_data_1));
                builder.setPositiveButton(getString(R.string.ok), new DeleteConfirmListener(this));
                builder.setNegativeButton(getString(R.string.cancel), new ScanDeleteCancelListener(this));
                builder.show();
                break;
            case R.id.btn_clear:
                confirmClose();
                break;
            default:
                break;
        }
    }

    /**
     * Saves the current entry as a new line. Checks run in a fixed order, and only the first
     * failing one shows a message: no barcode and no item, unknown goods not allowed, empty
     * quantity, empty price, then missing lot number under lot management.
     */
    void saveScanInfo(boolean keepBarcodeAfterSave) {
        String barcode = barcodeEdit.getText().toString().trim();
        // The item number comes from the display field, which only showGoods fills. An
        // unknown-goods save therefore has an empty item number.
        itemNo = itemNoView.getText().toString().trim();

        final String qty = qtyEdit.getText().toString().trim();
        String price = priceEdit.getText().toString().trim();

        String branch_no = masterScanInfo.getbranch();
        String supcust_no = masterScanInfo.getsupply();
        String oper_id = masterScanInfo.getuser();
        String user_no = masterScanInfo.getRemark4();
        String remark = remark5Edit.getText().toString().trim();
        String optime = EventHelper.getCurrentTime();
        String lotno = lotnoEdit.getText().toString().trim();
        String pdate = productDateEdit.getText().toString().trim();
        String edate = expireDateEdit.getText().toString().trim();


        if (barcode.isEmpty() && itemNo.isEmpty()) {
            Toast.makeText(this, R.string.please_input_barcode, Toast.LENGTH_LONG).show();
        } else if (!unknownGoodsEnabled && itemNo.isEmpty()) {
            Toast.makeText(this, "未知商品不能保存", Toast.LENGTH_LONG).show();
        } else if (qty.isEmpty()) {
            Toast.makeText(this, R.string.please_input_qty, Toast.LENGTH_LONG).show();
        } else if (price.isEmpty()) {
            Toast.makeText(this, R.string.please_input_proce, Toast.LENGTH_LONG).show();
        } else if (lotno.isEmpty() && lotManagerEnabled) {
            Toast.makeText(this, "请输入" + lotnoLabel.getText().toString(), Toast.LENGTH_LONG).show();
        } else if (!repeatBarcodeEnabled) {
            List<ScanInfo> scanInfoList = scanInfoDao.queryBuilder().where(
                    ScanInfoDao.Properties.Barcode.eq(barcode)).limit(1).list();
            if (scanInfoList.size() > 0) {
                Toast.makeText(this, "条码不能重复 ", Toast.LENGTH_LONG).show();
            } else {
                // Quantity and price are only checked for emptiness. Text that is not a number
                // makes Double.parseDouble throw NumberFormatException here.
                buildScanInfo(masterScanInfo.getType(), masterScanInfo.getBill_no(), itemNo, barcode, lotno, pdate, edate,
                        Double.parseDouble(qty), Double.parseDouble(price), branch_no, supcust_no,
                        oper_id, remark, goodsNameView.getText().toString(),
                        specView.getText().toString(), unitView.getText().toString(),
                        optime, scanMode);
                // The line is added to the list before the database write, and totals are
                // recomputed from the list.
                scanInfos.add(currentScanInfo);
                scanInfoDao.insertOrReplace(currentScanInfo);
                refreshTotals();
                if (!keepBarcodeAfterSave)
                    barcodeEdit.setText("");
                clearInputs();
                barcodeEdit.requestFocus();
            }
        } else {
            buildScanInfo(masterScanInfo.getType(), masterScanInfo.getBill_no(), itemNo, barcode, lotno, pdate, edate,
                    Double.parseDouble(qty), Double.parseDouble(price), branch_no, supcust_no,
                    oper_id, remark, goodsNameView.getText().toString(),
                    specView.getText().toString(), unitView.getText().toString(), optime, scanMode);
            scanInfos.add(currentScanInfo);
            scanInfoDao.insertOrReplace(currentScanInfo);
            refreshTotals();
            if (!keepBarcodeAfterSave)
                barcodeEdit.setText("");
            clearInputs();
            barcodeEdit.requestFocus();
        }
    }

    /**
     * Resets item details to quantity "1" and price "0". The bill number and barcode fields are
     * left as they are.
     */
    private void clearInputs() {
        itemNoView.setText("");
        goodsNameView.setText("");
        specView.setText("");
        unitView.setText("");
        stockQtyView.setText("");
        qtyEdit.setText("1");
        priceEdit.setText("0");
        remark5Edit.setText("");
        lotnoEdit.setText("");
        productDateEdit.setText("");
        expireDateEdit.setText("");
    }

    /**
     * Builds a new ScanInfo so lines already in scanInfos are not overwritten. item_no fills both
     * item id and sub-id, qpcstr becomes the unit, and oper_id fills both operator and user
     * number.
     */
    private void buildScanInfo(int type, String bill_no, String item_no, String barcode, String lotno,
                               String pdate, String edate, Double qty, Double price, String branch_no_in,
                               String supcust_no, String oper_id, String remark,
                               String goodsname, String spec, String qpcstr, String optime, int scanMode) {

        currentScanInfo = new ScanInfo();
        currentScanInfo.setSheet_no(bill_no);
        currentScanInfo.setType(type);
        currentScanInfo.setItem_id(item_no);
        currentScanInfo.setItem_subid(item_no);
        currentScanInfo.setBarcode(barcode);
        currentScanInfo.setBatch_no(lotno);

        currentScanInfo.setProductDate(pdate);
        currentScanInfo.setExpireDate(edate);

        currentScanInfo.setGoodsname(goodsname);
        currentScanInfo.setSpec(spec);
        currentScanInfo.setUnit(qpcstr);

        currentScanInfo.setQty(qty);
        currentScanInfo.setPrice(price);
        currentScanInfo.setBranch_no_in(branch_no_in);
        currentScanInfo.setSupcust_no(supcust_no);
        currentScanInfo.setOper_id(oper_id);
        currentScanInfo.setUser_no(oper_id);
        currentScanInfo.setRemark(remark);

        currentScanInfo.setOptime(optime);
        currentScanInfo.setMachine(AppConfig.machineNo);
        currentScanInfo.setEncrypt("");
        // Status 0 marks the line as unaudited. auditScanInfos skips only lines with status 1.
        currentScanInfo.setInsertStatus(0);
        currentScanInfo.setChannel(1);
        // This later setMachine call replaces the AppConfig.machineNo value set above, so the
        // stored machine is the device serial.
        currentScanInfo.setMachine(Build.SERIAL);
    }


    /**
     * Filters on masterScanInfo's bill number and type and appends the matches to scanInfos.
     * Calling it twice would duplicate the lines in the list.
     */
    private void loadScanInfos(int type) {
        List<ScanInfo> scanInfoList = scanInfoDao.queryBuilder().where(
                ScanInfoDao.Properties.Sheet_no.eq(masterScanInfo.getBill_no()),
                ScanInfoDao.Properties.Type.eq(masterScanInfo.getType())).list();
        scanInfos.addAll(scanInfoList);
    }

    /**
     * Sums quantities and line amounts over scanInfos and writes both into the footer. An empty
     * list shows zeros.
     */
    final void refreshTotals() {
        Double qtyTotal = 0.0;
        Double amountTotal = 0.0;
        double amount;
        if (scanInfos.size() > 0) {
            for (ScanInfo scanInfo : scanInfos) {
                qtyTotal = qtyTotal + scanInfo.getQty();

                // 金额保留四位小数
                amount = Math.round(scanInfo.getQty() * scanInfo.getPrice() * 10000.0) / 10000.0;
                amountTotal = amountTotal + amount;
            }
        }
        infoQtyView.setText("数量:" + qtyTotal + "  金额:" + amountTotal);
    }

    /**
     * Sends all listed lines through ScanUploadTask when an application connection exists. Without
     * one, it shows a toast and stores the lines locally in one transaction.
     */
    final void uploadScanInfos() {
        if (scanInfos.size() < 1) {
            showToast("无数据可");
        } else {
            uploadEnabled = true;
            if (uploadEnabled) {
                if (BaseApplication.getInstance().getConnection() != null) {
                    showProgress("正在上传数据");
                    new ScanUploadTask(BaseApplication.getInstance().getConnection(), scanInfos,
                            0).execute();
                } else {
                    showToast(getString(R.string.unconnect));

                    // 未连接上网络，数据入库
                    scanInfoDao.insertOrReplaceInTx(scanInfos);
                }
            }
        }
    }

    /**
     * Applies unaudited lines to local stock, marks them audited, saves them, clears the list and
     * leaves for the bill detail screen. An empty list only shows a toast.
     */
    final void auditScanInfos() {

        if (scanInfos.size() < 1) {
            showToast("无数据可审核");
        } else {
            GoodsDao goodsDao = BaseApplication.getInstance().getDaoSession().getGoodsDao();
            ScanInfo scanInfo;
            double ssl = 0;
            List mGoodsList;
            int sl = 0;
            // hhh first holds the first line's type to detect a stock-take bill. The loop below
            // reuses it as the stock direction.
            int hhh = scanInfos.get(0).getType();

            // 盘点单据：切换到新单据时重置商品的盘点标记
            if (hhh == 2) {
                String billNo = scanInfos.get(0).getSheet_no();
                AppConfig.lastPdBillNo = BaseApplication.getInstance().getPrefs().getString("SP_LAST_PD_BILL_NO", "");

                // The last stock-take bill number is kept in preferences. When a different
                // stock-take bill is audited, every goods record's flag is reset to 0 in one
                // transaction, so the next counted line sets stock instead of adding to it.
                if (!AppConfig.lastPdBillNo.equals(billNo)) {
                    AppConfig.lastPdBillNo = billNo;
                    BaseApplication.getInstance().getPrefs().putString("SP_LAST_PD_BILL_NO", AppConfig.lastPdBillNo);
                    List<Goods> list2 = daoSession.getGoodsDao().loadAll();
                    daoSession.getDatabase().beginTransaction();
                    for (Goods good : list2) {
                        good.setFlag(0);
                        goodsDao.insertOrReplace(good);
                    }
                    daoSession.getDatabase().setTransactionSuccessful();
                    daoSession.getDatabase().endTransaction();
                }
            }

            for (int i = 0; i < scanInfos.size(); i++) {
                scanInfo = scanInfos.get(i);

                // 判断是否已审核
                if (scanInfo.getInsertStatus() == 1) {
                    continue;
                }

                // 库存变动方向：1 入库，-1 出库，2 盘点
                switch (scanInfo.getType()) {
                    case 0:
                    case 11:
                        hhh = 1;
                        break;
                    case 1:
                    case 10:
                        hhh = -1;
                        break;
                    case 2:
                        hhh = 2;
                        break;
                    default:
                        hhh = 0;
                }

                if (hhh != 0) {
                    sl = sl + 1;
                    // Goods must match both item sub-id and barcode. A line with no matching goods
                    // changes no stock but is still marked audited below.
                    mGoodsList = goodsDao.queryBuilder().where(
                            GoodsDao.Properties.Item_subid.eq(scanInfo.getItem_subid()),
                            GoodsDao.Properties.Barcode.eq(scanInfo.getBarcode())).list();

                    if (mGoodsList.size() > 0) {
                        for (Object item : mGoodsList) {
                            Goods goods = (Goods) item;
                            ssl = 0;
                            // In a stock-take, the first counted line after a reset replaces
                            // stock; later lines add to it. For example, with stock 50 and flag 0,
                            // counts of 3 then 2 give 3 and then 5.
                            if (hhh == 2) {
                                if (goods.getFlag() == 0) {
                                    ssl = scanInfo.getQty();
                                } else {
                                    ssl = goods.getStock_qty() + scanInfo.getQty();
                                }

                                goods.setFlag(1);
                            } else {
                                // A null stock counts as 0. For example, stock 10 with a type 1
                                // line of qty 4 gives 10 + (-1 × 4) = 6.
                                Double stockQty = goods.getStock_qty();
                                if (stockQty == null) stockQty = 0D;
                                ssl = stockQty + hhh * scanInfo.getQty();
                            }
                            goods.setStock_qty(ssl);
                            goodsDao.insertOrReplace(goods);
                        }
                    }
                }
                // Every visited line is marked audited, including lines of unknown type. A repeat
                // audit therefore skips them.
                scanInfo.setInsertStatus(1);
            }

            // Audited status must be saved before the list is cleared, because the cleared list is
            // the only in-memory copy.
            scanInfoDao.insertOrReplaceInTx(scanInfos);

            scanInfos.clear();

            // 直接显示结案结果
            showToast("审核成功");
            Bundle bundle2 = new Bundle();
            bundle2.putString("sheet_no", masterScanInfo.getBill_no());
            bundle2.putInt("querytype", 0);
            // The bill detail opens before finish(), so this screen leaves as soon as the audit
            // completes.
            openActivityForResult(QueryBillActivity.class, bundle2, 7002);

            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key code is handed to ScanConnect before the shortcuts run. super.onKeyDown is
        // always called afterwards, so default key handling still happens.
        ScanConnect.receive(keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU: {
                Bundle bundle = new Bundle();
                bundle.putString("sheet_no", masterScanInfo.getBill_no());
                bundle.putInt("querytype", 0);
                openActivityForResult(QueryBillActivity.class, bundle, 7002);
                break;
            }
            case KeyEvent.KEYCODE_F1:
                searchGoods();
                break;
            case KeyEvent.KEYCODE_F3:
                auditScanInfos();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scanner is stopped and dropped while paused. onResume recreates it only when the
        // field is null, so the first resume after onCreate keeps the instance created there.
        if (scanEvent != null) {
            scanEvent.scan_stop();
            scanEvent = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scanEvent == null) {
            scanEvent = new ScanEvent(this, scanHandler, 11);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (daoSession != null) {
            // Clears the session's cached entities. Pending scan messages are removed so none
            // reaches the handler after destruction.
            daoSession.clear();
        }
        scanHandler.removeCallbacksAndMessages(null);
        if (scanEvent != null) {
            scanEvent.scan_stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001: {
                    // 扫码结果交给扫描处理器
                    Bundle extras = data.getExtras();
                    // Wraps the camera result as a what == 11 message so it follows the same path
                    // as a hardware scan.
                    Message message = new Message();
                    message.what = 11;
                    message.obj = extras.getString("result");
                    scanHandler.sendMessage(message);
                    break;
                }
                case 2004:
                    // Each returned goods is shown and then saved as its own line. The picker's
                    // quantity replaces the 1 that showGoods set, before saveScanInfo reads the
                    // field.
                    for (Goods goods : data.<Goods>getParcelableArrayListExtra("list")) {
                        showGoods(goods);
                        qtyEdit.setText(String.valueOf(goods.getQty()));
                        saveScanInfo(keepBarcodeAfterSave);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
