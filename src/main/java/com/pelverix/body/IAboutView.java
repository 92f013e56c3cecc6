/*
 * Builds an About screen as a LinearLayout: initView inflates one layout, keeps its child views in
 * fields, sets click handlers, fills in the app name, version and icon, and then adds the inflated
 * view to itself. The sound and vibration switches appear only for certain package names, and they
 * read and write their state through GlobalConfigMgr, redrawing the switch image on each tap.
 * After construction a host may replace the privacy and agreement handlers and may call showBanner
 * and showICP, which use fields that initView has already set.
 */
package com.pelverix.body;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivel.privacy.AgreementActivity;
import com.zenvivel.privacy.ICPActivity;
import com.zenvivel.privacy.PrivacyPolicyActivity;
import com.zenvivel.umlibrary.UMPostUtils;

import java.util.HashMap;

import util.AppIconUtil;
import mail.MailSender;

public class IAboutView extends LinearLayout {
    private LayoutInflater mInflater;
    private Context mContext;
    private PackageManager mPkgManager;
    /**
     * Comes from the context in initView; its label and icon resource id supply the app name and
     * icon shown at the top.
     */
    private ApplicationInfo mPkgInfo;
    private TextView icp_txt;
    private ImageView imgAppWall;
    private RelativeLayout icp_layout;

    private TextView aboutNameTextview;
    private TextView aboutInfoTextview;
    private ImageView more_app_icon;
    private TextView more_name_text;
    private RelativeLayout more_agreement_layout;

    private RelativeLayout more_privacy_layout;

    private LinearLayout mContactLayout;
    private RelativeLayout mSoundSwitchLayout;
    private RelativeLayout mShockSwitchLayout;
    private ImageView mSoundImg;
    private ImageView mShockImg;


    /**
     * Constructor for creating the view in code; mInflater and mContext must be set before
     * initView, because initView uses both.
     */
    public IAboutView(Context context) {
        super(context);
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        mPkgManager = mContext.getPackageManager();
        mPkgInfo = mContext.getApplicationInfo();
        // The layout is inflated without a parent, so the root layout parameters in the XML are
        // not applied; the view is attached only at the end, by addView, with this LinearLayout's
        // default parameters.
        View v = mInflater.inflate(R.layout.ido_about_more, null);

        more_privacy_layout = (RelativeLayout) v.findViewById(R.id.more_privacy_ry);
        more_agreement_layout = (RelativeLayout) v.findViewById(R.id.more_agreement_ry);
        more_name_text = (TextView) v.findViewById(R.id.more_name);
        more_app_icon = (ImageView) v.findViewById(R.id.more_icon);
        aboutNameTextview = (TextView) v.findViewById(R.id.more_info_about_name);
        aboutInfoTextview = (TextView) v.findViewById(R.id.more_info_about_info_text);
        mContactLayout = (LinearLayout) v.findViewById(R.id.contact_Layout);
        imgAppWall = (ImageView) v.findViewById(R.id.img_appwall);
        //icp备案
        icp_layout = (RelativeLayout) v.findViewById(R.id.icp_layout);
        icp_txt = (TextView) v.findViewById(R.id.icp_txt);

        mSoundSwitchLayout = (RelativeLayout) v.findViewById(R.id.sound_switch_layout);
        mSoundImg = (ImageView) v.findViewById(R.id.sound_img);

        mShockSwitchLayout = (RelativeLayout) v.findViewById(R.id.shock_switch_layout);
        mShockImg = (ImageView) v.findViewById(R.id.shock_img);
        // A tap anywhere on the contact row opens a mail client with a fixed recipient and
        // subject.
        mContactLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                //调用邮箱客户端
                MailSender.Companion.sendMail(getContext(), "feedback@mail.example", "意见反馈");
            }
        });
        // The sound row is shown only when the package name is one of three fixed values; for any
        // other package it is hidden and no tap handler is set.
        if(mContext.getPackageName().equals("com.ibox.calculators") || mContext.getPackageName().equals("com.ibox.calculators.split") || mContext.getPackageName().equals("com.pocket.calculators")){// 计算器增加声音开关
            mSoundSwitchLayout.setVisibility(View.VISIBLE);
            // Only the "on" image is set here; when sound is off, the switch shows whatever image
            // the layout XML supplies.
            if(GlobalConfigMgr.getSound(mContext)){
                mSoundImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switchopen_bg));
            }
            mSoundImg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each tap reads the stored value rather than a field, so the switch flips
                    // from whatever was last saved; for example, stored false leads to the
                    // broadcast, then true is stored and the open image is shown.
                    if (GlobalConfigMgr.getSound(mContext)) {
                        UMPostUtils.INSTANCE.onEvent(mContext.getApplicationContext(), "Vibration_close");
                        GlobalConfigMgr.setSound(mContext, false);
                        mSoundImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switchclose_bg));
                    }else {
                        // A broadcast with the "CalculatorAction" action goes out only when sound
                        // is turned on, never when it is turned off.
                        Intent aIntent = new Intent();
                        aIntent.setAction("CalculatorAction");
                        mContext.sendBroadcast(aIntent);
                        UMPostUtils.INSTANCE.onEvent(mContext.getApplicationContext(), "vibration_open");
                        GlobalConfigMgr.setSound(mContext, true);
                        mSoundImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switchopen_bg));
                    }
                }
            });
        }else{

            mSoundSwitchLayout.setVisibility(View.GONE);
        }
        // The vibration row accepts the same three package names plus a fourth, so one package can
        // show the vibration switch without the sound switch.
        if(mContext.getPackageName().equals("com.ibox.calculators") || mContext.getPackageName().equals("com.ibox.calculators.split") || mContext.getPackageName().equals("com.pocket.calculators") || mContext.getPackageName().equals("com.readily.calculators")){// 计算器增加震动开关
            mShockSwitchLayout.setVisibility(View.VISIBLE);
            // Vibration defaults to on in GlobalConfigMgr, so when nothing has been saved the open
            // image is shown.
            if(GlobalConfigMgr.getShock(mContext)){
                mShockImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switchopen_bg));
            }
            // Follows the same toggle pattern as sound, but sends no broadcast in either
            // direction.
            mShockImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GlobalConfigMgr.getShock(mContext)) {
                        UMPostUtils.INSTANCE.onEvent(mContext.getApplicationContext(), "sounds_close");
                        GlobalConfigMgr.setShock(mContext, false);
                        mShockImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switchclose_bg));
                    }else {
                        UMPostUtils.INSTANCE.onEvent(mContext.getApplicationContext(), "sounds_open");
                        GlobalConfigMgr.setShock(mContext, true);
                        mShockImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.switchopen_bg));
                    }
                }
            });
        }else{

            mShockSwitchLayout.setVisibility(View.GONE);
        }

        // These default handlers open the privacy and agreement screens; the two setters below
        // replace them.
        more_privacy_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, PrivacyPolicyActivity.class));
            }
        });
        more_agreement_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, AgreementActivity.class));
            }
        });


        more_name_text.setText(mPkgManager.getApplicationLabel(mPkgInfo));
        // Shows the version name and the channel joined by two spaces.
        aboutInfoTextview.setText(AppIconUtil.getVersionName(mContext, mContext.getPackageName()) + "  " + AppIconUtil.getChannel(mContext));
        // The icon is set as the view's background resource, not as its image source.
        more_app_icon.setBackgroundResource(mPkgInfo.icon);
        aboutNameTextview.setText(R.string.ido_versionname);
        addView(v);

    }

    /**
     * Replaces the default listener set in initView, since a view keeps only one click listener.
     */
    public void setAgreementTextClickListener(View.OnClickListener l) {
        more_agreement_layout.setOnClickListener(l);
    }

    public void setPrivacyPolicyTextClickListener(View.OnClickListener l) {
        more_privacy_layout.setOnClickListener(l);
    }

    /**
     * @param visibility true:显示,false：隐藏
     */
    public void showBanner(boolean visibility) {
        // Only visibility depends on the flag; the click listener below is attached whether the
        // banner is shown or hidden, and each call replaces the previous listener.
        if (visibility) {
            imgAppWall.setVisibility(View.VISIBLE);
        } else {
            imgAppWall.setVisibility(View.GONE);
        }

        imgAppWall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    // The activity is looked up by class name inside the app's own package; if it
                    // cannot be started, the exception is caught and printed, and the analytics
                    // event after it is not sent.
                    intent.setClassName(mContext.getPackageName(), "com.sydo.appwall.AppWallActivity");
                    mContext.startActivity(intent);
                    HashMap<String, String> eventMapSetting = new HashMap<>();
                    eventMapSetting.put("name", "setting_banner");
                    UMPostUtils.INSTANCE.onEventMap(mContext, "app_wall_entrance_click", eventMapSetting);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 在关于页展示ICP
     *
     * @param icpCode icp 备案号
     */
    public void showICP(String icpCode) {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the ICP row.
        if (!TextUtils.isEmpty(icpCode)) {
            // The code is wrapped in u tags and parsed as HTML so that it appears underlined;
            // tapping it opens the ICP screen.
            icp_txt.setText(Html.fromHtml("<u>" + icpCode + "</u>"));//设置下划线
            icp_txt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, ICPActivity.class));
                }
            });
            icp_layout.setVisibility(View.VISIBLE);
        } else {
            icp_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Constructor used when the view is inflated from XML; it runs the same setup as the
     * constructor for code.
     */
    public IAboutView(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.mInflater = LayoutInflater.from(c);
        this.mContext = c;
        initView();
    }
}
