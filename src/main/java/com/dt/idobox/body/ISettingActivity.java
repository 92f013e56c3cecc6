/*
 * Runs a settings screen with two check boxes. One toggles the notification through INotifiMgr and
 * INotification, and the other toggles the weekday notification through IWDNotification. Each box
 * starts from its stored switch state. Checking a box calls the matching open method with this
 * activity, and unchecking calls the close method. The weekday row is shown only when
 * Constants.isHaveWeekDayNotifi is set, and the back button finishes the activity.
 */
package com.dt.idobox.body;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.dt.idobox.R;
import com.dt.idobox.bean.NotificationAppConfigVO;
import com.dt.idobox.global.Constants;
import com.dt.idobox.noti.INotifiMgr;
import com.dt.idobox.noti.INotification;
import com.dt.idobox.utils.SerializableUtils;
import com.dt.idobox.weekday.IWDNotification;

public class ISettingActivity extends Activity {
    private Button mBackBtn;
    /**
     * Zero means unset; getDefaultImgResId lazily falls back to R.drawable.default_small_app_icon.
     */
    private int defaultImgResId = 0;
    private CheckBox mNotifiSwitchBtn;
    private CheckBox mWeekDaySwitchBtn;
    private LinearLayout mWeekdayLayout;
    private Context mContext;

    public int getDefaultImgResId() {
        if (defaultImgResId == 0)
            defaultImgResId = R.drawable.default_small_app_icon;
        return defaultImgResId;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ido_toolbox_setting_layout);
        // The activity itself serves as the context for the close calls in the listeners.
        mContext = ISettingActivity.this;

        mBackBtn = (Button) findViewById(R.id.previousBtn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mNotifiSwitchBtn = (CheckBox) findViewById(R.id.notifcation_switch);
        // Applying the stored state before attaching the listener keeps this restore from calling
        // openNotifiSwitch or closeNotifi.
        mNotifiSwitchBtn.setChecked(INotifiMgr.getNotifiSwitch());
        mNotifiSwitchBtn.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked) {
                INotifiMgr.openNotifiSwitch(ISettingActivity.this, true);
            } else {
                INotification.closeNotifi(mContext);
            }
        });

        mWeekDaySwitchBtn = (CheckBox) findViewById(R.id.weekday_switch);
        // The saved state is applied before the listener is attached, as for the notification box.
        mWeekDaySwitchBtn.setChecked(IWDNotification.getWeekDaySwitch(mContext));
        mWeekDaySwitchBtn.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked) {
                IWDNotification.openWeekDay(ISettingActivity.this, true);
            } else {
                IWDNotification.closeWeekDay(mContext);
            }
        });
        mWeekdayLayout = (LinearLayout) findViewById(R.id.weekday_layout);
        // Only the row's visibility depends on the flag; the weekday box is wired above either
        // way.
        if (Constants.isHaveWeekDayNotifi) {
            mWeekdayLayout.setVisibility(View.VISIBLE);
        } else {
            mWeekdayLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the serialized NotificationAppConfigVO stored as "NotificationAppConfig_Local" under
     * Constants.IBOXDIR and casts the result.
     */
    private NotificationAppConfigVO getOrderAppConfig() {
        return (NotificationAppConfigVO) SerializableUtils.readSerializableFile(
                Constants.IBOXDIR, "NotificationAppConfig_Local",
                NotificationAppConfigVO.class);
    }
}
