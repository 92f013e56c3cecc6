/*
 * Provides one fixture and static helpers for the tool-box tests. setUp starts a local server,
 * points the service URL property at it and clears static singletons, and tearDown undoes the
 * server and property. waitFor polls a condition while running main-looper work, and the lookup
 * helpers find the list's adapter and views by resource name.
 */
package com.dt.idobox.body;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dt.idobox.download.DownloadService;
import com.dt.idobox.mgr.DownloadPreference;
import com.dt.idobox.noti.INotifiMgr;
import com.dt.idobox.utils.LayoutResIDUtils;
import com.zenvivel.note.account.AccountModel;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import orderservice.OrderServer;

/** The tool-box tests' common set-up: the local server as the tool-box service, fresh singletons. */
class ToolBoxSupport {
    OrderServer server;

    void setUp() throws Exception {
        server = new OrderServer();
        // The property is set before any activity starts, so the code under test reaches this
        // server.
        System.setProperty(AccountModel.SERVICE_URL_SETTING, server.url());
        // The singletons of one test hold its application; the next test gets new ones.
        reset(DownloadService.class, "sDownloadManager");
        reset(DownloadPreference.class, "sInstance");
        reset(INotifiMgr.class, "sContext");
        // This static flag is reset by hand, since it would otherwise outlive the test that set
        // it.
        BoxAdapter.sIsFromBnrClick = false;
    }

    void tearDown() {
        server.stop();
        // Clearing the property keeps later tests from reaching the stopped server.
        System.clearProperty(AccountModel.SERVICE_URL_SETTING);
    }

    private static void reset(Class<?> clazz, String field) throws Exception {
        Field f = clazz.getDeclaredField(field);
        f.setAccessible(true);
        // Only static fields can be cleared this way, because the target object is null. A field
        // that cannot be found throws and fails setUp.
        f.set(null, null);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 polls with 20 ms sleeps, about 10 s plus looper work. Idling the main looper
        // each time lets posted UI updates run, and the final check fails the test if the
        // condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the list as from the desktop icon and waits until the server's list is shown. */
    static IBDListActivity startList(int expectedRows) throws InterruptedException {
        ActivityController<IBDListActivity> controller = Robolectric.buildActivity(IBDListActivity.class, new Intent()).setup();
        IBDListActivity activity = controller.get();
        // The count is of rows, not apps: each row holds up to three apps, so five apps give 2.
        waitFor(() -> boxAdapter(activity).getCount() == expectedRows);
        return activity;
    }

    static BoxAdapter boxAdapter(IBDListActivity activity) {
        ListView list = view(activity, "listview");
        // The cast relies on the list's adapter being a HeaderViewListAdapter, which ListView uses
        // once headers or footers are added. The BoxAdapter is the adapter it wraps.
        return (BoxAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(IBDListActivity activity, String name) {
        return (T) activity.findViewById(LayoutResIDUtils.getIdResIDByName(activity, name));
    }

    static <T extends View> T find(View parent, String name) {
        return parent.findViewById(LayoutResIDUtils.getIdResIDByName(parent.getContext(), name));
    }
}
