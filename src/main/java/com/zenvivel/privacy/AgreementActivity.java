/*
 * Shows the user agreement for the host app the activity runs in, as a web page inside a WebView
 * with password saving, file access and JavaScript turned off. onCreate inflates the layout, sets
 * the title from resources, and wires the back icon to close the screen. It then configures the
 * WebView and loads the address that getAgreementUrl picks by matching the running package name
 * against a fixed table. No state is kept in fields, so each creation repeats the lookup from
 * scratch.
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
 * Reads nothing from its launching Intent; everything it shows comes from the package name and
 * resources, so any screen of the host app can start it with a plain Intent.
 */
public class AgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call to super.onCreate must come first; Activity throws if a subclass skips it, and
        // the window must exist before setContentView inflates into it.
        super.onCreate(savedInstanceState);
        // The layout must contain views with the three ids looked up below. findViewById returns
        // null for a missing id, and the casts and calls that follow would then fail with a
        // ClassCastException or NullPointerException.
        setContentView(R.layout.activity_agree);
        ImageView backButton = (ImageView) findViewById(R.id.ido_user_project_back);
        WebView view = (WebView)findViewById(R.id.privacy_webview);
        TextView title = (TextView) findViewById(R.id.title);
        // The title is set in code rather than in the layout. The same view ids are used by
        // PrivacyPolicyActivity, which sets its own title text on them.
        title.setText(getString(R.string.activity_user_agreement_title));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes only this activity and returns to whichever screen started it;
                // no result is set for the caller.
                finish();
            }
        });
        // All three settings are applied before loadUrl, so the very first page load already runs
        // under them.
        view.getSettings().setSavePassword(false);
        view.getSettings().setAllowFileAccess(false);
        // With JavaScript off, any script on the agreement page does not run, so the page has to
        // render as static HTML to be readable.
        view.getSettings().setJavaScriptEnabled(false);
        // For a package not in the table this is an empty string, which is handed to loadUrl
        // unchanged. No fallback page is chosen and no error is shown.
        String url = getAgreementUrl();
        view.loadUrl(url);
    }


    // Agreement page for the host app's package name, empty when the package is unknown
    private String getAgreementUrl() {
        // Compares getPackageName(), the application id of the running build, exactly and
        // case-sensitively with each label. For example, a build whose id carries an extra suffix
        // such as ".debug" matches no label and falls to the default. A duplicated label is a
        // compile error, so each package id can appear only once, and supporting a new app means
        // adding one case here.
        switch (getPackageName()) {
            case "com.syido.idotask":
                return "http://terms.example/用户协议";
            case "com.syido.express":
                return "http://terms.example/用户协议-2";
            case "com.iboxltt.flashlight":
                return "http://terms.example/用户协议-37";
            // The case above has no return, so it falls through into this one, and both ids get
            // the same page. Stacking labels like this is how several apps share one agreement.
            case "com.ibox.calculators.split":
            case "com.ibox.calculators":
                return "http://terms.example/用户协议-3";
            case "com.syido.metaphysics":
                return "http://terms.example/用户协议-15";
            case "com.idoconstellation":
                return "http://terms.example/用户协议-34";
            // This value is also returned by a later case for a different package id. Repeating
            // the address, as done there, has the same effect as stacking the labels.
            case "com.syido.decibel":
                return "http://terms.example/用户协议-39";
            case "com.sydo.perpetual.calendar":
                return "http://terms.example/用户协议-42";
            case "com.syido.maestro":
                return "http://terms.example/用户协议-44";
            case "com.ido.compass":
                return "http://terms.example/用户协议-54";
            case "com.zenvivel.note":
                return "http://terms.example/用户协议-29";
            case "com.readily.calculators":
                return "http://terms.example/用户协议-25";
            case "com.zenvivel.clock":
                return "http://terms.example/用户协议-28";
            case "com.fk.decibel":
                return "http://terms.example/用户协议-39";
            case "com.one.click.ido.screenshot":
                return "http://terms.example/用户协议-11";
            case "com.ido.oneclick.screenshotHelper":
                return "http://terms.example/用户协议-47";
            case "com.ejnet.weathercamera":
                return "http://terms.example/用户协议-32";
            case "com.second.stepcount":
                return "http://terms.example/用户协议-73";
            case "com.syd.stepcount":
                return "http://terms.example/用户协议-57";
            case "com.zenvivel.weather":
                return "http://terms.example/用户协议-14";
            case "com.pocket.calculators":
                return "http://terms.example/用户协议-4";
            case "com.oeiskd.easysoftkey":
                return "http://terms.example/用户协议-36";
            case "com.sydo.idphoto":
                return "http://terms.example/用户协议-76";
            case "com.almighty.calculators":
                return "http://terms.example/用户协议-60";
            case "com.orange.onekeylockscreen":
                return "http://terms.example/用户协议-35";
            case "com.idofinger.lockscreen":
                return " http://terms.example/xieyi-jsbsp";
            case "com.iodkols.onekeylockscreen":
                return "http://terms.example/用户协议-23";
            case "com.ido.oneclick.screenCutImg":
                return "http://terms.example/用户协议-52";
            case "com.syido.elementcalculators":
                return "http://terms.example/用户协议-64";
            case "com.sydo.longscreenshot":
                return "http://terms.example/xieyi-gundongchangjieping";
            case "com.syido.netradio":
                return "http://terms.example/用户协议-6";
            case "com.zenvivel.nightcamera":
                return "http://terms.example/用户协议-17";
            case "com.syido.voicerecorder":
                return "http://terms.example/用户协议-48";
            case "com.sydo.subtitlesadded":
                return "http://terms.example/xieyi-spjzm";
            case "com.ido.screen.record":
                return "http://terms.example/用户协议-7";
            case "com.ido.screen.record.expert":
                return "http://terms.example/用户协议-62";
            case "com.ibox.flashlight":
                return "http://terms.example/用户协议-16";
            case "com.ralrotro.qrcode":
                return "http://terms.example/用户协议-10";
            case "com.sydo.re.watermark":
                return "http://terms.example/用户协议-79";
            case "com.idostudy.mathematicss":
                return "http://terms.example/用户协议-78";
            case "com.master.onelockscreen":
                return "http://terms.example/用户协议-59";
            case "com.ido.projection":
                return "http://terms.example/用户协议-18";
            case "com.ido.barrage":
                return "http://terms.example/用户协议-20";
            case "com.ltt.compass":
                return "http://terms.example/用户协议-22";
            case "com.ido.ruler":
                return "http://terms.example/用户协议-41";
            case "com.ralrotro.rings":
                return "http://terms.example/用户协议-9";
            case "com.syido.timer":
                return "http://terms.example/用户协议-75";
            case "com.ido.eye.protection":
                return "http://terms.example/用户协议-81";
            case "com.sydo.puzzle":
                return "http://terms.example/用户协议-82";
            case "com.syido.marquee":
                return "http://terms.example/用户协议-83";
            case "com.sydo.onekeygif":
                return "http://terms.example/用户协议-43";
            case "com.idostudy.picturebook":
                return "http://terms.example/用户协议-68";
            case "com.syour.rubbish":
                return "http://terms.example/用户协议-12";
            case "com.syido.answer.wiki":
                return "http://terms.example/用户协议-84";
            case "com.syid.measure":
                return "http://terms.example/用户协议-56";
            case "com.parental.controler":
                return "http://terms.example/用户协议-8";
            case "com.ido.shadow":
                return "http://terms.example/用户协议-50";
            case "com.syido.fmod":
                return "http://terms.example/用户协议-26";
            case "com.syido.rhythm":
                return "http://terms.example/用户协议-90";
            case "com.idostudy.chengyu":
                return "http://terms.example/用户协议-95";
            case "com.idostudy.babyw":
                return "http://terms.example/用户协议-96";
            case "com.idostudy.shici":
                return "http://terms.example/用户协议-98";
            case "com.syido.extractword":
                return "http://terms.example/用户协议-101";
            case "com.chacha.qrcode":
                return "http://terms.example/用户协议-53";
            case "com.ac.pbook":
                return "http://terms.example/儿童绘本故事机用户协议";
            case "com.study.hanzi":
                return "http://terms.example/xieyi-study-hanzi";
            case "com.qimeng.naoli":
                return "http://terms.example/xieyi-qimeng-naoli";
            case "com.syido.idoreplaceicon":
                return "http://terms.example/xieyisyido-idoreplaceicon";
            case "com.diantai.youer":
                return "http://terms.example/xieyidiantai-yourer";
            case "com.rongyao.clock":
                return "http://terms.example/用户协议-51";
            case "com.sydo.audioextraction":
                return "http://terms.example/xieyi-yptq";
            case "com.ido.watermark.camera":
                return "http://terms.example/xieyi-sydk";
            case "com.bookstory.renge":
                return "http://terms.example/xieyirenge";
            case "com.qimeng.math":
                return "http://terms.example/xieyishuxue";
            case "com.idostudy.enstory":
                return "http://terms.example/xieyi-yingwenhuiben";
            case "com.idostudy.picture":
                return "http://terms.example/xieyi-kantushiwu";
            case "com.syido.weightpad":
                return "http://terms.example/xieyi-tizhongdaka";
            case "com.syido.changeicon":
                return "http://terms.example/xieyi-tubiao";
            case "com.idostudy.enword":
                return "http://terms.example/xieyibbword";
            case "com.qiongyou.compass":
                return "http://terms.example/用户协议-45";
            case "com.syido.tips":
                return "http://terms.example/xieyi-ls";
            case "com.idostudy.chinese":
                return "http://terms.example/xieyi-guoxue";
            case "com.study.dizigui":
                return "http://terms.example/xieyi-dizigui";
            case "com.study.privatestudy":
                return "http://terms.example/xieyi-syll";
            case "com.sydo.privatedomain":
                return "http://terms.example/xieyi-llzs";
            case "com.idostudy.gushi":
                return "http://terms.example/xieyi-gsczj";
            case "com.story.chengyu":
                return "http://terms.example/xieyi-dhw";
            case "com.erciyuan.clock":
                return "http://terms.example/用户协议-40";
            case "com.idostudy.errorbook":
                return "http://terms.example/ctb-xieyi";
            case "com.quna.compass":
                return "http://terms.example/用户协议-65";
            case "com.neihan.clock":
                return "http://terms.example/用户协议-61";
            case "com.ralrotro.magnifier":
                return "http://terms.example/xieyi-fdj";
            case "com.koudai.qrcode":
                return "http://terms.example/用户协议-46";
            // Any package id not listed above lands here, and the empty result reaches loadUrl in
            // onCreate.
            default:
                return "";
        }
    }
}
