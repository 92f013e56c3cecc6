/*
 * Shows the user experience plan page, with its layout and back button found by name at run time,
 * and closes when that button is tapped.
 */
package com.dt.idobox.body;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dt.idobox.utils.LayoutResIDUtils;

/**
 * 用户体验计划的说明
 */
public class UserProjectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResIDUtils.getLayoutResIDByName(this, "ido_user_project_layout"));
        findViewById(LayoutResIDUtils.getIdResIDByName(this, "previousBtn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the screen that started it.
                finish();
            }
        });
    }
}
