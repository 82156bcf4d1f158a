/*
 * Serves a fixed set of fragments to a ViewPager. FragmentPagerAdapter asks getItem only when the
 * manager has no fragment for that page yet; the count comes from the list, and titles come from
 * the array by the same index.
 */
package com.jalnevel.sale.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** The pages of a ViewPager, in list order, with their titles. */
public class FragmentListAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> pages;
    private final String[] titles;

    public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> pages, String[] titles) {
        super(fm);
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as there are pages, or this throws.
        return titles[position];
    }
}
