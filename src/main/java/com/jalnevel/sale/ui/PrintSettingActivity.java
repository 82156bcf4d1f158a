/*
 * Loads the print settings from prefs into views and fields, and save writes them all back.
 * Checkbox, mode and switch flags are stored from this activity's boolean fields, not from the
 * views, so those fields must follow the views. The listeners are attached before the stored state
 * is applied. testPrint saves first, then prints a fixed sample through BluetoothHelper with this
 * activity as its PrintListener.
 */
package com.jalnevel.sale.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.util.BluetoothHelper;
import com.zcw.togglebutton.ToggleButton;

/**
 * PrintActivity's print settings (F2), read by BluetoothHelper.print and the bill print: printer
 * type, language, label height, bill header and footer, the content options with the code mode
 * (shown by the switch). 保存 keeps them; 测试打印 keeps them and prints a test label.
 */
public class PrintSettingActivity extends BaseActivity implements BluetoothHelper.PrintListener {

    boolean firstOptionChecked;
    boolean secondOptionChecked;
    boolean thirdOptionChecked;
    boolean fourthOptionChecked;
    boolean fifthOptionChecked;
    boolean primaryModeChecked;
    boolean secondaryModeChecked;
    boolean toggleOn;
    /**
     * Options shown or hidden according to the switch.
     */
    View toggleOptionsView;
    TextView printerTypeText;
    TextView languageText;
    private EditText heightInput;
    private EditText headerInput;
    private EditText footerInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_setting);
        setTitleText(getString(R.string.print_setting));
        setRightText("保存");
        printerTypeText = (TextView) findViewById(R.id.tv_printer_type);
        languageText = (TextView) findViewById(R.id.tv_language);
        heightInput = (EditText) findViewById(R.id.et_print_height);
        headerInput = (EditText) findViewById(R.id.et_print_header);
        footerInput = (EditText) findViewById(R.id.et_print_footer);
        toggleOptionsView = findViewById(R.id.ll_print_options);

        // With nothing stored, the first entry of each choice array is shown.
        printerTypeText.setText(prefs.getString("SP_PRINT_TYPE", getResources().getStringArray(R.array.select_printer_type)[0]));
        languageText.setText(prefs.getString("SP_PRINT_LANGUAGE", getResources().getStringArray(R.array.select_language_print)[0]));
        // 30 is the height when none is stored; testPrint reads it with the same default.
        heightInput.setText(String.valueOf(prefs.getInt("SP_PRINT_HIGHT", 30)));
        headerInput.setText(prefs.getString("SP_PRINT_HEADER"));
        footerInput.setText(prefs.getString("SP_PRINT_FOOTER"));
        printerTypeText.setOnClickListener(new PrinterTypeClickListener(this));
        languageText.setOnClickListener(new LanguageSelectClickListener(this));

        // ids[i] pairs with listeners[i], with the key SP_PRINT_OPTION(i+1) and with the default
        // BluetoothHelper.OPTIONS[i]; for example, i=0 uses cb_option1 and SP_PRINT_OPTION1.
        int[] ids = {R.id.cb_option1, R.id.cb_option2, R.id.cb_option3, R.id.cb_option4, R.id.cb_option5};
        CompoundButton.OnCheckedChangeListener[] listeners = {new PrintSettingQListener(this), new PrintSettingRListener(this),
                new PrintSettingSListener(this), new PrintSettingTListener(this), new PrintSettingUListener(this)};
        for (int i = 0; i < ids.length; i++) {
            CheckBox box = (CheckBox) findViewById(ids[i]);
            // Attached before setChecked, so a change made by loading the stored value reaches the
            // listener.
            box.setOnCheckedChangeListener(listeners[i]);
            box.setChecked(prefs.getBoolean("SP_PRINT_OPTION" + (i + 1), BluetoothHelper.OPTIONS[i]));
        }
        RadioButton mode1 = (RadioButton) findViewById(R.id.rb_mode1);
        RadioButton mode2 = (RadioButton) findViewById(R.id.rb_mode2);
        mode1.setOnCheckedChangeListener(new PrintSettingWXListener(this));
        mode2.setOnCheckedChangeListener(new PrintSettingXWListener(this));
        (prefs.getBoolean("SP_PRINT_MODE", false) ? mode2 : mode1).setChecked(true);

        ToggleButton toggle = (ToggleButton) findViewById(R.id.tb_print_option);
        PrintSettingToggleListener toggleListener = new PrintSettingToggleListener(this);
        toggle.setOnToggleChanged(toggleListener);
        // setToggleOn/Off do not report: show the options through the listener
        toggleListener.onToggle(prefs.getBoolean("TB_PRINT_NUMBER", false));
        // Only the on state is pushed to the switch; toggleOn was just set from the stored value.
        if (toggleOn) {
            toggle.setToggleOn();
        }
        findViewById(R.id.btn_test).setOnClickListener(new PrintSettingClickListener(this));
    }

    @Override
    public void onSubmit(View view) {
        // Saves, then confirms with a toast.
        save();
        showToast(R.string.save_successfully);
    }

    private void save() {
        prefs.putString("SP_PRINT_TYPE", printerTypeText.getText().toString());
        prefs.putString("SP_PRINT_LANGUAGE", languageText.getText().toString());
        // Truncated after parsing: "30.7" saves 30, and a non-number saves 0.
        prefs.putInt("SP_PRINT_HIGHT", (int) PrintActivity.number(heightInput));
        prefs.putString("SP_PRINT_HEADER", headerInput.getText().toString());
        prefs.putString("SP_PRINT_FOOTER", footerInput.getText().toString());
        // Same order as ids in onCreate, so option i goes back to SP_PRINT_OPTION(i+1).
        boolean[] options = {firstOptionChecked, secondOptionChecked, thirdOptionChecked, fourthOptionChecked, fifthOptionChecked};
        for (int i = 0; i < options.length; i++) {
            prefs.putBoolean("SP_PRINT_OPTION" + (i + 1), options[i]);
        }
        prefs.putBoolean("SP_PRINT_MODE", secondaryModeChecked);
        prefs.putBoolean("TB_PRINT_NUMBER", toggleOn);
    }

    /** Prints a sample label with the settings shown, on the connected printer. */
    void testPrint() {
        // Saves first, so the print uses what is on screen; the height is read back from prefs and
        // the width is fixed at 50.
        save();
        if (BluetoothHelper.isConnected(null)) {
            // This activity is both context and PrintListener, so the sample from getPrintGoods is
            // printed and the result is toasted.
            BluetoothHelper.print(50, prefs.getInt("SP_PRINT_HIGHT", 30), this, this);
        } else {
            showToast(R.string.noconnect);
        }
    }

    @Override
    public Goods getPrintGoods() {
        // Fixed sample goods with quantity 1 and price 1.0, built anew for each call.
        Goods goods = new Goods();
        goods.setGoodsname("测试商品");
        goods.setBarcode("6900000000001");
        goods.setInprice(1.0);
        goods.setQty(1.0);
        goods.setSpec("500ml");
        return goods;
    }

    @Override
    public void onPrintResult(boolean ok, String msg) {
        // The message is shown whether or not the print worked.
        showToast(msg);
    }
}
