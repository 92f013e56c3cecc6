package com.dt.idobox.global;

/**
 * 工具箱的全局常量与开关，开关值在界面创建时由配置填入
 */
public class Constants {
    // 当前应用的友盟渠道号
    public static String UMENGCHANNEL = "";
    // 通知栏工具箱中是否显示设置按钮
    public static boolean isSettingSwitchInNotifcationToolBox = true;
    // 是否显示第二个tab（美化中心）
    public static boolean isShowTabSecond = true;
    // 是否显示悬浮窗入口（手电筒应用）
    public static boolean isShowWindowBtn = false;
    // 是否显示用户体验计划
    public static boolean isShowUserProject = true;
    // 是否显示反馈tab
    public static boolean isShowFbBtn = true;
    // GP版本不显示设置按钮
    public static boolean isGPVersion = false;
    // 是否带有工具箱通知
    public static boolean isHaveNotification = true;
    // 是否带有工作日通知
    public static boolean isHaveWeekDayNotifi = true;
    // 屏幕宽度（像素）
    public static int SCREEN_WIDTH = 0;
    // 工具箱自身的版本号
    public static int BoxVCode = 1;
    // 工具箱文件目录（下载的安装包、本地配置）
    public static String IBOXDIR = "";
    // 工具箱服务地址，以"/"结尾
    public static String BOX_SERVER_URL = "";
}
