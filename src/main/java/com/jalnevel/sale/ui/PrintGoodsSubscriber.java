/*
 * Serves barcode lookups for both print screens. query either starts a back office GoodsQueryTask
 * or queries the local goods table and posts the result itself, so both paths end in the same
 * "SQL_GOODS_CODE" event. onEvent copies the first match and gives it to the registering screen's
 * showGoods, then shows errors as toasts.
 */
package com.jalnevel.sale.ui;

import android.os.Parcel;

import com.jalnevel.sale.base.BaseActivity;
import com.jalnevel.sale.bean.Goods;
import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.dao.GoodsDao;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.event.SaleEventListener;
import com.jalnevel.sale.task.GoodsQueryTask;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/** Hands the goods found for a print screen's barcode (null when none) to PrintActivity or PrintActivity3. */
class PrintGoodsSubscriber extends SaleEventListener {

    /**
     * Only PrintActivity and PrintActivity3 register this subscriber, so onEvent casts to one of
     * them.
     */
    final BaseActivity activity;

    PrintGoodsSubscriber(BaseActivity activity) {
        this.activity = activity;
    }

    /** Looks the code up in the back office when reading from it is on, else locally; answered as Result "SQL_GOODS_CODE". */
    static void query(BaseActivity activity, String code) {
        if (activity.readDbEnabled) {
            // The query and its result event come from the task; this method returns at once.
            new GoodsQueryTask(BaseApplication.getInstance().getConnection(), code, "", "", "", activity.queryFields, 2, 0).execute();
            return;
        }
        Result result = new Result();
        result.setCode("SQL_GOODS_CODE");
        // Local lookup: a goods matches when its barcode or its item_subid equals the code.
        result.setGoodses(activity.daoSession.getGoodsDao().queryBuilder()
                .whereOr(GoodsDao.Properties.Barcode.eq(code), GoodsDao.Properties.Item_subid.eq(code)).list());
        EventBus.post(result);
    }

    @Subscribe
    public void onEvent(Result result) {
        if ("SQL_SUCCESS".equals(result.getCode())) {
            // PrintResultSubscriber keeps the connection but leaves connectDatabase's progress up
            activity.dismissLoading();
        } else if ("SQL_GOODS_CODE".equals(result.getCode())) {
            List<Goods> list = result.getGoodses();
            Goods goods = null;
            // Only the first match is used; an empty list leaves goods null, which showGoods
            // reports as not found.
            if (!list.isEmpty()) {
                // a copy: the screen writes the typed quantity and price into it, not into the session's goods
                Parcel copy = Parcel.obtain();
                list.get(0).writeToParcel(copy, 0);
                // Rewinds the parcel so createFromParcel reads from the start of what was just
                // written.
                copy.setDataPosition(0);
                goods = Goods.CREATOR.createFromParcel(copy);
                copy.recycle();
            }
            // Any activity other than PrintActivity is treated as PrintActivity3.
            if (activity instanceof PrintActivity) {
                ((PrintActivity) activity).showGoods(goods);
            } else {
                ((PrintActivity3) activity).showGoods(goods);
            }
        }
    }

    @Subscribe
    public void onEvent(String msg) {
        // Any string event ends the loading and is shown as a toast.
        activity.dismissLoading();
        activity.showToast(msg);
    }
}
