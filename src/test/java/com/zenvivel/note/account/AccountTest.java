/*
 * Tests AccountViewModel against a fresh local order server per test. It covers a login surviving
 * a simulated restart and membership that follows the server's paid state only after a query. It
 * also covers account deletion, which fails without a reachable server and succeeds with one.
 * restart mimics a cold start by clearing the in-memory ticket, so anything the model still
 * reports must come from stored data. The tests run on a bare ORM application rather than the
 * app's own.
 */
package com.zenvivel.note.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.orm.SugarApp;
import com.zenvivel.note.WeChatSupport;
import com.zenvivel.note.bean.ThirdUserTicket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import orderservice.OrderServer;

/**
 * Config swaps the manifest's application for App below, so the app's own startup code does not
 * run in these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountTest.App.class)
public class AccountTest {

    /** The ORM's application, whose onTerminate opens its database by scanning dex files Robolectric does not have. */
    public static class App extends SugarApp {
        /**
         * Left empty, so no database work happens at teardown.
         */
        @Override
        public void onTerminate() {
        }
    }

    private OrderServer server;

    @Before
    public void setUp() throws Exception {
        server = new OrderServer();
        System.setProperty(AccountModel.SERVICE_URL_SETTING, server.url());
        // Each test starts with the in-memory ticket empty.
        TicketStore.Companion.setTicket(new ThirdUserTicket());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(AccountModel.SERVICE_URL_SETTING);
    }

    /** A cold start: the process forgets the ticket and makes a new view model. */
    private static AccountViewModel restart() {
        TicketStore.Companion.setTicket(new ThirdUserTicket());
        return new AccountViewModel();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, 10 s in all, idling the main looper so callbacks from network
        // threads run; a condition still false after that fails the assertTrue.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void loginIsKeptAcrossStartsAndLogoutForgetsIt() throws Exception {
        String customerId = WeChatSupport.login("code-1");

        AccountViewModel viewModel = restart();
        assertTrue(viewModel.isLoggedIn());
        // The nickname and head image match the server's record after a restart, so they were
        // stored with the login.
        assertEquals(server.customer(customerId).nickName, viewModel.getNickName());
        assertEquals(server.customer(customerId).headImgUrl, viewModel.getHeadImgUrl());
        // The same code logs in as the same customer again.
        assertEquals(customerId, WeChatSupport.login("code-1"));

        Activity activity = Robolectric.setupActivity(Activity.class);
        // Passing true makes logout finish the given activity, as the assertion below expects.
        viewModel.logout(activity, true);
        assertFalse(viewModel.isLoggedIn());
        assertTrue(activity.isFinishing());
        assertFalse(restart().isLoggedIn());
    }

    @Test
    public void membershipIsFalseUntilTheServerMarksTheCustomerPaid() throws Exception {
        String customerId = WeChatSupport.login("code-2");
        AccountViewModel viewModel = new AccountViewModel();
        List<ThirdUserTicket> emitted = new ArrayList<>();
        // observeForever needs no lifecycle owner; each query adds one ticket to the list.
        viewModel.getTicketLiveData().observeForever(emitted::add);

        viewModel.queryUserInfo(RuntimeEnvironment.getApplication());
        waitFor(() -> emitted.size() == 1);
        assertFalse(viewModel.isMemberValid());

        server.markPaid(customerId, System.currentTimeMillis() + 86_400_000L);
        // Marking the customer paid changes nothing locally until the next query.
        assertFalse(viewModel.isMemberValid());
        viewModel.queryUserInfo(RuntimeEnvironment.getApplication());
        waitFor(() -> emitted.size() == 2);
        assertTrue(viewModel.isMemberValid());
        // The refreshed membership survives a restart.
        assertTrue(restart().isMemberValid());
    }

    @Test
    public void deleteAccountMakesTheServerForgetTheCustomer() throws Exception {
        String customerId = WeChatSupport.login("code-3");
        AccountViewModel viewModel = AccountViewModel.Companion.getInstance();
        Activity activity = Robolectric.setupActivity(Activity.class);

        // A server stopped straight away leaves a URL with nothing listening, so the unregister
        // request fails.
        OrderServer down = new OrderServer();
        down.stop();
        System.setProperty(AccountModel.SERVICE_URL_SETTING, down.url());
        viewModel.unregister(activity);
        // The toast says deregistration failed and asks the user to check the network and retry;
        // the user stays logged in and the activity stays open.
        waitFor(() -> "注销失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(viewModel.isLoggedIn());
        assertFalse(activity.isFinishing());

        // With the URL pointing back at the running server, the same customer unregisters
        // successfully.
        System.setProperty(AccountModel.SERVICE_URL_SETTING, server.url());
        viewModel.unregister(activity);
        waitFor(() -> !viewModel.isLoggedIn());
        assertNull(server.customer(customerId));
        assertTrue(activity.isFinishing());
        assertFalse(restart().isLoggedIn());
        // After deletion the ticket store holds an empty ticket, not null.
        assertNotNull(TicketStore.Companion.getTicket());
    }
}
