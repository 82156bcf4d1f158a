package com.jalnevel.sale.ui;

import android.view.View;

class ClearListener implements View.OnClickListener {

  final BillListListener owner;

  ClearListener(BillListListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.activity.database.getScanInfoDao();
    owner.activity.billList.clear();
    owner.activity.billAdapter.notifyDataSetChanged();
    owner.activity.scanHelper.reset();
  }
}
