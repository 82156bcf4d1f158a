/*
 * Keeps QueryActivity2's title field and right-hand text in step with the selected pager page.
 * Page 0 uses the uploaded title with the export label, and page 1 the unuploaded title with the
 * upload-or-export label. Other pages and both scroll callbacks change nothing.
 */
package com.jalnevel.sale.ui;

import android.support.v4.view.ViewPager;

import com.jalnevel.kdjl.R;

class QueryActivityPageListener implements ViewPager.OnPageChangeListener {
    final QueryActivity2 activity;
    QueryActivityPageListener(QueryActivity2 activity) { this.activity = activity; }
    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        switch (i) {
            case 0:
                activity.title = activity.getString(R.string.uploaded);
                activity.setRightText(activity.getString(R.string.export));
                break;
            case 1:
                activity.title = activity.getString(R.string.unupload);
                activity.setRightText(activity.getString(R.string.uploadorexport));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
