// Stand-in for the Alibaba feedback SDK's FeedBackConstant: instead of the SDK's feedback page it
// opens the app's own feedback screen (com.zenvivel.privacy.FeedBackActivity).
package com.alibaba.sdk.android;

import android.content.Context;
import android.content.Intent;

import com.zenvivel.privacy.FeedBackActivity;

public class FeedBackConstant {

    public static void openFeedBackActivity(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
