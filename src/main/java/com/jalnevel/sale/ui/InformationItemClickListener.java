/*
 * Opens GoodsDetailActivity for the tapped row, passing that goods from the activity's items list.
 */
package com.jalnevel.sale.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/** A tapped goods opens its details. */
class InformationItemClickListener implements AdapterView.OnItemClickListener {

    final InformationActivity activity;

    InformationItemClickListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The goods goes as a Parcelable under the key "product".
        bundle.putParcelable("product", activity.items.get(position));
        activity.openActivityWithExtras(GoodsDetailActivity.class, bundle);
    }
}
