/*
 * A tap returns the branch object at that row of displayBranches as the "branch" extra with
 * RESULT_OK, then closes the screen.
 */
package com.jalnevel.sale.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// Returns the touched branch
class BranchItemClickListener implements AdapterView.OnItemClickListener {

    final StorageListActivity activity;

    BranchItemClickListener(StorageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position must match displayBranches, the list the rows are drawn from, not allBranches.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("branch", activity.displayBranches.get(position)));
        activity.closeActivity();
    }
}
