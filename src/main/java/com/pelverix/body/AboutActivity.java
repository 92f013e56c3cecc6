/*
 * Shows the About layout, makes its back button close the screen and passes the intent's ICP
 * number to the about view.
 */
package com.pelverix.body;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Host of the About panel: a back button above IAboutView. The ICP number comes in the "icpnum"
 * extra; without it IAboutView hides the ICP row.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.ido_about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        IAboutView aboutView = (IAboutView) findViewById(R.id.about_view);
        // getStringExtra yields null when the extra is missing, so that case reaches showICP as
        // null.
        aboutView.showICP(getIntent().getStringExtra("icpnum"));
    }
}
