// Stand-in for the export library's tab strip (com.jalnevel.hy.export.widget), which is not served
// here: the served com.astuetz.PagerSlidingTabStrip under this name.
package com.jalnevel.hy.export.widget;

import android.content.Context;
import android.util.AttributeSet;

public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
