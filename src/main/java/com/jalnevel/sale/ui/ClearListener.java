/*
 * Click handler that empties the activity's shared scanInfos list and then calls
 * notifyDataSetChanged, so the adapter redraws the now-empty list.
 */
package com.jalnevel.sale.ui;

import android.view.View;

class ClearListener implements View.OnClickListener {

  final BillListListener owner;

  ClearListener(BillListListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.activity.daoSession.getScanInfoDao();
    owner.activity.scanInfos.clear();
    owner.activity.adapter.notifyDataSetChanged();
  }
}
