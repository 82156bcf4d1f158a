// Stand-in for the export library's TabStyleHelper (com.jalnevel.hy.export.util), which is not
// served here: gives the tab strip the library's look.
package com.jalnevel.hy.export.util;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.jalnevel.hy.export.widget.PagerSlidingTabStrip;

public class TabStyleHelper {

    public static void apply(Context context, PagerSlidingTabStrip tabs, DisplayMetrics dm) {
        tabs.setShouldExpand(true);
        tabs.setDividerColor(Color.TRANSPARENT);
        tabs.setIndicatorColor(Color.parseColor("#1E88E5"));
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
    }
}
