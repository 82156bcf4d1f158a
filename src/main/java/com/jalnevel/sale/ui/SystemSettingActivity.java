/*
 * Edits app settings: six switches mirror inherited flags such as writeDbEnabled and
 * readDbEnabled, and text fields hold values kept in prefs. loadSettings copies the flags and
 * stored strings into the views, and toggle, key and focus listeners act on them. onSubmit writes
 * every flag and the trimmed texts of remark1 to remark4 and customerEdit back to prefs, then
 * resets the branch held by BaseApplication. Results delivered to onActivityResult fill one field
 * per request code. The center key saves, the menu key flips whichever of four toggles has focus,
 * and F1 moves focus to the first remark field.
 */
package com.jalnevel.sale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.app.AppConfig;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.bean.Branch;
import com.jalnevel.sale.bean.Supcust;
import com.jalnevel.sale.bean.User;
import com.zcw.togglebutton.ToggleButton;

public class SystemSettingActivity extends BaseActivity {
	
    private ToggleButton writeDbToggle;
    private ToggleButton readDbToggle;
    private ToggleButton lotManagerToggle;
    private ToggleButton repeatBarcodeToggle;
    private ToggleButton unknownGoodsToggle;
    private ToggleButton changePriceToggle;
    
	TextView lotManagerLabel;
	TextView repeatBarcodeLabel;
	TextView unknownGoodsLabel;
	TextView changePriceLabel;
    EditText remark1Edit;
    EditText remark2Edit;
    EditText customerEdit;
    EditText remark3Edit;
	private EditText remark4Edit;
	EditText branchEdit;
	private TextView infoTipsView;
	private Button clearButton;
	private Button saveButton;
	private TextView branchLabel;
	private TextView remark1Label;
	private TextView remark2Label;
	private TextView customerLabel;
	private TextView remark3Label;
    
	/**
	 * Set when request 7002 returns RESULT_OK; onBackClick then reports RESULT_OK to the caller.
	 */
	public boolean resultChanged = false;

	/**
	 * Set on the first center-key down in handleEnterKey and cleared on any other action of that
	 * key, so auto-repeated downs do not save again.
	 */
	boolean keyHandled = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_setting);
		setTitleText(getString(R.string.system_setting));
		
		findViews();
        loadSettings();
        bindListeners();
        
        // Focus is requested only after loadSettings, which begins with clearFocusAll and would
        // otherwise undo it.
        remark1Edit.requestFocus();
	}

	/**
	 * Fills the views from the inherited flags and from the same prefs keys that onSubmit writes,
	 * so saved values reappear the next time the screen opens.
	 */
	private void loadSettings() {
		clearFocusAll();
		if (writeDbEnabled) {
    		writeDbToggle.setToggleOn();
    	} else {
    		writeDbToggle.setToggleOff();
    	}
		if (readDbEnabled) {
			readDbToggle.setToggleOn();
		} else {
			readDbToggle.setToggleOff();
		}
		if (lotManagerEnabled) {
			lotManagerToggle.setToggleOn();
		} else {
			lotManagerToggle.setToggleOff();
		}
		if (repeatBarcodeEnabled) {
			repeatBarcodeToggle.setToggleOn();
		} else {
			repeatBarcodeToggle.setToggleOff();
		}
		if (unknownGoodsEnabled) {
			unknownGoodsToggle.setToggleOn();
		} else {
			unknownGoodsToggle.setToggleOff();
		}
		if (changePriceEnabled) {
			changePriceToggle.setToggleOn();
		} else {
			changePriceToggle.setToggleOff();
		}
		remark1Edit.setText(prefs.getString("SP_branch"));
		remark2Edit.setText(prefs.getString("SP_supply"));
		remark3Edit.setText(prefs.getString("SP_user"));
		remark4Edit.setText(prefs.getString("SP_REMARK4"));
		customerEdit.setText(prefs.getString("SP_costomer"));
	}

	private void bindListeners() {
		writeDbToggle.setOnToggleChanged(new WriteDbToggleListener(this));
		readDbToggle.setOnToggleChanged(new ReadDbToggleListener(this));
		lotManagerToggle.setOnToggleChanged(new LotManagerToggleListener(this));
		repeatBarcodeToggle.setOnToggleChanged(new RepeatBarcodeToggleListener(this));
		unknownGoodsToggle.setOnToggleChanged(new UnknownGoodsToggleListener(this));
		changePriceToggle.setOnToggleChanged(new ChangePriceToggleListener(this));

		lotManagerToggle.setOnFocusChangeListener(new LotManagerFocusListener(this));
		repeatBarcodeToggle.setOnFocusChangeListener(new RepeatBarcodeFocusListener(this));
		unknownGoodsToggle.setOnFocusChangeListener(new UnknownGoodsFocusListener(this));
		changePriceToggle.setOnFocusChangeListener(new ChangePriceFocusListener(this));
		
		saveButton.setOnClickListener(new SettingSaveClickListener(this));
		clearButton.setOnClickListener(new ClearClickListener(this));
		branchLabel.setOnClickListener(new BranchLabelClickListener(this));
		remark1Label.setOnClickListener(new Remark1LabelClickListener(this));
		remark2Label.setOnClickListener(new Remark2LabelClickListener(this));
		customerLabel.setOnClickListener(new CustomerLabelClickListener(this));
		remark3Label.setOnClickListener(new Remark3LabelClickListener(this));
		
		branchEdit.setOnKeyListener(new BranchKeyListener(this));
		remark1Edit.setOnKeyListener(new Remark1KeyListener(this));
		customerEdit.setOnKeyListener(new CustomerKeyListener(this));
		remark2Edit.setOnKeyListener(new Remark2KeyListener(this));
		remark3Edit.setOnKeyListener(new Remark3KeyListener(this));
		lotManagerToggle.setOnKeyListener(new LotManagerKeyListener(this));
		repeatBarcodeToggle.setOnKeyListener(new RepeatBarcodeKeyListener(this));
		unknownGoodsToggle.setOnKeyListener(new UnknownGoodsKeyListener(this));
		changePriceToggle.setOnKeyListener(new ChangePriceKeyListener(this));
	}
	
	// Submits once per press of the center key; a repeated down event is swallowed until the key is released
	boolean handleEnterKey(View view, int keyCode, KeyEvent event) {
		// Traced results: with enterKeyEnabled off, or for any other key, it returns false so
		// normal handling continues. The first center-key down submits and returns false, a
		// repeated down returns true, and the key-up returns true after clearing keyHandled.
		boolean isConsume = true;
		int action = event.getAction();
		if(AppConfig.enterKeyEnabled){
			if(KeyEvent.KEYCODE_DPAD_CENTER == keyCode){
				if(action == KeyEvent.ACTION_DOWN){
					if(keyHandled){
						return true;
					}
					keyHandled = true;
					onSubmit(null);
					isConsume = false;
				}else{
					keyHandled = false;
				}
			}else{
				isConsume = false;
			}
		}else{
			isConsume = false;
		}
		return isConsume;
	}

	private void findViews() {

		writeDbToggle = (ToggleButton) findViewById(R.id.tb_write_db);
		readDbToggle = (ToggleButton) findViewById(R.id.tb_read_db);
		lotManagerToggle = (ToggleButton) findViewById(R.id.tb_LotManager);
		repeatBarcodeToggle = (ToggleButton) findViewById(R.id.tb_RepeatBarcode);
		unknownGoodsToggle = (ToggleButton) findViewById(R.id.tb_UnkownGoods);
		changePriceToggle = (ToggleButton) findViewById(R.id.tb_ChangePrice);
		
		lotManagerLabel = (TextView) findViewById(R.id.tv_LotManager);
		repeatBarcodeLabel = (TextView) findViewById(R.id.tv_RepeatBarcode);
		unknownGoodsLabel = (TextView) findViewById(R.id.tv_UnkownGoods);
		changePriceLabel = (TextView) findViewById(R.id.tv_ChangePrice);
		
		remark1Edit = (EditText) findViewById(R.id.et_remark1);
		remark2Edit = (EditText) findViewById(R.id.et_remark2);
		remark3Edit = (EditText) findViewById(R.id.et_remark3);
		remark4Edit = (EditText) findViewById(R.id.et_remark4);
		customerEdit = (EditText) findViewById(R.id.et_customer);
		branchEdit = (EditText) findViewById(R.id.et_branch);
		branchLabel = (TextView) findViewById(R.id.tv_branch);
		remark1Label = (TextView) findViewById(R.id.tv_remark1);
		remark2Label = (TextView) findViewById(R.id.tv_remark2);
		customerLabel = (TextView) findViewById(R.id.tv_customer);
		remark3Label = (TextView) findViewById(R.id.tv_remark3);
		
		infoTipsView = (TextView) findViewById(R.id.tv_infotips);
		infoTipsView.setVisibility(View.VISIBLE);
		infoTipsView.setText("F1录入F2选择M开关");
		clearButton = (Button) findViewById(R.id.btn_clear);
		saveButton = (Button) findViewById(R.id.btn_save);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The center key saves here as well, and the event still goes on to super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			onSubmit(null);
			break;
		// Each focused toggle is flipped together with its flag; the flag is persisted only on the
		// next save.
		case KeyEvent.KEYCODE_MENU:
			if(lotManagerToggle.isFocused()){
				if(lotManagerEnabled){
					lotManagerToggle.setToggleOff();
					lotManagerEnabled = false;
				}else{
					lotManagerToggle.setToggleOn();
					lotManagerEnabled = true;
				}
			}
			if(repeatBarcodeToggle.isFocused()){
				if(repeatBarcodeEnabled){
					repeatBarcodeToggle.setToggleOff();
					repeatBarcodeEnabled = false;
				}else{
					repeatBarcodeToggle.setToggleOn();
					repeatBarcodeEnabled = true;
				}
			}
			if(unknownGoodsToggle.isFocused()){
				if(unknownGoodsEnabled){
					unknownGoodsToggle.setToggleOff();
					unknownGoodsEnabled = false;
				}else{
					unknownGoodsToggle.setToggleOn();
					unknownGoodsEnabled = true;
				}
			}
			if(changePriceToggle.isFocused()){
				if(changePriceEnabled){
					changePriceToggle.setToggleOff();
					changePriceEnabled = false;
				}else{
					changePriceToggle.setToggleOn();
					changePriceEnabled = true;
				}
			}
			break;
		case KeyEvent.KEYCODE_F1:
			remark1Edit.requestFocus();
			break;
		}
		// Every key, including those handled above, is passed to the superclass, and its result is
		// returned.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSubmit(View v) {
		prefs.putBoolean("SP_IS_WRITE_DB", writeDbEnabled);
		prefs.putBoolean("SP_IS_READ_DB", readDbEnabled);
		prefs.putBoolean("SP_IS_Lot_Manager", lotManagerEnabled);
		prefs.putBoolean("SP_IS_Repeat_Barcode", repeatBarcodeEnabled);
		prefs.putBoolean("SP_IS_Unkown_Goods", unknownGoodsEnabled);
		prefs.putBoolean("SP_IS_Change_Price", changePriceEnabled);
		prefs.putString("SP_branch", remark1Edit.getText().toString().trim());
		prefs.putString("SP_supply", remark2Edit.getText().toString().trim());
		prefs.putString("SP_user", remark3Edit.getText().toString().trim());
		prefs.putString("SP_REMARK4", remark4Edit.getText().toString().trim());
		prefs.putString("SP_costomer", customerEdit.getText().toString().trim());
		// The cast makes the call resolve to the setBranch that takes a Branch.
		BaseApplication.getInstance().setBranch((Branch) null);

        showToast(R.string.save_successfully);
	}

	@Override
	public void onBackClick() {
		// RESULT_OK is set only after request 7002 has returned OK; otherwise the activity
		// finishes without setting a result.
		if (resultChanged) {
			setResult(RESULT_OK, null);
		}
		finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code fills one field. 2001 puts a branch number in branchEdit, 20010 puts
		// one in remark1Edit, 2002 and 2005 put a Supcust number in remark2Edit and customerEdit,
		// and 2003 puts a user number in remark3Edit. data must carry the matching extra.
		if(resultCode == RESULT_OK){
			if(requestCode == 2001){
				Branch branch = data.getParcelableExtra("branch");
				branchEdit.setText(branch.getBranch_no());
			}
			if(requestCode == 20010){
				Branch branch = data.getParcelableExtra("branch");
				remark1Edit.setText(branch.getBranch_no());
			}
			if(requestCode == 2002){
				Supcust supcust = data.getParcelableExtra("supcust");
				remark2Edit.setText(supcust.getSupcust_no());
			}
			if(requestCode == 2005){
				Supcust supcust = data.getParcelableExtra("supcust");
				customerEdit.setText(supcust.getSupcust_no());
			}
			if(requestCode == 2003){
				User user = data.getParcelableExtra("user");
				remark3Edit.setText(user.getUser_no());
			}
			if(requestCode == 7002){	
				resultChanged = true;
			}
		}
	}
}
