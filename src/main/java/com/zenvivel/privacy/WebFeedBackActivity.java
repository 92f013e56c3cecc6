/*
 * Shows the running app's feedback web page in a WebView and lets the page upload a file from the
 * device. onCreate sets up the title bar and, when a network is connected, enables JavaScript and
 * DOM storage, picks a product id from the package name and posts the OS version, device model and
 * app version to the feedback URL. When the page asks for a file, FileChooserChromeClient stores
 * the WebView's callback and opens a content picker. onActivityResult turns the pick into a file
 * URI, passes it to the stored callback and then clears both callback fields. Storage permission
 * is requested at startup for the upload.
 */
package com.zenvivel.privacy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvivel.procommon.R;
import com.zenvivel.umlibrary.UMPostUtils;
import com.tools.permissions.library.DOPermissions;

import util.AppIconUtil;
import network.NetworkChecker;
import tools.common.utils.UriUtils;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 腾讯意见反馈页面
 */
public class WebFeedBackActivity extends AppCompatActivity implements DOPermissions.DOPermissionsCallbacks {

    private ImageView backButton;
    private WebView webView;
    /**
     * Single-URI chooser callback; onActivityResult answers this one below API 21 (LOLLIPOP).
     */
    private ValueCallback<Uri> uriCallback;
    /**
     * Set by onShowFileChooser and answered on API 21 and above; set to null once a value has been
     * passed back, so the next chooser starts fresh.
     */
    private ValueCallback<Uri[]> uriArrayCallback;

    // 选择图片的请求码和图片上传所需的存储权限
    private int requestCode = 23;
    /**
     * Asked for in onCreate under request code 11, which is separate from the chooser's
     * requestCode of 23.
     */
    private String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private RelativeLayout titleLayout;

    /**
     * Must run after titleLayout is found. The title bar is hidden only when the intent carries
     * isShowTitle=false; a null intent or a missing extra leaves it visible.
     */
    private void updateTitleVisibility() {
        if (getIntent() == null || getIntent().getBooleanExtra("isShowTitle", true)) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the running package name to the product id that ends the feedback URL built in
     * onCreate.
     */
    private String getFeedbackProductId() {
        switch (getPackageName()) {
            case "com.ibox.calculators":
                return "YOUR_PRODUCT_ID";
            case "com.ido.screen.record":
                return "YOUR_PRODUCT_ID";
            case "com.zenvivel.note":
                return "YOUR_PRODUCT_ID";
            case "com.one.click.ido.screenshot":
                return "YOUR_PRODUCT_ID";
            case "com.ido.oneclick.screenCutImg":
                return "YOUR_PRODUCT_ID";
            case "com.sydo.perpetual.calendar":
                return "YOUR_PRODUCT_ID";
            case "com.ido.barrage":
                return "YOUR_PRODUCT_ID";
            case "com.syido.voicerecorder":
                return "YOUR_PRODUCT_ID";
            case "com.syido.extractword":
                return "YOUR_PRODUCT_ID";
            case "com.ido.screen.record.expert":
                return "YOUR_PRODUCT_ID";
            case "com.chacha.qrcode":
                return "YOUR_PRODUCT_ID";
            case "com.ido.oneclick.screenshotHelper":
                return "YOUR_PRODUCT_ID";
            case "com.ibox.flashlight":
                return "YOUR_PRODUCT_ID";
            case "com.ralrotro.rings":
                return "YOUR_PRODUCT_ID";
            case "com.ido.ruler":
                return "YOUR_PRODUCT_ID";
            case "com.ido.projection":
                return "YOUR_PRODUCT_ID";
            case "com.syido.idoreplaceicon":
                return "YOUR_PRODUCT_ID";
            case "com.idoconstellation":
                return "YOUR_PRODUCT_ID";
            case "com.ltt.compass":
                return "YOUR_PRODUCT_ID";
            case "com.zenvivel.weather":
                return "YOUR_PRODUCT_ID";
            case "com.almighty.calculators":
                return "YOUR_PRODUCT_ID";
            case "com.rongyao.clock":
                return "YOUR_PRODUCT_ID";
            case "com.ido.eye.protection":
                return "YOUR_PRODUCT_ID";
            case "com.oeiskd.easysoftkey":
                return "YOUR_PRODUCT_ID";
            case "com.sydo.longscreenshot":
                return "YOUR_PRODUCT_ID";
            case "com.qiongyou.compass":
                return "YOUR_PRODUCT_ID";
            case "com.qimeng.naoli":
                return "YOUR_PRODUCT_ID";
            case "com.study.hanzi":
                return "YOUR_PRODUCT_ID";
            case "com.parental.controler":
                return "YOUR_PRODUCT_ID";
            case "com.bookstory.renge":
                return "YOUR_PRODUCT_ID";
            case "com.diantai.youer":
                return "YOUR_PRODUCT_ID";
            case "com.ac.pbook":
                return "YOUR_PRODUCT_ID";
            case "com.idostudy.mathematicss":
                return "YOUR_PRODUCT_ID";
            case "com.idostudy.picturebook":
                return "YOUR_PRODUCT_ID";
            case "com.idostudy.babyw":
                return "YOUR_PRODUCT_ID";
            case "com.idostudy.chengyu":
                return "YOUR_PRODUCT_ID";
            case "com.idostudy.shici":
                return "YOUR_PRODUCT_ID";
            case "com.syido.fmod":
                return "YOUR_PRODUCT_ID";
            case "com.qimeng.math":
                return "YOUR_PRODUCT_ID";
            case "com.ido.watermark.camera":
                return "YOUR_PRODUCT_ID";
            case "com.ralrotro.qrcode":
                return "YOUR_PRODUCT_ID";
            case "com.zenvivel.nightcamera":
                return "YOUR_PRODUCT_ID";
            case "com.syido.timer":
                return "YOUR_PRODUCT_ID";
            case "com.iboxltt.flashlight":
                return "YOUR_PRODUCT_ID";
            case "com.zenvivel.clock":
                return "YOUR_PRODUCT_ID";
            case "com.idostudy.enstory":
                return "YOUR_PRODUCT_ID";
            case "com.idostudy.picture":
                return "YOUR_PRODUCT_ID";
            case "com.syido.weightpad":
                return "YOUR_PRODUCT_ID";
            case "com.ido.shadow":
                return "YOUR_PRODUCT_ID";
            case "com.sydo.subtitlesadded":
                return "YOUR_PRODUCT_ID";
            case "com.syido.changeicon":
                return "YOUR_PRODUCT_ID";
            case "com.second.stepcount":
                return "YOUR_PRODUCT_ID";
            case "com.syd.stepcount":
                return "YOUR_PRODUCT_ID";
            case "com.sydo.audioextraction":
                return "YOUR_PRODUCT_ID";
            case "com.readily.calculators":
                return "YOUR_PRODUCT_ID";
            case "com.sydo.idphoto":
                return "YOUR_PRODUCT_ID";
            case "com.syido.tips":
                return "YOUR_PRODUCT_ID";
            case "com.idostudy.enword":
                return "YOUR_PRODUCT_ID";
            case "com.pocket.calculators":
                return "YOUR_PRODUCT_ID";
            case "com.idostudy.chinese":
                return "YOUR_PRODUCT_ID";
            case "com.study.privatestudy":
                return "YOUR_PRODUCT_ID";
            case "com.sydo.privatedomain":
                return "YOUR_PRODUCT_ID";
            case "com.idostudy.gushi":
                return "YOUR_PRODUCT_ID";
            case "com.story.chengyu":
                return "YOUR_PRODUCT_ID";
            case "com.sydo.puzzle":
                return "YOUR_PRODUCT_ID";
            case "com.sydo.onekeygif":
                return "YOUR_PRODUCT_ID";
            case "com.study.dizigui":
                return "YOUR_PRODUCT_ID";
            case "com.idostudy.errorbook":
                return "YOUR_PRODUCT_ID";
            case "com.syid.measure":
                return "YOUR_PRODUCT_ID";
            case "com.fk.decibel":
                return "YOUR_PRODUCT_ID";
            case "com.ido.compass":
                return "YOUR_PRODUCT_ID";
            case "com.quna.compass":
                return "YOUR_PRODUCT_ID";
            case "com.neihan.clock":
                return "YOUR_PRODUCT_ID";
            case "com.syido.express":
                return "YOUR_PRODUCT_ID";
            case "com.syido.rhythm":
                return "YOUR_PRODUCT_ID";
            case "com.sydo.re.watermark":
                return "YOUR_PRODUCT_ID";
            case "com.syido.netradio":
                return "YOUR_PRODUCT_ID";
            case "com.erciyuan.clock":
                return "YOUR_PRODUCT_ID";
            case "com.ralrotro.magnifier":
                return "YOUR_PRODUCT_ID";
            case "com.syido.decibel":
                return "YOUR_PRODUCT_ID";
            case "com.syido.idotask":
                return "YOUR_PRODUCT_ID";
            case "com.koudai.qrcode":
                return "YOUR_PRODUCT_ID";
            // An unlisted package finishes this activity and starts FeedBackActivity instead, then
            // returns "0". onCreate still builds and posts a URL ending in 0, but the activity is
            // already finishing.
            default:
                finish();
                startActivity(new Intent(this, FeedBackActivity.class));
                return "0";
        }
    }

    /**
     * Completes a pick started by FileChooserChromeClient. Each path through the method hands one
     * value to the stored callback: null for a cancel, missing data or an unresolved path,
     * otherwise a file URI. The WebView waits on that callback before its file input can be used
     * again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled or failed result for the chooser request answers whichever callbacks are set
        // with null, which gives the page an empty selection.
        if (resultCode != Activity.RESULT_OK && requestCode == this.requestCode) {
            if (uriCallback != null) {
                uriCallback.onReceiveValue(null);
            }
            if (uriArrayCallback != null) {
                uriArrayCallback.onReceiveValue(null);
            }
            uriCallback = null;
            uriArrayCallback = null;
            return;
        }

        // Exceptions thrown while resolving or delivering the pick are printed. In that case the
        // callback fields keep their values.
        try {
            // Only a successful result that has an intent is read; its data URI is the picked
            // item.
            Uri uri = (intent != null && resultCode == Activity.RESULT_OK) ? intent.getData() : null;
            if (uri == null) {
                // The version check picks the field that was set: the array callback on API 21 and
                // above, the single-URI one below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    uriArrayCallback.onReceiveValue(null);
                } else {
                    uriCallback.onReceiveValue(null);
                }
                uriCallback = null;
                uriArrayCallback = null;
                return;
            }

            // UriUtils turns the content URI into a file-system path. A null or empty path is
            // answered with null, the same way as a missing URI.
            String path = UriUtils.getPath(this, uri);
            if (TextUtils.isEmpty(path)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    uriArrayCallback.onReceiveValue(null);
                } else {
                    uriCallback.onReceiveValue(null);
                }
                uriCallback = null;
                uriArrayCallback = null;
                return;
            }

            Uri result = Uri.fromFile(new File(path));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                uriArrayCallback.onReceiveValue(new Uri[]{result});
            } else {
                uriCallback.onReceiveValue(result);
            }
            // Clearing both fields ensures each chooser is answered only once.
            uriCallback = null;
            uriArrayCallback = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. titleLayout must be found before updateTitleVisibility reads it, and
     * both WebView clients are set before postUrl so the first load already goes through them.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_feed_back);
        backButton = findViewById(R.id.web_ido_feed_back);
        webView = findViewById(R.id.web_feed_webview);
        titleLayout = findViewById(R.id.web_feed_title_layout);
        updateTitleVisibility();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no connection nothing is loaded and a toast asks the user to connect. The storage
        // permission check below runs in either case.
        if (NetworkChecker.isConnected(getApplicationContext())) {
            webView.getSettings().setJavaScriptEnabled(true);
            // Saved passwords and WebView file access are turned off; JavaScript and DOM storage
            // are the only settings turned on.
            webView.getSettings().setSavePassword(false);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setDomStorageEnabled(true);

            // getFeedbackProductId may already have finished this activity for an unknown package,
            // in which case the URL ends in 0.
            String url = "https://support.qq.com/product/" + getFeedbackProductId();

            // Form body for the POST. For example, SDK 30 on model X with app version 1.2 gives
            // osVersion=30&clientInfo=X&clientVersion=1.2.
            String data = "osVersion=" + Build.VERSION.SDK_INT + "&clientInfo=" + Build.MODEL + "&clientVersion=" + AppIconUtil.getVersionName(getApplicationContext(), getPackageName());

            WebViewClient webViewClient = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    super.shouldOverrideUrlLoading(view, url);
                    if (url == null) return false;
                    try {
                        if (url.startsWith("weixin://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                            view.getContext().startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        return false;
                    }
                    view.loadUrl(url);
                    return true;
                }
            };
            webView.setWebViewClient(webViewClient);
            // This client stores the page's file callback in uriArrayCallback so onActivityResult
            // can answer it.
            webView.setWebChromeClient(new FileChooserChromeClient());
            // postUrl sends data as the request body; getBytes encodes it with the platform
            // default charset.
            webView.postUrl(url, data.getBytes());
        } else {
            Toast.makeText(getApplicationContext(), "请连接网络", Toast.LENGTH_SHORT).show();
        }
        // Storage permission is requested with request code 11. Answers come back through
        // onRequestPermissionsResult.
        if (!DOPermissions.getInstance().hasPermissions(this, storagePermissions)) {
            DOPermissions.getInstance().requestPermissions(this, "意见反馈的图片上传功能需要存储权限", 11, storagePermissions);
        }
    }

    /**
     * Opens a system content picker when the page's file input is used. The WebView's callback is
     * kept in the activity's uriArrayCallback. Returning true tells the WebView the chooser is
     * handled, so onActivityResult must answer it.
     */
    class FileChooserChromeClient extends WebChromeClient {

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            uriArrayCallback = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                i.setType(fileChooserParams.getAcceptTypes()[0]);
            } else {
                i.setType("*/*");
            }
            // requestCode 23 links the result back to the chooser check in onActivityResult.
            startActivityForResult(Intent.createChooser(i, "选择图片"), requestCode);
            return true;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to UMPostUtils in matching pairs.
        UMPostUtils.INSTANCE.onActivityPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system's answer on to DOPermissions; this activity implements
        // DOPermissionsCallbacks, whose two methods follow.
        DOPermissions.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Neither outcome triggers any action; the feedback page loads whatever the answer is.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull @NotNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull @NotNull List<String> perms) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        UMPostUtils.INSTANCE.onActivityResume(this);

    }

}
