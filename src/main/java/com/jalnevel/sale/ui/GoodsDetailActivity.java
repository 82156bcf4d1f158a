/*
 * Shows a goods record read-only, taken from the "product" extra. bindViews looks up the text
 * views and hides the purchase price when settings or user rights forbid it, and fillViews writes
 * the entity's fields into them. A result for request 2002 replaces the record with the first
 * entry of the returned "product" list, refills the screen and marks it changed. finishWithResult
 * hands the record back under "good" only after such a change.
 */
package com.jalnevel.sale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.bean.Goods;

public class GoodsDetailActivity extends BaseActivity {
	private Goods goods;
	private TextView tvBarcode;
	private TextView tvName;
	private TextView tvCostMoney;
	private TextView tvSellMoney;
	private TextView tvInputMoney;
	private TextView tvVipMoney;
	private TextView tvSpec;
	private TextView tvBrand;
	private TextView tvAddress;
	private TextView tvItemNo;
	private TextView tvDay;
	private TextView tvType;
	private TextView tvUnit;

	private TextView tvSupply;
	private TextView tvCategory;
	private TextView tvColor;
	private TextView tvSize;
	private boolean goodsChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		setTitleText(getString(R.string.goods_detail_title));
		// The intent must carry extras holding a Goods parcelable under "product"; fillViews reads
		// it straight away.
		goods = (Goods) getIntent().getExtras().getParcelable("product");

		bindViews();
		fillViews();

	}

	private void bindViews() {

		tvBarcode = (TextView) findViewById(R.id.tv_code);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvCostMoney = (TextView) findViewById(R.id.tv_cost_money);
		tvSellMoney = (TextView) findViewById(R.id.tv_sell_money);
		tvInputMoney = (TextView) findViewById(R.id.tv_input_money);
		tvVipMoney = (TextView) findViewById(R.id.tv_vip_money);
		tvSpec = (TextView) findViewById(R.id.tv_guige);
		tvBrand = (TextView) findViewById(R.id.tv_brand);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvItemNo = (TextView) findViewById(R.id.tv_itemno);
		tvDay = (TextView) findViewById(R.id.tv_day);
		tvType = (TextView) findViewById(R.id.tv_type);

		tvSupply = (TextView) findViewById(R.id.tv_supply);
		tvUnit = (TextView) findViewById(R.id.tv_unit);
		tvCategory = (TextView) findViewById(R.id.tv_category);
		tvColor = (TextView) findViewById(R.id.tv_color);
		tvSize = (TextView) findViewById(R.id.tv_size);

		// 是否显示进价：开启权限控制时还需用户有查看进价的权限
		boolean showInPrice = BaseApplication.getInstance().getPrefs()
				.getBoolean("SP_PSHOW_INPRICE", true);
		boolean showInPriceRight=true;
		if (BaseApplication.getInstance().getPrefs()
				.getBoolean("SP_USER_RIGHT", false)) {
			showInPriceRight = BaseApplication.getInstance().getPermission().isInPrice_show();
			showInPrice =  showInPrice&&showInPriceRight;
		}
		if(!showInPrice){
			findViewById(R.id.tv_title1).setVisibility(View.GONE);
			tvInputMoney.setVisibility(View.GONE);
		}
	}

	private void fillViews() {
		goods.__setDaoSession(daoSession);
		tvBarcode.setText(goods.getBarcode());
		tvName.setText(goods.getGoodsname());
		tvItemNo.setText(goods.getItem_subid());
		// The cost column shows outprice2 and the VIP column shows vipprice, which the add form
		// fills from the same input.
		tvCostMoney.setText("" + goods.getOutprice2());
		tvSpec.setText(goods.getSpec());

		tvInputMoney.setText("" + goods.getInprice());
		tvVipMoney.setText("" + goods.getVipprice());
		tvSellMoney.setText("" + goods.getOutprice());
		tvAddress.setText(goods.getProduct_area());

		tvSupply.setText(goods.getSupcust_name());
		tvUnit.setText(goods.getUnit());
		tvCategory.setText(goods.getItem_clsname());
		tvSize.setText(goods.getSize_no());
		tvColor.setText(goods.getColor_no());
		// Type 0 and any unlisted value leave the type text as the layout sets it. Sections are
		// only ever made visible here, so after a refill with another type a section shown earlier
		// stays visible.
		switch (goods.getType()) {
		case 1:
			tvType.setText("称重商品");
			break;
		case 2:
			tvType.setText("服装鞋类");
			findViewById(R.id.ll_cloth).setVisibility(View.VISIBLE);
			break;
		case 3:
			tvType.setText("管理批号");
			findViewById(R.id.ll_batch).setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The returned extras must hold a non-empty "product" list; only its first element is
			// used.
			case 2002:
				goods = (Goods) data.getExtras()
						.getParcelableArrayList("product").get(0);
				fillViews();
				goodsChanged = true;
				break;

			default:
				break;
			}
		}
	}



	@Override
	public void finishWithResult() {
		// Without a change no result is set, so the caller receives whatever result is already in
		// place.
		if (goodsChanged) {
			Intent data = new Intent();
			data.putExtra("good", goods);

			setResult(RESULT_OK, data);
		}
		closeActivity();
	}
}
