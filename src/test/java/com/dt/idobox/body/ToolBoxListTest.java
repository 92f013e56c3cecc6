/*
 * Tests the tool-box list activity against the local server. It covers which apps land in which
 * cells and in what order, the banner pager with its dots and link handling, the bottom tabs,
 * receiver registration across restarts, and the user-programme toggle. Apps are registered on the
 * server, and where needed as installed packages in the shadow package manager, before startList
 * launches the activity and waits for the expected row count. Views are then looked up by resource
 * name and clicked, and started activities are read back from the shadow.
 */
package com.dt.idobox.body;

import static com.dt.idobox.body.ToolBoxSupport.boxAdapter;
import static com.dt.idobox.body.ToolBoxSupport.find;
import static com.dt.idobox.body.ToolBoxSupport.startList;
import static com.dt.idobox.body.ToolBoxSupport.view;
import static com.dt.idobox.body.ToolBoxSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dt.idobox.download.DownloadService;
import com.dt.idobox.utils.LayoutResIDUtils;
import com.dt.idobox.view.AutoScrollViewPager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolBoxListTest {
    private final ToolBoxSupport box = new ToolBoxSupport();

    @Before
    public void setUp() throws Exception {
        box.setUp();
    }

    @After
    public void tearDown() {
        box.tearDown();
    }

    private static void install(String pkg, int versionCode) {
        // Registers the package with a version code so the list treats it as installed. A higher
        // server version counts as an update: Updated is installed at 1 and offered at 2.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The app names of one list row, cell by cell (hidden cells are left out). */
    private static List<String> row(IBDListActivity activity, int position) {
        // Each row view has three cells. Invisible cells mean the row holds fewer than three apps.
        View row = boxAdapter(activity).getView(position, null, view(activity, "listview"));
        List<String> names = new ArrayList<>();
        for (String cell : new String[]{"ido_cell_1", "ido_cell_2", "ido_cell_3"}) {
            View v = find(row, cell);
            if (v.getVisibility() == View.VISIBLE) {
                names.add(((TextView) find(v, "ido_cell_name")).getText().toString());
            }
        }
        return names;
    }

    /**
     * Reads which drawable resource the view's background was created from, so it can be compared
     * with a resource id looked up by name.
     */
    private static int drawableOf(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static int drawable(String name) {
        return LayoutResIDUtils.getDrawableResIDByName(RuntimeEnvironment.getApplication(), name);
    }

    @Test
    public void listShowsTheServiceAppsThreeARowInstalledOnesLast() throws Exception {
        install("com.example.one", 1);
        install("com.example.two", 1);
        install("com.example.updated", 1);
        box.server.addBoxApp("app", "com.example.one", "One", 1, 1024);
        box.server.addBoxApp("app", "com.zenvivel.note", "Note", 1, 1024);
        box.server.addBoxApp("app", "com.example.two", "Two", 1, 1024);
        box.server.addBoxApp("app", "com.example.updated", "Updated", 2, 1024);
        box.server.addBoxApp("app", "com.example.fresh", "Fresh", 1, 1024);

        // Five apps at three per row make two rows, one of three and one of two.
        IBDListActivity activity = startList(2);

        // Not installed first, then installed with an update, then the installed ones in their order.
        assertEquals(List.of("Fresh", "Updated", "One"), row(activity, 0));
        // Note's package is not installed by this test, yet it sorts between One and Two,
        // following the server's order.
        assertEquals(List.of("Note", "Two"), row(activity, 1));
        View fresh = find(boxAdapter(activity).getView(0, null, view(activity, "listview")), "ido_cell_1");
        // An app that is not installed shows the download state label on its cell.
        assertEquals("下载", ((TextView) find(fresh, "ido_cell_state")).getText().toString());
    }

    @Test
    public void bannersPageWithTheirDotsAndEachLinkTypeDoesItsJob() throws Exception {
        box.server.addBoxApp("app", "com.example.fresh", "Fresh", 1, 1024);
        box.server.addBoxApp("diy", "com.example.theme", "Theme", 1, 1024);
        // Three banners: a store link, a web link targeted at all apps, and a download link to the
        // diy app registered above.
        box.server.addBanner("market://details?id=com.example.fresh", "", null);
        box.server.addBanner("http://127.0.0.1/news", "", "All");
        box.server.addBanner("download://com.example.theme", "", null);
        // The tab-2 list comes from the cache the previous start's load wrote.
        startList(1).finish();
        IBDListActivity activity = startList(1);
        AutoScrollViewPager banner = (AutoScrollViewPager) activity.findViewById(LayoutResIDUtils.getIdResIDByName(activity, "banner"));
        // The banner adapter is set only after the banner data arrives, so the test polls for it.
        waitFor(() -> banner.getAdapter() != null);

        // Three pages, three dots, and the first page's dot is the selected one.
        assertEquals(3, banner.getAdapter().getCount());
        LinearLayout dots = view(activity, "pages_point_layout");
        assertEquals(3, dots.getChildCount());
        // Dots are compared by the drawable each background came from. Moving to page 1 swaps
        // which dot has the selected drawable.
        assertEquals(drawable("point_selected"), drawableOf(dots.getChildAt(0)));
        assertEquals(drawable("point_normal"), drawableOf(dots.getChildAt(1)));
        banner.setCurrentItem(1);
        assertEquals(drawable("point_normal"), drawableOf(dots.getChildAt(0)));
        assertEquals(drawable("point_selected"), drawableOf(dots.getChildAt(1)));
        // A banner meant for all apps (its "app_packge" entry) shows its image; one for another app does not.
        BnrAdapter adapter = (BnrAdapter) banner.getAdapter();
        assertTrue(adapter.isShowImage(new JSONObject("{\"name\":\"All\"}")));
        assertFalse(adapter.isShowImage(new JSONObject("{\"name\":\"com.example.other\"}")));

        // Each link scheme takes its own path. The store link starts an intent that carries the
        // URL, http goes to the in-app web view activity with the URL as data, and https is
        // started with its URL as data.
        adapter.openUrl("market://details?id=com.example.fresh");
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.fresh", market.getDataString());
        adapter.openUrl("http://127.0.0.1/news");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lanvenor.icongrantor.webview.WebViewLauncher", web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news", web.getDataString());
        adapter.openUrl("https://127.0.0.1/news");
        assertEquals("https://127.0.0.1/news", shadowOf(activity).getNextStartedActivity().getDataString());

        // A download link for a tab-2 app shows the tab-2 list and clicks that app's cell: its download starts.
        adapter.openUrl("download://com.example.theme");
        // Runs the main-looper tasks posted up to two seconds ahead, which the tab switch and cell
        // click need before the assertions below.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(List.of("Theme"), row(activity, 0));
        assertNotNull(DownloadService.getDownloadManager(activity).getDownloadInfo("com.example.theme"));
    }

    @Test
    public void tabTwoOpensTheBeautyCenterAndTheThirdTabTheMorePanel() throws Exception {
        box.server.addBoxApp("app", "com.example.fresh", "Fresh", 1, 1024);
        IBDListActivity activity = startList(1);

        // The middle tab opens a URL made from the server address plus BeautyCenter, not a local
        // screen.
        view(activity, "must_app_layout").performClick();
        Intent beauty = shadowOf(activity).getNextStartedActivity();
        assertEquals(box.server.url() + "BeautyCenter", beauty.getDataString());

        // The third tab swaps the list for the info panel. Its download count reads 0 because
        // nothing was downloaded in this test.
        view(activity, "feedback_layout").performClick();
        assertEquals(View.VISIBLE, view(activity, "ido_toolbox_info").getVisibility());
        assertEquals(View.GONE, view(activity, "toolbox_layout_list").getVisibility());
        assertEquals("0", ((TextView) view(activity, "more_info_dlmgr_info_text")).getText().toString());
        view(activity, "more_info_dlmgr_ry").performClick();
        assertEquals(DownloadManagerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The first tab brings the list back and hides the panel again.
        view(activity, "app_layout").performClick();
        assertEquals(View.VISIBLE, view(activity, "toolbox_layout_list").getVisibility());
        assertEquals(View.GONE, view(activity, "ido_toolbox_info").getVisibility());
    }

    @Test
    public void leavingAndReturningKeepsOneRegistrationOfEachReceiver() {
        ActivityController<IBDListActivity> controller = Robolectric.buildActivity(IBDListActivity.class, new Intent()).setup();
        // Setup plus two restart cycles resume the activity three times. The receiver for the
        // download action must still be registered only once, so repeated resumes must not stack
        // registrations.
        controller.pause().stop().restart().resume();
        controller.pause().stop().restart().resume();
        int registered = 0;
        for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("com.notifcation.action.download"))) {
            // Receivers are counted by identity against the activity's own downReceiver, so other
            // receivers for the same action do not count.
            registered += r == controller.get().downReceiver ? 1 : 0;
        }
        assertEquals(1, registered);
    }

    @Test
    public void joiningTheUserProgrammeShowsAndStoresTheState() throws Exception {
        IBDListActivity activity = startList(0);
        Button check = view(activity, "ido_user_project_check");
        // Not joined yet: the button says so from the start.
        assertEquals(drawable("ido_btn_not_join"), drawableOf(check));

        check.performClick();
        assertEquals(drawable("ido_btn_join"), drawableOf(check));
        // The default false is the opposite of the expected value, so this holds only if the
        // accept key was written.
        assertTrue(activity.getSharedPreferences("user_project", 0).getBoolean("accept", false));

        // Leaving asks first; "deny" leaves.
        check.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The deny button in the dialog confirms leaving. Afterwards the button and the stored
        // flag both read not joined.
        dialog.findViewById(LayoutResIDUtils.getIdResIDByName(activity, "ido_user_project_deny")).performClick();
        assertEquals(drawable("ido_btn_not_join"), drawableOf(check));
        assertFalse(activity.getSharedPreferences("user_project", 0).getBoolean("accept", true));

        view(activity, "ido_user_project_text").performClick();
        assertEquals(UserProjectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
