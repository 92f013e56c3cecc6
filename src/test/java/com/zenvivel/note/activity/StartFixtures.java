/*
 * Shared set-up for the start-up tests. reset restores a fresh seeded database through
 * ScreenTestSupport, clears the ad switch config and stores an empty ticket so nobody is logged
 * in. It also puts an OrderServer's url in the system property that AccountModel names; the server
 * is created once and kept for every later test. adsOn, logIn and becomeMember then change this
 * state. Logging in stores the server's reply as the user info, and becoming a member marks the
 * customer paid on the server, then fetches and stores the user info again.
 */
package com.zenvivel.note.activity;

import android.app.Application;

import com.zenvivel.note.account.AccountModel;
import com.zenvivel.note.account.AccountViewModel;
import com.zenvivel.note.account.TicketStore;
import com.zenvivel.note.bean.ThirdUserTicket;
import com.zenvivel.switchmodel.util.SwitchConfigStore;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ads.AdManager;
import orderservice.OrderServer;

/**
 * What the start tests share: a fresh database (seeded again), no ad config, nobody logged in,
 * and the order-service stand-in the app is pointed at.
 */
final class StartFixtures {
    /**
     * Static, so a single server lives across all tests in the JVM; reset creates it only when it
     * is still null.
     */
    private static OrderServer server;

    static void reset(Application app) throws Exception {
        ScreenTestSupport.start();
        SwitchConfigStore.INSTANCE.putString(app, AdManager.CONFIG_KEY, "");
        TicketStore.Companion.setTicket(new ThirdUserTicket());
        if (server == null) {
            server = new OrderServer();
        }
        System.setProperty(AccountModel.SERVICE_URL_SETTING, server.url());
    }

    /** The switch config with the splash ad on, from the CSJ source. */
    static void adsOn(Application app) throws Exception {
        // reset's empty string means no ads. This config holds one entry turning on the "splash"
        // action with a zero interval and "CSJ" as its source.
        SwitchConfigStore.INSTANCE.putString(app, AdManager.CONFIG_KEY, "{\"statusCode\":200,\"timeStamp\":0,"
                + "\"data\":[{\"adIsOpen\":true,\"uadActionKey\":\"splash\",\"uadActionDescription\":\"\","
                + "\"uadIntervalSeconds\":0,\"uadSdkSort\":\"CSJ\"}]}");
    }

    /** Signs in through the stand-in's WeChat code exchange, as the login screen's answer does. */
    static String logIn(Application app) throws Exception {
        return keep(get("LoginByWX?code=start-test"));
    }

    /** A member only because the billing side of the stand-in says the customer paid. */
    static void becomeMember(Application app) throws Exception {
        String customerId = logIn(app);
        // Paid until one day from now: 86_400_000 ms is 24 hours.
        server.markPaid(customerId, System.currentTimeMillis() + 86_400_000L);
        // Fetches the user info after payment, so the stored copy reflects the paid state.
        keep(get("UserInfo?customerId=" + customerId));
    }

    /**
     * Saves the raw reply, loads it into the view model, and returns data.userDo.customerId. A
     * reply without those keys throws JSONException.
     */
    private static String keep(String ticket) throws Exception {
        AccountViewModel.Companion.getInstance().saveUserInfoJson(ticket);
        AccountViewModel.Companion.getInstance().loadUserInfo();
        return new JSONObject(ticket).getJSONObject("data").getJSONObject("userDo").getString("customerId");
    }

    private static String get(String route) throws Exception {
        // A plain GET on the server url plus the route, read whole and decoded as UTF-8.
        try (InputStream in = new URL(server.url() + route).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
