/*
 * Application subclass that sets up process-wide services at startup. In onCreate it adds a
 * process lifecycle observer and feeds it the class name of each activity as it is created or
 * resumed. It then pre-initialises analytics and the ad manager, runs the full SDK setup in
 * initSdks only when GlobalConfig.isShowPrivacyPolicy returns false, and sets up note storage
 * paths last. getResources pins the font scale at 1.0 for every resource lookup.
 */
package com.zenvivel.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.zenvivel.note.account.AccountViewModel;
import com.zenvivel.note.account.VipActivity;
import com.zenvivel.note.account.VipSuccessActivity;
import com.zenvivel.note.utils.GlobalConfig;
import com.zenvivel.note.utils.NoteStorage;
import com.zenvivel.toutiaolibrary.TTManagerHolder;
import com.zenvivel.umlibrary.UMPostUtils;
import com.orm.SugarApp;

import util.AppIconUtil;

import ads.AdManager;

public class MyApplication extends SugarApp {

    /**
     * Assigned in onCreate before the activity callbacks are registered, because those callbacks
     * dereference it.
     */
    private ProcessLifecycleObserver lifecycleObserver;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    /**
     * Analytics is initialised first, then the ad holder. The ad start is posted 300 ms later on a
     * Handler bound to the calling thread's Looper, so it runs after the current work on that
     * thread.
     */
    public void initSdks() {
        UMPostUtils.INSTANCE.init(this);

        UMPostUtils.INSTANCE.setDebugLog(true);
        TTManagerHolder.init(getApplicationContext(), "YOUR_CSJ_APP_ID", false, false);

        //推迟广告初始化
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startAdSdk();
            }
        }, 300L );
   }

    public void startAdSdk() {
        // The guard skips the start when the SDK already reports ready or when ads are disabled
        // for this context, so repeated calls do not start it twice.
        if (!TTManagerHolder.getIsSdkReady() && AdManager.Companion.getInstance().isAdEnabled(this)) {
            //启动穿山甲
            TTManagerHolder.start();
        }
    }

    public void startVipPage(Context context){
        // A valid membership opens the success page. Any other state opens the purchase page.
        if(AccountViewModel.Companion.getInstance().isMemberValid()){
            context.startActivity(new Intent(context, VipSuccessActivity.class));
        }else {
            context.startActivity(new Intent(context, VipActivity.class));
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // A system font scale such as 1.3 is reset to 1.0 before the resources are returned, so
        // the user's font-size setting does not resize app text.
        if (resources !=null && resources.getConfiguration().fontScale!=1.0f){
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale=1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        lifecycleObserver = new ProcessLifecycleObserver(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);

        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on both create and resume, so the observer holds the most recently shown
                // activity.
                lifecycleObserver.setActivityName(activity.getLocalClassName());
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                lifecycleObserver.setActivityName(activity.getLocalClassName());
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });


        String um_key = "YOUR_UMENG_APP_KEY";
        // preInit runs on every launch. The full init waits for initSdks, which depends on the
        // privacy check.
        UMPostUtils.INSTANCE.preInit(this, um_key, AppIconUtil.getChannel(this));

        AdManager.Companion.getInstance().init(this, this.getPackageName(), AppIconUtil.getVersionName(this), AppIconUtil.getChannel(MyApplication.this));

        if (!GlobalConfig.isShowPrivacyPolicy(this)) {
            initSdks();
        }

        NoteStorage.initPaths(this);

    }
}
