/*
 * Hosts a KWebView in a plain activity under Robolectric and checks it end to end. load must open
 * KWebvActivity's BASE_PATH with the NativeInterface bridge. The back button must call goBack once
 * when the history holds two pages, and the setting button must reach the listener set on the
 * view.
 */
package com.dt.h5toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class KWebViewTest {

    @Test
    public void loadsThePortalInsideAnotherScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KWebView portal = new KWebView(host);
        host.setContentView(portal);
        // A one-element array lets the lambda record the click, because captured locals must be
        // effectively final.
        boolean[] settingClicked = {false};
        portal.setSettingOnClickListener(v -> settingClicked[0] = true);

        portal.load();
        // getView exposes the platform WebView that shadowOf needs.
        WebView inner = (WebView) portal.getMWebView().getView();
        ShadowWebView web = shadowOf(inner);
        assertEquals(KWebvActivity.Companion.getBASE_PATH(), web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("NativeInterface") instanceof KWebvJSInterface);

        web.pushEntryToHistory(KWebvActivity.Companion.getBASE_PATH());
        web.pushEntryToHistory(KWebvActivity.Companion.getBASE_PATH() + "tools");
        portal.findViewById(R.id.ibtn_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        portal.findViewById(R.id.ibtn_setting).performClick();
        assertTrue(settingClicked[0]);
    }
}
