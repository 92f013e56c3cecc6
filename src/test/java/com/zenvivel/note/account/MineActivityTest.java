/*
 * Exercises the personal page against a local OrderServer, whose URL is handed to AccountModel
 * through a system property for the whole class. Logged-out taps route to LoginWXActivity with a
 * "form" extra that names where the tap came from. After a WeChatSupport login, the header is
 * filled from the server's customer record, taps route to the account and VIP pages, and a paid
 * record added later switches the check-now target after a resume. Other rows start their screens
 * or a mail intent, and the password row drives a set/change dialog whose result lands in
 * GlobalConfig; each test then resets the ticket so login state does not carry over.
 */
package com.zenvivel.note.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelverix.body.AboutActivity;
import com.zenvivel.note.R;
import com.zenvivel.note.WeChatSupport;
import com.zenvivel.note.activity.BackUPActivity;
import com.zenvivel.note.activity.RecycleActivity;
import com.zenvivel.note.bean.ThirdUserTicket;
import com.zenvivel.note.utils.GlobalConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import orderservice.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    /**
     * Static so a single server answers every test in the class; the property is set before any
     * test builds an activity.
     */
    private static OrderServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new OrderServer();
        System.setProperty(AccountModel.SERVICE_URL_SETTING, server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared after the class so later test classes do not pick up this server's URL.
        System.clearProperty(AccountModel.SERVICE_URL_SETTING);
        server.stop();
    }

    @After
    public void forgetUser() {
        // Putting an empty ThirdUserTicket back after each test means a login made in one test is
        // not seen by the next, which the logged-out test depends on.
        TicketStore.Companion.setTicket(new ThirdUserTicket());
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent clickAndNext(MineActivity activity, int id) {
        // The started-activity queue lives on the application's shadow and each call pops one
        // intent, so assertNotNull fails right away if the click started nothing.
        activity.findViewById(id).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static String target(Intent intent) {
        // Only explicit intents have a component; the feedback mail intent is checked through its
        // action and data instead.
        return intent.getComponent().getClassName();
    }

    /** Runs the main looper until the header shows the logged-in name (the user info comes from the server). */
    private static void waitForName(MineActivity activity) throws InterruptedException {
        // Polls at most 100 times with 50 ms sleeps, about five seconds, and idles the main looper
        // each round so that callbacks posted from the server request get to run; if the name
        // never shows, the loop simply ends and the following assertions report it.
        for (int i = 0; i < 100 && activity.findViewById(R.id.mine_name).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loggedOutShowsNotLoggedInAndItsTapsOpenLogin() {
        MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_no_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mine_name).getVisibility());

        // The not-logged-in label and the avatar both report the same "my_page" source, while
        // check-now reports its own.
        for (int id : new int[]{R.id.mine_no_login, R.id.mine_avatar}) {
            Intent login = clickAndNext(activity, id);
            assertEquals(LoginWXActivity.class.getName(), target(login));
            assertEquals("my_page", login.getStringExtra("form"));
        }
        Intent checkNow = clickAndNext(activity, R.id.check_now);
        assertEquals(LoginWXActivity.class.getName(), target(checkNow));
        assertEquals("check_immediately", checkNow.getStringExtra("form"));
    }

    @Test
    public void loggedInShowsTheUserAndOpensAccountAndMemberPages() throws Exception {
        // The returned customer id is the key used to read and edit this user's record on the
        // server.
        String customerId = WeChatSupport.login("mine-code");
        // The user's avatar, as the server's record gives it.
        File avatar = new File(app.getCacheDir(), "avatar.png");
        // An 8x8 PNG written to the cache dir gives the avatar loader a real file URI to decode,
        // so the image needs no network.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(avatar));
        // The record is edited before the activity is built, so the user info loaded at startup
        // already carries the file URI.
        server.customer(customerId).headImgUrl = Uri.fromFile(avatar).toString();

        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
        MineActivity activity = controller.get();
        waitForName(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.mine_no_login).getVisibility());
        assertEquals(server.customer(customerId).nickName, ((TextView) activity.findViewById(R.id.mine_name)).getText().toString());
        ImageView avatarView = activity.findViewById(R.id.mine_avatar);
        // The avatar arrives separately from the name, so it gets its own poll until the view
        // holds a BitmapDrawable; if it times out, the assertion message prints whatever drawable
        // is there.
        for (int i = 0; i < 100 && !(avatarView.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(avatarView.getDrawable()), avatarView.getDrawable() instanceof BitmapDrawable);

        assertEquals(AccountManageActivity.class.getName(), target(clickAndNext(activity, R.id.mine_avatar)));
        assertEquals(AccountManageActivity.class.getName(), target(clickAndNext(activity, R.id.mine_name)));
        assertEquals(VipActivity.class.getName(), target(clickAndNext(activity, R.id.check_now)));

        // Once the server records the payment, the next resume's refresh makes the user a member.
        server.markPaid(customerId, System.currentTimeMillis() + 86_400_000L);
        // Pausing then resuming the same instance re-runs the resume-time refresh without
        // rebuilding the screen.
        controller.pause().resume();
        // Polls the shared AccountViewModel instance rather than a view, because membership is
        // what decides where check-now goes.
        for (int i = 0; i < 100 && !AccountViewModel.Companion.getInstance().isMemberValid(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(VipSuccessActivity.class.getName(), target(clickAndNext(activity, R.id.check_now)));
    }

    @Test
    public void rowsOpenTheirScreensAndTheMailComposer() {
        MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals(BackUPActivity.class.getName(), target(clickAndNext(activity, R.id.backup)));
        assertEquals(RecycleActivity.class.getName(), target(clickAndNext(activity, R.id.recycle_bin)));
        assertEquals(TutorialActivity.class.getName(), target(clickAndNext(activity, R.id.tutorial)));
        Intent about = clickAndNext(activity, R.id.about);
        assertEquals(AboutActivity.class.getName(), target(about));
        assertEquals("京ICP备18003326号-40A", about.getStringExtra("icpnum"));

        // Feedback uses an implicit ACTION_SENDTO intent, so it is recognised by its mailto data
        // and subject extra, not by a component.
        Intent mail = clickAndNext(activity, R.id.feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", String.valueOf(mail.getData()));
        assertEquals("意见反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Looks the field up inside the dialog, not the activity, because the password inputs belong
     * to the dialog's own layout.
     */
    private static void fill(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void passwordRowSetsThenChangesThePassword() {
        MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();

        // With no password stored yet, the dialog opens in its set form, with the current-password
        // field hidden, so only the new and confirming values are filled.
        activity.findViewById(R.id.password).performClick();
        Dialog set = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, set.findViewById(R.id.origin_password).getVisibility());
        fill(set, R.id.set_password, "1234");
        fill(set, R.id.confirm_password, "1234");
        set.findViewById(R.id.set).performClick();
        assertEquals("1234", GlobalConfig.getPassword(activity));

        // Now that a password is stored, the same row opens the change form, retitled and asking
        // for the current password before accepting matching new ones.
        activity.findViewById(R.id.password).performClick();
        Dialog change = ShadowDialog.getLatestDialog();
        assertEquals("修改密码", ((TextView) change.findViewById(R.id.dialog_title)).getText().toString());
        fill(change, R.id.origin_password, "1234");
        fill(change, R.id.set_password, "5678");
        fill(change, R.id.confirm_password, "5678");
        change.findViewById(R.id.set).performClick();
        assertEquals("5678", GlobalConfig.getPassword(activity));

        // The close button goes through PasswordDialogCallback and dismisses the dialog.
        activity.findViewById(R.id.password).performClick();
        Dialog closed = ShadowDialog.getLatestDialog();
        closed.findViewById(R.id.ic_close).performClick();
        // Dismissal is checked on the dialog instance, since ShadowDialog's latest dialog
        // reference would still point at it.
        assertFalse(closed.isShowing());
    }
}
