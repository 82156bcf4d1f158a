/*
 * Lets the user add a goods record, or edit one passed in the intent's extras, and checks the form
 * before it is stored through GoodsDao. initViews picks the mode and wires the key listeners, and
 * saveGoods runs validateInputs, which copies the form into the shared goods entity. In add mode
 * the record is then inserted and the form is partly cleared for the next entry. A hardware
 * ScanEvent exists only outside PDA mode; it is stopped in onPause and rebuilt in onResume. Camera
 * scan results are passed on to the handler as message 11.
 */
package com.jalnevel.sale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnevel.kdjl.R;
import com.jalnevel.mylibrary.ScanConnect;
import com.jalnevel.mylibrary.ScanEvent;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.dao.GoodsDao;

import java.util.ArrayList;
import java.util.List;

public class GoodsAddActivity extends BaseActivity implements View.OnClickListener {
	EditText etName;
	EditText etCode;
	EditText etItemNo;

	private EditText etSpec;
	private EditText etSellMoney;
	private EditText etVipMoney;
	private Button btnCode;
	private Button btnClear;
	private Button btnSave;

	private TextView tvInfoTips;
	private EditText etStockLimit;
	private EditText etPurchaseLimit;
	private EditText etRemark;

	private EditText etInputMoney;
	private EditText etUnit;

	private String goodsNameText;
	private String itemNoText;
	private String barcodeText;
	private String specText;
	private String sellMoneyText;
	private String vipMoneyText;
	private String inputMoneyText;

	private GoodsDao goodsDao;
	private Goods goods = new Goods();
	/**
	 * "1" means add and "2" means edit. It is set to "2" only in initViews when the intent carries
	 * extras, and both saveGoods and validateInputs branch on it.
	 */
	private String mode = "1";// 默认增加

	private List<Goods> goodsList = new ArrayList<>();
	private static final int Request_Goods = 1001;
	/**
	 * It receives the camera result from onActivityResult and is also handed to every ScanEvent,
	 * so both scan paths deliver through it.
	 */
	private Handler handler = new GoodsAddHandler(this);
	private int goodsType = 0;
	private ScanEvent scanEvent;
	/**
	 * Every listener instance on every field shares this flag. It is set on the first DPAD-centre
	 * press and cleared on release, so holding the key down saves only once.
	 */
	boolean keyHandled = false;
	private int pendingSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_add);
		initViews();

		// In PDA mode no scanner is made here; initViews shows btnCode for camera scanning
		// instead.
		if (!AppConfig.pdaMode)
			scanEvent = new ScanEvent(this, handler, AppConfig.scanMode);
		goodsDao = daoSession.getGoodsDao();
		etItemNo.requestFocus();
	}

	private void initViews() {
		setTitleText(getString(R.string.main_btn_goods));

		etCode = (EditText) findViewById(R.id.et_code);
		etName = (EditText) findViewById(R.id.et_name);
		etSellMoney = (EditText) findViewById(R.id.et_sell_money);
		etInputMoney = (EditText) findViewById(R.id.et_input_money);
		etVipMoney = (EditText) findViewById(R.id.et_vip_money);
		etSpec = (EditText) findViewById(R.id.et_guige);
		etItemNo = (EditText) findViewById(R.id.et_itemno);
		etStockLimit = (EditText) findViewById(R.id.et_stock_limit);
		etPurchaseLimit = (EditText) findViewById(R.id.et_purchase_limit);
		etRemark = (EditText) findViewById(R.id.et_remark);

		etUnit = (EditText) findViewById(R.id.et_unit);
		btnCode = (Button) findViewById(R.id.btn_code);

		if(AppConfig.pdaMode){
			btnCode.setVisibility(View.VISIBLE);
		}
		Bundle bundle = getIntent().getExtras();
		// Any extras at all switch to edit mode, and the item number is then locked so the
		// duplicate check keeps matching the same record.
		if (bundle != null) {
			findViewById(R.id.btn_cancel).setVisibility(View.GONE);
			etItemNo.setEnabled(false);
			goods = (Goods) bundle.getParcelable("goods");
			fillForm();
			mode = "2";// 修改
		}

		btnClear = (Button) findViewById(R.id.btn_clear);
		btnSave = (Button) findViewById(R.id.btn_save);
		btnClear.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		tvInfoTips = (TextView) findViewById(R.id.tv_infotips);
		tvInfoTips.setVisibility(View.VISIBLE);
		tvInfoTips.setText("F1录入");

		etInputMoney.setOnKeyListener(new DecimalKeyListener());
		etSellMoney.setOnKeyListener(new DecimalKeyListener());
		etVipMoney.setOnKeyListener(new DecimalKeyListener());
		etStockLimit.setOnKeyListener(new DecimalKeyListener());
		etPurchaseLimit.setOnKeyListener(new DecimalKeyListener());
		etItemNo.setOnKeyListener(new EnterKeyListener());
		etCode.setOnKeyListener(new EnterKeyListener());
		etName.setOnKeyListener(new EnterKeyListener());
		etSpec.setOnKeyListener(new EnterKeyListener());
		etUnit.setOnKeyListener(new EnterKeyListener());
		etRemark.setOnKeyListener(new EnterKeyListener());

	}

	private void fillForm() {
		goods.__setDaoSession(daoSession);
		etCode.setText(goods.getBarcode());
		etName.setText(goods.getGoodsname());
		etItemNo.setText(goods.getItem_subid());
		etSpec.setText(goods.getSpec());

		etInputMoney.setText("" + goods.getInprice());
		etVipMoney.setText("" + goods.getOutprice2());
		etSellMoney.setText("" + goods.getOutprice());

		etRemark.setText(goods.getRemark());
		// The limits are shown as whole numbers, so a stored 12.7 appears as 12 and is saved back
		// as 12 unless it is retyped.
		etStockLimit.setText(String.valueOf(goods.getStock_limit_qty()
				.intValue()));
		etPurchaseLimit.setText(String.valueOf(goods.getPurchase_limit_qty()
				.intValue()));
		etUnit.setText(goods.getUnit() == null ? "" : goods.getUnit());
	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		Bundle bnd = new Bundle();
		switch (viewId) {
		case R.id.btn_code:
			Intent intent = new Intent();
			intent.setClass(getContext(), MipcaActivityCapture.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, Request_Goods);
			break;
		case R.id.btn_save:
			saveGoods();
			break;
		case R.id.btn_clear:
			finish();
			break;
		default:
			break;
		}
	}

	public void clearForm() {
		etItemNo.setText("");
		etCode.setText("");
		// Only the item number and barcode are emptied; name, prices, spec and limits stay for the
		// next entry. The new Goods keeps the next insert from reusing the entity just inserted.
		goods = new Goods();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int kc = event.getKeyCode();

		// Every key press goes to ScanConnect before the F1 check, and the event still reaches the
		// default handling through super.
		ScanConnect.receive(keyCode);
		// F1 键：焦点回到货号
		switch (kc) {
		case 131:
			etItemNo.requestFocus();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onZxingScan(View v) {
		Intent intent = new Intent();
		intent.setClass(getContext(), MipcaActivityCapture.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, Request_Goods);
	}

	/**
	 * These values are taken as typed, without trimming, while unit, remark and the two limits are
	 * read and trimmed later inside validateInputs.
	 */
	private void readInputs() {
		goodsNameText = etName.getText().toString();
		itemNoText = etItemNo.getText().toString();
		barcodeText = etCode.getText().toString();
		specText = etSpec.getText().toString();
		sellMoneyText = etSellMoney.getText().toString();
		vipMoneyText = etVipMoney.getText().toString();
		inputMoneyText = etInputMoney.getText().toString();
	}

	public void saveGoods() {
		// A number field holding only a decimal point, or other text that is no number, is
		// refused like the other rules.
		try {
			// insert runs only after validateInputs returns true. A NumberFormatException thrown
			// by its Double.parseDouble calls ends up in the catch below.
			if (mode.equals("1")) {
				if (validateInputs()) {
					pendingSave = 0;
					goodsDao.insert(goods);
					showMessage("新增成功，可以继续新增");
					clearForm();
				}
			} else {
				// 修改
				if (validateInputs()) {
					pendingSave = 0;
				}
			}
		} catch (NumberFormatException e) {
			showMessage("数字格式不正确");
		}
	}

	private boolean validateInputs() {
		readInputs();
		// The checks run in this order: barcode present, no characters in the range below, name
		// present, prices parsed and compared, and finally no duplicate.
		if (!TextUtils.isEmpty(barcodeText)) {
			int len = barcodeText.length();
			char c;
			// 条码中不允许出现汉字
			for (int i = 0; i < len; i++) {
				c = barcodeText.charAt(i);
				// Each char of the barcode is tested against the half-open range [0x4e00, 0x9eaf).
				// A barcode of plain digits and letters passes, and one char inside the range
				// refuses the whole save.
				if (0x4e00 <= c && c < 0x9eaf) {
					showMessage("条码不能包含中文");
					return false;
				}
			}

			if (TextUtils.isEmpty(goodsNameText)) {
				showMessage("商品名称不能为空");
				return false;
			}

			// The entity is written before the price checks, so a refused attempt leaves it partly
			// updated; the next attempt overwrites these fields.
			goods.setProduct_area("");
			goods.setGoodsname(goodsNameText);
			goods.setBarcode(barcodeText);
			goods.setColor_no("");
			goods.setIn_rate((double) 0);
			goods.setItem_subid(itemNoText);
			goods.setItem_id(itemNoText);

			// An empty field counts as 0. With a purchase price of 3 and an empty sale price,
			// outprice becomes 0, and since 3 > 0 the save is refused.
			if (TextUtils.isEmpty(inputMoneyText))
				goods.setInprice((double) 0);
			else
				goods.setInprice(Double.parseDouble(inputMoneyText));

			// The VIP field feeds both outprice2 and vipprice, so the two always hold the same
			// value after a save from this form.
			if (TextUtils.isEmpty(sellMoneyText))
				goods.setOutprice((double) 0);
			else
				goods.setOutprice(Double.parseDouble(sellMoneyText));
			// 优惠价
			if (TextUtils.isEmpty(vipMoneyText))
				goods.setOutprice2((double) 0);
			else
				goods.setOutprice2(Double.parseDouble(vipMoneyText));
			// 会员价
			if (TextUtils.isEmpty(vipMoneyText))
				goods.setVipprice((double) 0);
			else
				goods.setVipprice(Double.parseDouble(vipMoneyText));

			// 进货价不能大于售价
			if (goods.getInprice() > goods.getOutprice()) {
				// Only a purchase price strictly above the sale price is refused: in 5 with out
				// 4.5 fails, while in 5 with out 5 passes.
				showMessage("售价不能小于进价");
				return false;
			}
			// 进货价不能大于优惠价
			if (goods.getInprice() > goods.getOutprice2()) {
				showMessage("优惠价不能小于进价");
				return false;
			}

			goods.setType(goodsType);
			goods.setSale_rate((double) 0);
			goods.setSize_no("");
			goods.setSpec(specText);
			goods.setUnit(etUnit.getText().toString().trim());
			goods.setBranch_no("");
			goods.setStock_qty((double) 0);
			// Stock and quantity are set to 0 and the unit factor to 1 on every validation, in
			// edit mode as well.
			goods.setUnit_factor((double) 1);
			goods.setQty((double) 0);
			String limit = etStockLimit.getText().toString().trim();
			if (TextUtils.isEmpty(limit))
				goods.setStock_limit_qty((double) 0);
			else
				goods.setStock_limit_qty(Double.parseDouble(limit));
			String plimit = etPurchaseLimit.getText().toString().trim();
			if (TextUtils.isEmpty(plimit))
				goods.setPurchase_limit_qty((double) 0);
			else
				goods.setPurchase_limit_qty(Double.parseDouble(plimit));

			goods.setRemark(etRemark.getText().toString().trim());

			if (mode.equals("2")) {
				// 修改

			}

			// 查找条码与货号都相同的已有记录
			List<Goods> goodsList = goodsDao
					.queryBuilder()
					.where(GoodsDao.Properties.Barcode.eq(goods.getBarcode()),
							GoodsDao.Properties.Item_subid.eq(goods.getItem_subid())).limit(1).list();

			// A record counts as a duplicate only when both barcode and item number match. The
			// same barcode with another item number is allowed, and an edited record does not
			// match itself.
			if (goodsList.size() > 0 && !goodsList.get(0).getId().equals(goods.getId())) {
				showMessage("已有相同的货号条码记录，不能新增");
				return false;
			} else {
				// At this point no other stored record shares both barcode and item number.
				return true;
			}

		} else {
			// An empty barcode is refused before any other check runs.
			showMessage("商品条码不能为空");
			return false;
		}
	}

	// 返回
	@Override
	public void finishWithResult() {
		Intent data = new Intent();
		// The result carries an empty intent; RESULT_OK alone is the signal to the caller.
		setResult(RESULT_OK, data);
		closeActivity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK for Request_Goods, data must carry extras holding a "result" string, which
		// is forwarded unchanged as message 11.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case Request_Goods:
				Bundle bundle = data.getExtras();
				Message msg = new Message();
				msg.what = 11;
				msg.obj = bundle.getString("result");
				handler.sendMessage(msg);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Setting the field to null is what makes onResume build a fresh scanner.
		if (scanEvent != null) {
			scanEvent.scan_stop();
			scanEvent = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// the scanner made in onCreate is kept on the first resume
		if (!AppConfig.pdaMode && scanEvent == null)
			scanEvent = new ScanEvent(this, handler, AppConfig.scanMode);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check is needed because onPause has normally already stopped the scanner and
		// cleared the field.
		if (scanEvent != null) {
			scanEvent.scan_stop();
			scanEvent = null;
		}
	}

	private class DecimalKeyListener implements View.OnKeyListener {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean result = true;
			int action = event.getAction();
			// Action 0 is ACTION_DOWN. The first down saves and returns false; repeated downs
			// while the flag is set return true and are consumed.
			if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
				if (action == 0) {
					if (!keyHandled) {
						keyHandled = true;
						saveGoods();
						result = false;
					}
				} else {
					keyHandled = false;
				}
			} else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
				// 向下键补一个小数点
				EditText e = (EditText) v;

				// A dot is added only if none is present, so "12" becomes "12." and "12.5" is left
				// alone. The key is consumed, so focus does not move down.
				if (e.getText().toString().indexOf(".") < 0) {
					e.setText(e.getText().toString() + ".");
					e.setSelection(e.getText().length());
				}
			} else {
				result = false;
			}
			return result;
		}
	}

	private class EnterKeyListener implements View.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean result = true;
			int action = event.getAction();
			if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
				if (action == 0) {
					if (!keyHandled) {
						keyHandled = true;
						saveGoods();
						result = false;
					}
				} else {
					keyHandled = false;
				}
			}else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
				// Unlike the number fields, DPAD-down is not consumed here, so normal focus
				// movement to the next field goes ahead.
				result = false;
			}else {
				result = false;
			}
			return result;
		}
	}

}
