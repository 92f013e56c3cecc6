/*
 * Runs the launch screen. It shows a privacy dialog when needed, then takes one of three routes: a
 * timed half-splash, a direct jump for valid members, or a splash ad requested once the ad SDK
 * reports it is initialised. Every route ends in jumpToMain, which works as a two-step gate with
 * readyToJump. onResume arms the gate, onPause disarms it, and a jump happens only when the gate
 * is already armed, so an ad result that arrives while the screen is paused is carried out on the
 * next resume. All delayed work runs on one main-thread Handler.
 */
package com.zenvivel.note.activity;

import splash.AdListener;
import splash.SplashAdLoader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvivel.note.MyApplication;
import com.zenvivel.note.R;
import com.zenvivel.note.account.AccountViewModel;
import com.zenvivel.note.utils.GlobalConfig;
import com.zenvivel.toutiaolibrary.TTManagerHolder;
import com.zenvivel.umlibrary.UMPostUtils;

import adpolicy.AdPolicy;
import ads.AdItem;
import ads.AdManager;
import privacy.PolicyDialog;

public class SplashActivity extends AppCompatActivity {
    private SplashAdLoader adLoader;
    /**
     * Set by onResume and by a first call to jumpToMain, cleared by onPause; see jumpToMain.
     */
    private boolean readyToJump = false;



    /**
     * Guards checkVipAndLoad so the init polling is started only once.
     */
    private boolean adRequested = false;



    /**
     * Read from the "isIcon" extra, defaulting to true; when it is false the screen closes without
     * starting MainActivity.
     */
    private boolean fromIcon = true;
    private Runnable checkInitRunnable = null;
    /**
     * Counts init checks that found the SDK not ready; at five the screen stops waiting.
     */
    private int initRetryCount = 0;
    private Handler handler = new Handler();

    /**
     * Ticks left for the half-splash; see tickCountdown.
     */
    private int countdown = 2;
    private Runnable countdownRunnable = null;

    private FrameLayout adContainer;
    private boolean showHalfSplash = false; // 是否显示过独立的半开屏



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        adContainer = findViewById(com.google.android.material.R.id.container);

        fromIcon = getIntent().getBooleanExtra("isIcon", true);

        // Also called in loadSplashAd; the null check makes the second call a no-op.
        createCheckRunnable();

        if (GlobalConfig.isShowPrivacyPolicy(getApplicationContext())) {
            PolicyDialog dialog = new PolicyDialog(this, getString(R.string.need_authority_description));
            dialog.setListener(new PolicyDialog.PolicyDialogListener() {
                @Override
                public void onDisagree() {
                    // Declining records the refusal, notifies UMPostUtils of the kill, finishes
                    // and ends the process.
                    UMPostUtils utils = UMPostUtils.INSTANCE;
                    utils.submitPolicyGrant(getApplicationContext(), false);
                    utils.onKillProcess(getApplication());
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

                @Override
                public void onAgree() {
                    // Agreeing stores that the dialog is no longer needed, so later launches go
                    // straight to loadSplashAd. SDKs are initialised before the ad is loaded.
                    GlobalConfig.setShowPrivacyPolicy(getApplicationContext(), Boolean.FALSE);
                    UMPostUtils.INSTANCE.submitPolicyGrant(getApplicationContext(), true);
                    ((MyApplication) getApplication()).initSdks();
                    loadSplashAd();
                }
            });
            dialog.showDialog();
        } else {
            loadSplashAd();
        }
    }

    private void loadSplashAd() {
        createCheckRunnable();
        // Finish, error, click and success all route to jumpToMain; only onShow does nothing.
        AdListener splashListener = new AdListener() {
            @Override
            public void onFinish() {
                jumpToMain();
            }

            @Override
            public void onError() {
                jumpToMain();

            }

            @Override
            public void onClick() {
                jumpToMain();

            }

            @Override
            public void onShow() {
            }

            @Override
            public void onSuccess() {
                jumpToMain();
            }
        };

        adLoader = new SplashAdLoader(this)
                .setContainer(adContainer)
                .setPosId("YOUR_SPLASH_POS_ID")
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setTimeout(3)
                .setDebug(false)
                .setListener(splashListener);


        // The loader is configured and attached to the shared splash controller before any
        // request, because checkInitAndLoad later calls load on that controller.
        AdManager.Companion.getInstance().getSplashController().attach(adLoader);


        checkVipAndLoad();
    }

    private void createCheckRunnable(){
        if (checkInitRunnable == null) {
            checkInitRunnable = () -> checkInitAndLoad();
        }
    }

    private void checkInitAndLoad() {
        if (TTManagerHolder.getInitSuccess()) {

            // With vip true, the items come from AdPolicy and skip is false; otherwise the items
            // are null and skip is true. The controller then loads in both cases.
            boolean vip = AdPolicy.INSTANCE.isVip(getApplicationContext());
            if(vip == false){
                Log.e("SplashActivity", "SplashActivity IS OFF");
            }

            AdItem[] items = vip ? AdPolicy.INSTANCE.getAdItems(getApplicationContext()) : null;
            adLoader.setSkip(!vip);
            adLoader.setAdItems(items);
            AdManager.Companion.getInstance().getSplashController().load();

        } else {
            // checkVipAndLoad posts the first check after 500 ms, and each failed check reposts
            // after another 500 ms. The sixth check, about 3 s in, finds initRetryCount at 5 and
            // gives up.
            if(initRetryCount >= 5){
                // 超过 2.5 秒还没成，防止卡死
                readyToJump = true;
                // readyToJump was forced true just above, so this call leaves at once instead of
                // only arming the gate.
                jumpToMain();
            }else{
                initRetryCount++;
                handler.postDelayed(checkInitRunnable, 500);

            }
        }
    }

    private void checkVipAndLoad() {

        // 【1】半开屏条件：直接进入半开屏
        if (AdPolicy.INSTANCE.isHalfSplash(this)) {
            // The half-splash is checked before membership, and both routes return before any ad
            // request.
            startCountdown();
            return;
        }

        //注意 看看是不是vip用户，如果是就不展示广告
        if (AccountViewModel.Companion.getInstance().isMemberValid()){
            Log.e("aaaaaa","是会员，跳过广告展示");
            jumpToMain();
            return;
        }
        // 【2】防止重复请求：只有没请求过才请求
        if (!adRequested) {

            adRequested = true;
            // 等 SDK 初始化完成再请求广告
            handler.postDelayed(checkInitRunnable, 500);

        }
        // 已经请求过，直接不管（等广告回调来处理）
    }



    private void startCountdown() {
        try {
            showHalfSplash = true;

            countdownRunnable = () -> tickCountdown();
            handler.post(countdownRunnable);
        } catch (Exception e) {
            e.printStackTrace();
            jumpToMain();

        }
    }

    // 每秒回调，倒数结束后跳去 MainActivity
    private void tickCountdown() {
        // countdown starts at 2. The first tick runs at once and drops it to 1, and the second
        // tick a second later jumps, so the half-splash lasts about one second.
        if (countdown == 1) {
            handler.removeCallbacks(countdownRunnable);
            jumpToMain();
        } else {
            countdown--;
            handler.postDelayed(countdownRunnable, 1000);
        }

    }

    private void jumpToMain() {
        // On the first resume readyToJump is still false, so onResume only arms it; a later ad
        // callback then finds it true and leaves. If the screen is paused when the callback comes,
        // the callback just re-arms the gate and the next onResume performs the jump.
        if (readyToJump) {

            if(fromIcon == true){
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("isSplash", true);
                intent.putExtra("isShowHalfSplash", showHalfSplash);
                startActivity(intent);
            }


            //进出效果取消
            overridePendingTransition(0,0); // 进场动画, 退场动画
            finish();
        } else {
            readyToJump = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(checkInitRunnable != null){
            // Stops pending init checks from running after the screen is gone.
            handler.removeCallbacks(checkInitRunnable);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and never reaches super on this screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        UMPostUtils.INSTANCE.onActivityPause(this);
        readyToJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMPostUtils.INSTANCE.onActivityResume(this);
        if (readyToJump) {
            jumpToMain();
        }
        readyToJump = true;
    }



}
