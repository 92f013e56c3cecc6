/*
 * Keeps the analytics reporting interval in a static field that defaults to 90 minutes (3,600,000
 * + 1,800,000 = 5,400,000 ms), and lets callers change it in memory and persist it through
 * GlobalConfigMgr in one call.
 */
package com.dt.idobox.analysis;

import android.content.Context;

import com.dt.idobox.global.GlobalConfigMgr;
import com.google.gson.Gson;

/** 
 * 统计策略管理器
 */
public class AnalysisPolicyMgr {
    private static Object mLock = new Object();
    private static String mKey = "YOUR_ANALYSIS_KEY";
    private static Gson mGson = new Gson();
    /** 统计间隔时间 */
    public static long ANALYSIS_INTERVAL_TIME = 1000 * 60 * 60 * 1 + 1000 * 60 * 30;

    /**
     * This is an instance method but it writes a static field, so a call on any instance changes
     * the value every reader sees; memory is updated first, then the same value is persisted.
     */
    public void setAnalysisIntervalTime(long analysisPeriod, Context context) {
        ANALYSIS_INTERVAL_TIME = analysisPeriod;
        GlobalConfigMgr.setAnalysisIntervalTime(context, ANALYSIS_INTERVAL_TIME);
    }

}
