/*
 * Reads optype and title from the launching intent and fills the header fields from saved
 * preferences, with application-wide fallbacks. Three pickers can then overwrite those fields
 * through request codes 2001, 2002 and 2006. On submit, each field is trimmed into a
 * t_OBMJD_scaninfo, which is forwarded with the title and the hasBillData flag. hasBillData starts
 * as "N" and becomes "Y" only after a source bill is picked.
 */
package com.jalnevel.sale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.bean.Branch;
import com.jalnevel.sale.bean.Supcust;
import com.jalnevel.sale.bean.t_OBMJD_scaninfo;
import com.jalnevel.sale.event.EventHelper;

/**
 * The bill header MainActivity opens for 入库 (optype 0), 出库 (1) and 盘点 (2): bill number, branch,
 * supplier or customer, operator and 业务员, prefilled from the system settings; the labels open
 * the pickers, and 开始扫描 opens ScanActivity2 with the master record.
 */
public class ScanActivity extends BaseActivity {

    /**
     * 0 when the intent carries no optype. Only the value 1 counts as customer-side.
     */
    int optype;
    String title;
    /**
     * String flag passed unchanged in the submit bundle. Nothing shown sets it back to "N" once a
     * source bill is chosen.
     */
    String hasBillData = "N";
    EditText billNoEdit;
    EditText branchEdit;
    EditText supcustEdit;
    EditText userEdit;
    EditText remark4Edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        optype = getIntent().getIntExtra("optype", 0);
        title = getIntent().getStringExtra("title");
        setTitleText(title);

        billNoEdit = (EditText) findViewById(R.id.et_bill_no);
        branchEdit = (EditText) findViewById(R.id.et_branch);
        supcustEdit = (EditText) findViewById(R.id.et_supcust);
        userEdit = (EditText) findViewById(R.id.et_user);
        remark4Edit = (EditText) findViewById(R.id.et_remark4);

        // A fresh timestamp is the bill number until a picked source bill replaces it.
        billNoEdit.setText(EventHelper.getTimestamp());
        // The saved branch wins, and an empty pref falls back to the application's current branch
        // number. isEmpty is called on the result, so getString must not return null here; the
        // same holds for SP_user.
        String branch = prefs.getString("SP_branch");
        branchEdit.setText(branch.isEmpty() ? BaseApplication.getInstance().getBranch().getBranch_no() : branch);
        // Customer and supplier defaults sit under separate keys, so the optype decides which one
        // prefills the field and which label is shown.
        supcustEdit.setText(prefs.getString(isCustomer() ? "SP_costomer" : "SP_supply"));
        ((TextView) findViewById(R.id.tv_supcust)).setText(isCustomer() ? "客户" : "供应商");
        String user = prefs.getString("SP_user");
        // Same fallback as the branch: the logged-in user's number when no default user is saved.
        userEdit.setText(user.isEmpty() ? BaseApplication.getInstance().getCurrentUser().getUser_no() : user);
        remark4Edit.setText(prefs.getString("SP_REMARK4"));
    }

    /** Issuing (1) is with customers; receiving and stocktake with suppliers. */
    private boolean isCustomer() {
        return optype == 1;
    }

    private Bundle typeBundle() {
        Bundle bundle = new Bundle();
        // C for issuing, S otherwise. Both the supplier/customer picker and the source-bill picker
        // receive it.
        bundle.putString("type", isCustomer() ? "C" : "S");
        return bundle;
    }

    public void onSelectBranch(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirst", false);
        // Request code 2001 brings the picked Branch back to the branch field in onActivityResult.
        openActivityForResult(StorageListActivity.class, bundle, 2001);
    }

    public void onSelectSupcust(View view) {
        openActivityForResult(SupplyCustomerListActivity.class, typeBundle(), 2002);
    }

    public void onSelectBill(View view) {
        openActivityForResult(SourceBillListActivity.class, typeBundle(), 2006);
    }

    @Override
    public void onSubmit(View view) {
        // Each field is trimmed, and an empty field is passed on as an empty string.
        t_OBMJD_scaninfo master = new t_OBMJD_scaninfo();
        master.setType(optype);
        master.setBill_no(billNoEdit.getText().toString().trim());
        master.setbranch(branchEdit.getText().toString().trim());
        master.setsupply(supcustEdit.getText().toString().trim());
        master.setuser(userEdit.getText().toString().trim());
        master.setRemark4(remark4Edit.getText().toString().trim());
        Bundle bundle = new Bundle();
        // masterscaninfo, title and hasBillData are the three extras ScanActivity2 is opened with.
        bundle.putParcelable("masterscaninfo", master);
        bundle.putString("title", title);
        bundle.putString("hasBillData", hasBillData);
        openActivityWithExtras(ScanActivity2.class, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves every field untouched, so a cancelled picker
        // changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 2001) {
            // Only the number is copied from the picked Branch or Supcust into the field.
            branchEdit.setText(((Branch) data.getParcelableExtra("branch")).getBranch_no());
        } else if (requestCode == 2002) {
            supcustEdit.setText(((Supcust) data.getParcelableExtra("supcust")).getSupcust_no());
        } else if (requestCode == 2006) {
            // A picked source bill replaces the timestamp bill number and sets hasBillData to "Y",
            // which the next submit passes on.
            billNoEdit.setText(data.getStringExtra("sheet_no"));
            hasBillData = "Y";
        }
    }
}
