/*
 * One object serves as both the button listener and the confirm dialog's callback, so the click
 * only asks and onSure does the deletion.
 */
package com.jalnevel.sale.ui;

import android.view.View;

import com.jalnevel.sale.widget.DialogHelper;

/** Deletes the listed goods from the local table once the user confirms. */
class GoodsQueryDeleteClickListener implements View.OnClickListener, DialogHelper.SureCallback {

    final GoodsQueryActivity activity;

    GoodsQueryDeleteClickListener(GoodsQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.showConfirmDialog(activity.getContext(), "严重警告!!!!", "确定要删除列表中的商品吗？", this);
    }

    @Override
    public void onSure() {
        // Only the goods currently listed in items are deleted, in one transaction, and then the
        // list and adapter are emptied to match.
        activity.daoSession.getGoodsDao().deleteInTx(activity.items);
        activity.items.clear();
        activity.adapter.notifyDataSetChanged();
        activity.showToast("删除成功");
    }
}
