/*
 * Lists scan records for the text in its search box, either from the local greenDAO table (mode 0)
 * or from the back-office server (mode 1). Local searches fill scanInfos synchronously; server
 * searches start a QueryLocalTask, and its Result comes back through EventBus to DataListener,
 * which replaces the list's contents. The adapter is bound to the scanInfos list itself, so every
 * path changes that list in place and then calls notifyDataSetChanged.
 */
package com.jalnevel.sale.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.jalnevel.kdjl.R;
import com.jalnevel.sale.adapter.BillListAdapter;
import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.bean.ScanInfo;
import com.jalnevel.sale.dao.ScanInfoDao;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.event.SaleEventListener;
import com.jalnevel.sale.task.QueryLocalTask;
import com.jalnevel.sale.ui.BaseApplication;
import com.jalnevel.sale.util.DbInitHelper;
import com.jalnevel.sale.util.PrefsHelper;

import de.greenrobot.dao.query.QueryBuilder;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of scan records found by the search box: mode 1 the back office's (uploaded), mode 0
 * the local ones (not uploaded).
 */
public class ScanInfoListFragment extends Fragment {

    /**
     * Public field with no reads or writes in this class; other classes may use it.
     */
    public int selectedIndex;
    public EditText searchInput;
    /**
     * Shared with BillListAdapter by reference; it must be refilled in place, never replaced by
     * another list.
     */
    public List<ScanInfo> scanInfos = new ArrayList<>();
    private int mode;
    private PrefsHelper config;
    private BillListAdapter adapter;

    /**
     * The system uses this constructor when it recreates the fragment, which leaves mode 0 and
     * config null.
     */
    public ScanInfoListFragment() {
    }

    public ScanInfoListFragment(int mode, PrefsHelper config) {
        this.mode = mode;
        this.config = config;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_info_list, container, false);
        searchInput = (EditText) view.findViewById(R.id.et_search_barcode);
        adapter = new BillListAdapter(getActivity(), scanInfos, mode, config);
        ((ListView) view.findViewById(R.id.lv_scaninfo)).setAdapter(adapter);
        if (mode == 1) {
            // Only mode 1 needs a subscriber, since only server queries answer asynchronously;
            // deliveries go to it only while this activity is resumed.
            EventBus.register(getActivity(), new DataListener());
        }
        search();
        return view;
    }

    public EditText getSearchInput() {
        return searchInput;
    }

    public void search() {
        // Requires onCreateView to have run, because searchInput is set there.
        String input = searchInput.getText().toString().trim();
        scanInfos.clear();
        DbInitHelper.hideSoftInput(getActivity());
        searchInput.clearFocus();
        if (mode == 1) {
            // Wrapped in % so the server matches the text anywhere; an empty box gives "%%", which
            // matches every record. Type -1 means records of any type. The list stays empty until
            // the Result arrives.
            new QueryLocalTask(BaseApplication.getInstance().getConnection(), scanInfos, -1, "%" + input + "%").execute();
        } else {
            QueryBuilder<ScanInfo> qb = BaseApplication.getInstance().getDaoSession().getScanInfoDao().queryBuilder();
            // Without text the query has no condition and lists every local record; with text,
            // like() gets the input without added wildcards, so only exact values match unless the
            // user types % or _ themselves.
            if (!TextUtils.isEmpty(input)) {
                qb.whereOr(ScanInfoDao.Properties.Sheet_no.like(input), ScanInfoDao.Properties.Barcode.like(input),
                        ScanInfoDao.Properties.Item_subid.like(input));
            }
            scanInfos.addAll(qb.list());
        }
        adapter.notifyDataSetChanged();
    }

    class DataListener extends SaleEventListener {
        @Subscribe
        public void onEvent(Result result) {
            // Failed results and other codes are ignored, so after a server error the list stays
            // as cleared by search().
            if ("SQL_DATA".equals(result.getCode()) && result.isSuccess()) {
                scanInfos.clear();
                scanInfos.addAll(result.getScanInfo());
                adapter.notifyDataSetChanged();
            }
        }
    }
}
