/*
 * One tool-box app as parsed from the server JSON, plus two flags set locally.
 */
package com.dt.idobox.bean;

import java.io.Serializable;

/**
 * 工具箱中的一个应用。extInfo1为渠道列表，extInfo3.extInfo1_extField1为0时extInfo1是显示该应用的渠道，
 * 否则是隐藏该应用的渠道
 */
public class ToolBoxVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String packageName;
    public String name;
    public String icon;
    public String downloadUrl;
    public int versionCode;
    public String extInfo1;
    public ExtInfo extInfo3;
    // 本地计算：是否已安装、是否有更新
    public boolean isInstall;
    /**
     * BoxAdapter opens an app with isInstall set and isUpdate clear, and otherwise downloads or
     * installs it.
     */
    public boolean isUpdate;

    public static class ExtInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public int extInfo1_extField1;
    }
}
