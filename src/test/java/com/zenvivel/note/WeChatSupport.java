/*
 * Helpers shared by the account and payment tests. startServer, login and logout manage the
 * account state a test runs with. login goes through the same AccountModel call the app uses, then
 * saves and installs the ticket; logout clears both. answer builds the intent a WeChat callback
 * screen receives, installWeChat makes the OpenSDK find WeChat on the device, and until drives the
 * main looper while background network calls complete.
 */
package com.zenvivel.note;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.zenvivel.note.account.AccountModel;
import com.zenvivel.note.account.AccountViewModel;
import com.zenvivel.note.account.TicketStore;
import com.zenvivel.note.bean.ThirdUserTicket;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import orderservice.OrderServer;

/** What the payment tests share: the order-service stand-in, WeChat's answers and the device's WeChat. */
public final class WeChatSupport {

    private WeChatSupport() {
    }

    /** Starts the order-service stand-in and points the app at it. */
    static OrderServer startServer() throws Exception {
        OrderServer server = new OrderServer();
        // The app reads the service URL from this system property, so it must be set before any
        // account call.
        System.setProperty(AccountModel.SERVICE_URL_SETTING, server.url());
        return server;
    }

    /** Runs the main looper until the condition holds (the app's network calls answer from their own threads). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // A five-second deadline by wall clock, since the awaited answers come from real network
        // threads.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping gives those threads time to answer; idling then runs the callbacks they
            // posted to the main looper. The condition is tested before each wait, so a condition
            // that is already true returns at once.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The intent the WeChat app sends to a callback screen with its answer. */
    static Intent answer(Class<?> screen, BaseResp resp) {
        Bundle extras = new Bundle();
        // The answer's fields go into the extras that the callback screen reads back.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        int sdkVersion = 0x28000000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtras(extras);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        // The checksum comes from the OpenSDK's own helper over the same content, version and
        // package written into the extras, so changing any of the three means computing it again
        // with them.
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        // The command type lets the receiving screen tell which kind of answer the extras carry.
        intent.putExtra("_wxapi_command_type", resp.getType());
        return intent;
    }

    /** The WeChat app's pay screen, as its manifest names it to the OpenSDK. */
    static final String PAY_SCREEN = "com.tencent.mm.wallet.PayEntryActivity";

    /** Puts a WeChat app, signed as the OpenSDK expects, on the device. */
    static void installWeChat() throws Exception {
        Class<?> comm = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm");
        // The expected signature is the SDK's private static field, read by reflection, hence
        // get(null).
        Field field = comm.getDeclaredField("WX_APP_SIGNATURE");
        field.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) field.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        // This meta-data names the pay screen to the SDK, which is why VipPageTest expects
        // PAY_SCREEN as the started class.
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PAY_SCREEN);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Logs a WeChat user in at the stand-in as the app does, and returns the customer id. */
    public static String login(String code) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> json = new AtomicReference<>();
        // sendVerifyCode answers on another thread; the latch makes this method block until either
        // callback runs.
        new AccountModel().sendVerifyCode(RuntimeEnvironment.getApplication(), code, new AccountViewModel.ResultCallback() {
            @Override
            public void onError(String errMsg) {
                done.countDown();
            }

            @Override
            public void onSuccess(String result) {
                json.set(result);
                done.countDown();
            }
        });
        // The test fails if neither callback runs within ten seconds.
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("the order service did not answer");
        }
        // Only onSuccess stores the JSON, so the parse below relies on the success path.
        ThirdUserTicket ticket = new Gson().fromJson(json.get(), ThirdUserTicket.class);
        // saveUserInfoJson keeps the login for a fresh AccountViewModel, as after a restart;
        // setTicket sets the in-memory ticket. Calling login again with the same code refreshes
        // both with the server's current state, such as a payment marked since the first login.
        new AccountViewModel().saveUserInfoJson(json.get());
        TicketStore.Companion.setTicket(ticket);
        return ticket.data.userDo.customerId;
    }

    /** Logs the user out again, so no test sees another's login. */
    static void logout() {
        // An empty ticket rather than null stands for being logged out.
        TicketStore.Companion.setTicket(new ThirdUserTicket());
        // commit writes synchronously, so the cleared login is gone before the next test starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("account_info", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
