/*
 * Has no fields; only its serialization version id is fixed.
 */
package com.dt.idobox.bean;

import java.io.Serializable;

// 本地保存的通知栏应用配置
public class NotificationAppConfigVO implements Serializable {
    private static final long serialVersionUID = 1L;
}
