/*
 * Decides, from the saved close-channel list, whether the box is switched off for this build's
 * channel, and opens app-market detail pages.
 */
package com.dt.idobox.mgr;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.dt.idobox.global.Constants;
import com.dt.idobox.global.GlobalConfigMgr;

public class ChannelMgr {

    // 当前渠道在开关配置的关闭渠道列表中时，工具箱关闭，只显示关于界面
    public static boolean isBoxCloseByMtk(Context context) {
        // With no channel set, the box never closes, whatever the list contains.
        if (TextUtils.isEmpty(Constants.UMENGCHANNEL)) {
            return false;
        }
        // Entries are trimmed, so "a, b" closes channel b. An empty list splits into one empty
        // entry, which never matches the non-empty channel.
        for (String channel : GlobalConfigMgr.getCloseChannels(context).split(",")) {
            if (channel.trim().equals(Constants.UMENGCHANNEL)) {
                return true;
            }
        }
        return false;
    }

    // 打开应用市场的详情页，没有市场时提示
    public static void appRate(Context context, String details) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + details));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Any launch failure, such as no installed app handling market URIs, ends in this
            // short toast.
            Toast.makeText(context, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
        }
    }
}
