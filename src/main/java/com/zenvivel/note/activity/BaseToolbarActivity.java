/*
 * Base for activities with a toolbar. setupToolbar finds the toolbar through the subclass's id,
 * installs it as the action bar with its title hidden, and sends navigation clicks to
 * onNavigateBack. It then calls initViews, so subclasses build their views only after the toolbar
 * is in place. A subclass may return a menu resource, where -1 means no menu is inflated.
 */
package com.zenvivel.note.activity;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

public abstract class BaseToolbarActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    protected void setupToolbar() {
        toolbar = findViewById(getToolbarId());
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigateBack();
            }
        });

        initViews();
    }

    protected abstract int getToolbarId();

    protected int getMenuResId() {
        return -1;
    }

    protected void onOptionsItemId(int itemId) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuResId() != -1) {
            getMenuInflater().inflate(getMenuResId(), menu);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, even when the subclass ignores its id.
        onOptionsItemId(item.getItemId());
        return true;
    }

    protected abstract void onNavigateBack();

    protected abstract void initViews();
}
