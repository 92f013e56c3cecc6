/*
 * Drives the main note list end to end. Each test initialises storage paths, resets StartFixtures,
 * clears InfoDao and marks the guide as already seen, then seeds notes and starts MainActivity
 * visible. Between steps the main looper is advanced by fixed amounts so that posted list updates
 * and guide steps run. The tests cover pinned ordering, pull-to-refresh, the saved grid/list
 * switch, search highlighting, select mode with its five-pin limit and recycle-bin delete, icon
 * targets before and after login, the two-step first-run guide, and the once-a-day prompt after
 * the splash.
 */
package com.zenvivel.note.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvivel.note.R;
import com.zenvivel.note.account.LoginWXActivity;
import com.zenvivel.note.account.MineActivity;
import com.zenvivel.note.account.VipActivity;
import com.zenvivel.note.bean.Info;
import com.zenvivel.note.bean.Note;
import com.zenvivel.note.utils.CommonUtils;
import com.zenvivel.note.utils.GlobalConfig;
import com.zenvivel.note.utils.InfoDao;
import com.zenvivel.note.utils.NoteStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private InfoDao dao;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        NoteStorage.initPaths(app);
        StartFixtures.reset(app);
        dao = InfoDao.getInstance(app);
        dao.deleteAll();
        // True records the guide as already seen; the guide test sets it false to get the guide
        // back.
        GlobalConfig.setShowGuide(app, true);
    }

    private Note note(String text) {
        // The empty note comes with at least one item, whose content gets the text; it is saved
        // right away so the next start loads it.
        Note note = CommonUtils.createEmptyNote();
        note.getItems().get(0).setContent(text);
        dao.saveInfo(note);
        return note;
    }

    private ActivityController<MainActivity> start(Intent intent) {
        // visible() attaches the window so decor children and layout exist; the following 100 ms
        // idle lets the first list load post.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).setup().visible();
        // The activity and list fields are replaced on every start, so the helpers always act on
        // the latest instance.
        activity = controller.get();
        list = activity.findViewById(R.id.recyclerView);
        idle(100);
        return controller;
    }

    private ActivityController<MainActivity> start() {
        return start(new Intent(app, MainActivity.class));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View row(int position) {
        // A short idle lays the RecyclerView out first; a position with no bound holder would make
        // the lookup throw.
        idle(10);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(int position) {
        ViewGroup content = row(position).findViewById(R.id.id_content);
        // The note's text is the first child of the row's content group.
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(10);
    }

    private String started() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started, so callers can compare names directly.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void pinnedFirstPullRefreshesAndLayoutModePersists() {
        note("早");
        Note pinned = note("置顶的便签");
        note("晚");
        dao.updateTop(pinned.getId(), true);
        start();
        assertEquals(3, list.getAdapter().getItemCount());
        // The pinned note comes first although it was saved between the other two.
        assertEquals("置顶的便签", rowText(0));

        note("新写的");
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        refresh.setRefreshing(true);
        // The listener is a private field, so it is read by reflection and called as a pull
        // gesture would call it.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(refresh, "mListener");
        listener.onRefresh();
        // The refresh reloads from the DAO, so the note saved after start appears, and the spinner
        // is turned off.
        assertEquals(4, list.getAdapter().getItemCount());
        assertFalse(refresh.isRefreshing());

        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        click(R.id.layoutSwitchIcon);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        // A fresh start reads the saved layout mode, so list mode persists.
        start();
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void searchShowsMatchesHighlightedAndCancelRestores() {
        note("买牛奶");
        note("开会");
        start();
        click(R.id.searchButton);
        EditText input = activity.findViewById(R.id.searchInput);
        assertEquals(View.VISIBLE, input.getVisibility());
        input.setText("牛奶");
        // Search runs on the Enter key-down event, not as the text changes.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, list.getAdapter().getItemCount());
        ViewGroup content = row(0).findViewById(R.id.id_content);
        CharSequence text = ((TextView) content.getChildAt(0)).getText();
        // The matching row's text must carry at least one span, which is the highlight.
        assertTrue(text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), Object.class).length > 0);

        click(R.id.cancelSearch);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, input.getVisibility());
    }

    @Test
    public void selectModePinsAtMostFiveAndMovesToTheRecycleBin() {
        // Five pinned notes fill the limit, and the unpinned sixth sorts after them, at position
        // 5.
        for (int i = 0; i < 5; i++) {
            dao.updateTop(note("置顶" + i).getId(), true);
        }
        note("第六篇");
        start();
        click(R.id.deleteIcon);
        // Delete with nothing selected only shows the no-selection toast.
        assertEquals(app.getString(R.string.no_select), ShadowToast.getTextOfLatestToast());

        row(0).performLongClick();
        idle(10);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selectBar).getVisibility());
        TextView top = activity.findViewById(R.id.topText);
        int sixth = 5;
        // Adding the unpinned sixth note would go past five pins, so the pin button is disabled
        // and the limit toast appears.
        row(sixth).performClick();
        assertFalse(top.isEnabled());
        assertEquals("最多可置顶5篇笔记", ShadowToast.getTextOfLatestToast());

        row(sixth).performClick();
        row(0).performClick();
        // With only a pinned note selected, the button offers unpinning, and pressing it leaves
        // four pinned.
        assertEquals("取消置顶", top.getText().toString());
        top.performClick();
        assertEquals(4, dao.getTopInfos().size());

        row(0).performClick();
        click(R.id.deleteText);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.dialog_confirm).performClick();
        // The six notes end up split into five live ones and one in the recycle bin, and select
        // mode closes.
        assertEquals(5, dao.queryInfos("").size());
        assertEquals(1, dao.getDeletedInfos().size());
        assertEquals(View.GONE, activity.findViewById(R.id.selectBar).getVisibility());
    }

    @Test
    public void iconsOpenTheirScreens() throws Exception {
        start();
        click(R.id.addButton);
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), add.getComponent().getClassName());
        // Passing 0 as the default makes a missing flag extra fail this check.
        assertEquals(564, add.getIntExtra("com.zenvivel.note.activity.NoteActivity.flag", 0));
        click(R.id.mineIcon);
        assertEquals(MineActivity.class.getName(), started());
        click(R.id.memberIcon);
        // While logged out, the member icon leads to login; after StartFixtures.logIn it leads to
        // the VIP page.
        assertEquals(LoginWXActivity.class.getName(), started());

        StartFixtures.logIn(app);
        click(R.id.memberIcon);
        assertEquals(VipActivity.class.getName(), started());
    }

    @Test
    public void firstRunGuideOverTheFirstCardThenTheSelectBar() {
        // False marks the guide as not yet seen, so this start shows it.
        GlobalConfig.setShowGuide(app, false);
        note("第一篇");
        start();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Each guide mask is added as the decor view's last child.
        View mask = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(hasText(mask, app.getString(R.string.guide_long_press)));
        mask.performClick();
        // Tapping the first mask removes it and opens select mode for the second step.
        assertNull(mask.getParent());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selectBar).getVisibility());

        // The second guide appears after a delay, and 600 ms is enough for it to be posted.
        idle(600);
        View second = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(hasText(second, app.getString(R.string.guide_select_bar)));
        second.performClick();
        // Tapping the second mask itself does nothing; only got-it closes it, leaves select mode
        // and records the guide as seen.
        assertNotNull(second.getParent());
        second.findViewById(R.id.guide_got_it).performClick();
        assertNull(second.getParent());
        assertEquals(View.GONE, activity.findViewById(R.id.selectBar).getVisibility());
        assertTrue(GlobalConfig.isShowGuide(app));

        start();
        assertFalse(hasText(activity.getWindow().getDecorView(), app.getString(R.string.guide_long_press)));
    }

    private static boolean hasText(View view, String text) {
        // contentEquals compares characters, so spanned text still matches the plain guide string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void dailyPromptAfterTheSplashOnALaterDayUntilNeverAgain() {
        Intent fromSplash = new Intent(app, MainActivity.class).putExtra("isSplash", true);
        start(fromSplash);
        // The first splash start shows no prompt.
        assertNull(ShadowDialog.getLatestDialog());

        // Opened without the splash, then handed the splash's intent: the new intent counts.
        ActivityController<MainActivity> controller = start();
        assertNull(ShadowDialog.getLatestDialog());
        // A new intent from the splash counts like a splash start, so the prompt shows and the day
        // is recorded.
        controller.newIntent(fromSplash);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The last run is stored as the yyyyMMdd digits read as a long, and the test relies on any
        // smaller value counting as an earlier day.
        long today = Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        assertEquals(today, (long) GlobalConfig.getLastRunTime(app));
        prompt.dismiss();

        // Clearing the shadow's latest dialog keeps the null checks below from seeing the prompt
        // already shown.
        ShadowDialog.reset();
        start(fromSplash);
        // A second splash start on the same day shows no prompt.
        assertNull(ShadowDialog.getLatestDialog());

        GlobalConfig.setLastRunTime(app, today - 1);
        start(fromSplash);
        prompt = ShadowDialog.getLatestDialog();
        // The never-again choice sets the thumbuped flag, after which even an earlier last-run day
        // brings no prompt.
        prompt.findViewById(R.id.privacy_never).performClick();
        assertTrue(GlobalConfig.isShowThumbuped(app));
        ShadowDialog.reset();
        GlobalConfig.setLastRunTime(app, today - 1);
        start(fromSplash);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
