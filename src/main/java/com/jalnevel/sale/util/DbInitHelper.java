package com.jalnevel.sale.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.dao.DaoMaster;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DbInitHelper {

    /** Hides the soft keyboard of the view that has the focus in the given activity. */
    public static void hideSoftInput(Context context) {
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Makes sure every local table exists.
     *
     * @param ifNotExists create only the tables that are missing
     * @param flag passed by the callers; existing tables and their rows are kept either way
     */
    public static void initTables(SQLiteDatabase db, boolean ifNotExists, boolean flag) {
        DaoMaster.createAllTables(db, ifNotExists);
    }

    /** The app's versionCode, or 0 when it cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The goods keyed by item number and barcode, in list order. */
    public static Map<String, Goods> toGoodsMap(ArrayList<Goods> list) {
        Map<String, Goods> map = new LinkedHashMap<>();
        for (Goods goods : list) {
            map.put(goods.getItem_subid() + "_" + goods.getBarcode(), goods);
        }
        return map;
    }

    public static ArrayList<Goods> toGoodsList(Map<String, Goods> map) {
        return new ArrayList<>(map.values());
    }
}
