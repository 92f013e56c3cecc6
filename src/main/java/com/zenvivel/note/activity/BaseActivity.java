/*
 * Gives every screen one onCreate template: subclasses override hooks instead of onCreate, and the
 * base decides the theme, the status bar colour, the action bar setup and the order in which views
 * and data are built. Every hook except getLayoutId has an empty or fixed default, so a screen
 * overrides only what differs.
 */
package com.zenvivel.note.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Base class of every screen. onCreate runs the hooks in this order: onPrepare, the theme,
 * getLayoutId (before setContentView, so it may request window features), setupToolbar (which
 * calls initViews), initView, initData, reloadIfPermitted.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        onPrepare();
        // getThemeResId (ContextThemeWrapper's, the theme the activity has unless a screen returns
        // another): a style id becomes the theme; a colour id colours the status bar once the
        // window exists.
        int themeResId = getThemeResId();
        // The zero id is tested first because looking up the type name of id 0 throws; the theme
        // is set before super.onCreate so it applies to the window's views.
        boolean isStyle = themeResId != 0 && "style".equals(getResources().getResourceTypeName(themeResId));
        if (isStyle) {
            setTheme(themeResId);
        }
        super.onCreate(savedInstanceState);
        if (themeResId != 0 && !isStyle) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, themeResId));
        }
        setContentView(getLayoutId());
        // When this returns false, setupToolbar, and with it initViews, never runs; initView still
        // does.
        if (isToolbarEnabled()) {
            setupToolbar();
            ActionBar actionBar = getSupportActionBar();
            // The action bar is null when neither the theme nor setupToolbar gave the activity
            // one, and both settings are then skipped.
            if (actionBar != null) {
                if (isBackNavigationEnabled()) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
                if (getToolbarColor() != 0) {
                    actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, getToolbarColor())));
                }
            }
        }
        initView();
        initData();
        reloadIfPermitted();
    }

    protected abstract int getLayoutId();

    /**
     * Runs first in onCreate, before the theme and the layout.
     */
    protected void onPrepare() {
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isBackNavigationEnabled() {
        return false;
    }

    /**
     * Colour id of the action bar background; 0 leaves it as the layout has it.
     */
    protected int getToolbarColor() {
        return 0;
    }

    /**
     * Screens without a toolbar build their views here; BaseToolbarActivity installs the toolbar
     * first and then calls initViews.
     */
    protected void setupToolbar() {
        initViews();
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void reloadIfPermitted() {
    }
}
