/*
 * Shows the main_menu string array as a simple list, registers itself with the application on
 * attach, and reports item clicks to its host activity by position.
 */
package com.jalnevel.sale.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.ui.BaseApplication;

/**
 * The side menu of the main screen (string-array main_menu). A click is handed to the host
 * activity, which implements {@link OnMenuSelectedListener}.
 */
public class MainMenuListFragment extends ListFragment {

    public interface OnMenuSelectedListener {
        void onMenuItemSelected(int position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs on every attach, so after a recreation the application holds the newest instance.
        BaseApplication.getInstance().setMainMenuFragment(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Positions reported by clicks are indexes into this array, so reordering main_menu
        // changes what each position means to the host.
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.main_menu)));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((OnMenuSelectedListener) getActivity()).onMenuItemSelected(position);
    }
}
