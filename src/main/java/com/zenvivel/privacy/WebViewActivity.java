/*
 * Shows a page chosen by the caller, with a title bar whose back icon finishes the screen. Both
 * strings come from the "BUNDLE" extra, so the caller must supply that bundle. A null title leaves
 * the TextView empty. The page loads with JavaScript, file access and password saving all off, so
 * a page that needs scripts shows only its static markup.
 */
package com.zenvivel.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.procommon.R;

/**
 * Shows one web page; the caller passes the page in the Bundle extra "BUNDLE" as "web_url" and
 * its title as "title".
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        ImageView backButton = (ImageView) findViewById(R.id.ido_user_project_back);
        WebView view = (WebView) findViewById(R.id.privacy_webview);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(bundle.getString("title"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These settings are made before loadUrl, so the first load already runs under them.
        view.getSettings().setSavePassword(false);
        view.getSettings().setAllowFileAccess(false);
        view.getSettings().setJavaScriptEnabled(false);
        view.loadUrl(bundle.getString("web_url"));
    }
}
