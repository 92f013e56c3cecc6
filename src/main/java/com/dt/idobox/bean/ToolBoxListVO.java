/*
 * Gson fills data from the server JSON; BoxAdapter hides the cells that a null or short row leaves
 * empty.
 */
package com.dt.idobox.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 工具箱服务返回的应用列表；列表界面也用它表示一行（最多三个应用）
 */
public class ToolBoxListVO implements Serializable {
    private static final long serialVersionUID = 1L;

    public ArrayList<ToolBoxVO> data;
}
