/*
 * Tests the account management screen. It shows the logged-in user's nickname, and its logout and
 * delete-account cards each open a confirm dialog whose answer decides what happens. One order
 * server serves the whole class: it is started before the first test, and after the last its URL
 * property is cleared and it is stopped. Each test logs in through WeChatSupport, and the
 * in-memory ticket is reset afterwards.
 */
package com.zenvivel.note.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import com.zenvivel.note.R;
import com.zenvivel.note.WeChatSupport;
import com.zenvivel.note.bean.ThirdUserTicket;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import orderservice.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {

    private static OrderServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new OrderServer();
        // Set once for the class, since every test talks to the same server.
        System.setProperty(AccountModel.SERVICE_URL_SETTING, server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(AccountModel.SERVICE_URL_SETTING);
        server.stop();
    }

    @After
    public void forgetUser() {
        // Only the in-memory ticket is reset here; each test logs in again before use.
        TicketStore.Companion.setTicket(new ThirdUserTicket());
    }

    private static void answer(AccountManageActivity activity, int button) {
        // The first idle lets the dialog fragment's pending commit run, so it can be found by its
        // tag; the second runs the work the button click posted.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MessageDialog");
        dialog.requireView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheUserAndLogsOutOnConfirm() throws Exception {
        String customerId = WeChatSupport.login("logout-code");
        AccountManageActivity activity = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        // The nickname appears in the view with id tv_item_book_name.
        assertEquals(server.customer(customerId).nickName,
                ((TextView) activity.findViewById(R.id.tv_item_book_name)).getText().toString());

        activity.findViewById(R.id.card_logout).performClick();
        answer(activity, R.id.confirm);

        assertFalse(AccountViewModel.Companion.getInstance().isLoggedIn());
        // Both the shared instance and a fresh one, which reads stored state, must show the
        // logout.
        assertFalse(new AccountViewModel().isLoggedIn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteAccountOnConfirmDeletesAtTheServerAndLogsOut() throws Exception {
        String customerId = WeChatSupport.login("delete-code");
        AccountManageActivity activity = Robolectric.buildActivity(AccountManageActivity.class).setup().get();

        // Declining keeps the account.
        activity.findViewById(R.id.card_delete_account).performClick();
        answer(activity, R.id.cancel);
        // Cancelling dismisses the dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MessageDialog"));
        assertTrue(AccountViewModel.Companion.getInstance().isLoggedIn());

        activity.findViewById(R.id.card_delete_account).performClick();
        answer(activity, R.id.confirm);
        // Deletion waits for the server, so the test polls up to 100 times at 50 ms, 5 s in all,
        // for the screen to finish.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // customer returns null once the server has deleted the customer.
        assertNull(server.customer(customerId));
        assertFalse(AccountViewModel.Companion.getInstance().isLoggedIn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDialogRecreatedWithoutItsCallbackCloses() throws Exception {
        WeChatSupport.login("rotate-code");
        ActivityController<AccountManageActivity> controller = Robolectric.buildActivity(AccountManageActivity.class).setup();
        controller.get().findViewById(R.id.card_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation rebuilds the activity and restores the open dialog fragment, which no longer
        // has the callback it was shown with. The test expects the dialog to close itself rather
        // than stay open.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("MessageDialog"));
    }
}
