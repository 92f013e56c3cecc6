/*
 * Shows the host app's privacy policy in a WebView with password saving, file access and
 * JavaScript turned off. The address comes from the PRIVACY_CHANNEL_URL meta-data entry in the
 * app's manifest. Everything from that lookup through loadUrl sits in one try block, so a failed
 * package lookup stops setup before any view is wired.
 */
package com.zenvivel.privacy;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.procommon.R;

public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        try {
            PackageManager manager = getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data at all, and the
            // resulting NullPointerException is not caught here. The entry must hold a string,
            // because getString returns null for a missing key or for a value of another type.
            String policyUrl = info.metaData.getString("PRIVACY_CHANNEL_URL");
            ImageView backButton = (ImageView) findViewById(R.id.ido_user_project_back);
            WebView view = (WebView)findViewById(R.id.privacy_webview);
            TextView title = (TextView) findViewById(R.id.title);
            title.setText(getString(R.string.activity_about_privacy_policy_title));
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            view.getSettings().setSavePassword(false);
            view.getSettings().setAllowFileAccess(false);
            view.getSettings().setJavaScriptEnabled(false);
            view.loadUrl(policyUrl);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new NullPointerException("PrivacyPolicyActivity:没有找到Manifest中的PRIVACY_CHANNEL_URL值");
        }
    }
}
