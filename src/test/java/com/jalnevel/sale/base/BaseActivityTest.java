/*
 * Calls BaseActivity's connectDatabase twice against the local database named mysql and watches
 * the Results posted on the app's EventBus. The first call must succeed with an open connection.
 * The second must be tagged exists and carry the very same connection. Keeper stores each new
 * connection in the application between the calls, as the screens' subscribers do.
 */
package com.jalnevel.sale.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.jalnevel.sale.Await;
import com.jalnevel.sale.bean.Result;
import com.jalnevel.sale.event.EventBus;
import com.jalnevel.sale.event.SaleEventListener;
import com.jalnevel.sale.task.BackOffice;
import com.jalnevel.sale.ui.BaseApplication;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** Keeps the connection as the screens' subscribers do. */
    public static class Keeper extends SaleEventListener {
        final List<Result> results = new ArrayList<>();

        @Subscribe
        public void onEvent(Result result) {
            // A Result tagged exists carries the connection already held. Only other tags replace
            // the stored one.
            if (!"exists".equals(result.getTag().toString())) {
                BaseApplication.getInstance().setConnection(result.getConn());
            }
            results.add(result);
        }
    }

    @Test
    public void connectsWithSavedSettingsThenReusesTheConnection() throws Exception {
        BackOffice.use(BaseApplication.getInstance().getPrefs(), "mysql");
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).create();
        Keeper keeper = new Keeper();
        // Keeper is tied to the activity after create and before start and resume, so it is
        // listening before connectDatabase runs.
        EventBus.register(controller.get(), keeper);
        BaseActivity activity = controller.start().resume().get();

        activity.connectDatabase();
        // The connection is posted from another thread, so the test waits for the first Result
        // instead of reading it at once.
        Await.until(() -> keeper.results.size() == 1);
        Result first = keeper.results.get(0);
        assertEquals("SQL_SUCCESS", first.getCode());
        assertFalse(first.getConn().isClosed());

        activity.connectDatabase();
        Await.until(() -> keeper.results.size() == 2);
        assertEquals("exists", keeper.results.get(1).getTag());
        assertSame(first.getConn(), keeper.results.get(1).getConn());
        // The application's stored connection is closed here so that it does not reach later
        // tests.
        BaseApplication.getInstance().closeConnection();
    }
}
