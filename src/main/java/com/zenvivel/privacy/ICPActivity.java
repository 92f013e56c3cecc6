/*
 * Shows the filing lookup page in a WebView inside the privacy layout, with the title set to the
 * ICP string and the back button closing the screen.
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
 * Opens the public ICP filing lookup, where the about page's ICP number can be checked.
 */
public class ICPActivity extends Activity {

    private static final String ICP_URL = "https://beian.miit.gov.cn/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ImageView backButton = (ImageView) findViewById(R.id.ido_user_project_back);
        WebView view = (WebView) findViewById(R.id.privacy_webview);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.about_lib_icp));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The page comes from the network, so file access is turned off along with password
        // saving.
        view.getSettings().setSavePassword(false);
        view.getSettings().setAllowFileAccess(false);
        // The lookup page builds its form with scripts.
        view.getSettings().setJavaScriptEnabled(true);
        // The page is loaded once in onCreate, and nothing here saves or restores it when the
        // activity is recreated.
        view.loadUrl(ICP_URL);
    }
}
