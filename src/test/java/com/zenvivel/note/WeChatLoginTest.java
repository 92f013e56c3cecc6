/*
 * Tests how WXEntryActivity handles WeChat's login answer. A valid code is exchanged at the local
 * order server, the user is stored, and both the callback and login screens close. A server answer
 * with no user in it leaves the account logged out. Logging out after each test clears whatever
 * the exchange stored.
 */
package com.zenvivel.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenvivel.note.account.AccountModel;
import com.zenvivel.note.account.AccountViewModel;
import com.zenvivel.note.account.LoginWXActivity;
import com.zenvivel.note.account.TicketStore;
import com.zenvivel.note.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import orderservice.OrderServer;

/** WeChat's login answer to WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    @After
    public void tearDown() {
        WeChatSupport.logout();
    }

    private static SendAuth.Resp authAnswer(String code) {
        // Only the code is set; the response's other fields keep their defaults.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        return resp;
    }

    @Test
    public void theCodeIsExchangedTheUserKeptAndTheLoginScreenClosed() throws Exception {
        OrderServer server = WeChatSupport.startServer();
        try {
            // Opened first so the test can see the callback close it after a successful login.
            LoginWXActivity login = Robolectric.buildActivity(LoginWXActivity.class).setup().get();
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                    WeChatSupport.answer(WXEntryActivity.class, authAnswer("wx-code-1"))).setup().get();

            WeChatSupport.until(entry::isFinishing);
            // The toast says the login succeeded.
            WeChatSupport.until(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(login.isFinishing());
            // A fresh view model reads the stored login, so this checks what was saved and not
            // only in-memory state.
            AccountViewModel account = new AccountViewModel();
            assertTrue(account.isLoggedIn());
            String customerId = TicketStore.Companion.getTicket().data.userDo.customerId;
            assertEquals(server.customer(customerId).nickName, account.getNickName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anAnswerWithoutAUserSaysTheLoginFailedAndCloses() throws Exception {
        // Port 0 lets the system choose a free port; the actual port is read back for the URL
        // below.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path answers 200 with an empty JSON object, so the login exchange gets a response
        // with no user in it.
        empty.createContext("/", exchange -> {
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        empty.start();
        // This test sets the URL itself because it starts no order server.
        System.setProperty(AccountModel.SERVICE_URL_SETTING, "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
        try {
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                    WeChatSupport.answer(WXEntryActivity.class, authAnswer("wx-code-2"))).setup().get();

            WeChatSupport.until(entry::isFinishing);
            // The toast says the login failed.
            WeChatSupport.until(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(new AccountViewModel().isLoggedIn());
        } finally {
            // Stops at once, without waiting for open exchanges to finish.
            empty.stop(0);
        }
    }
}
