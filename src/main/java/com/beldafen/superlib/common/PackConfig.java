/*
 * Mutable static settings shared by the whole process; code that reads them sees the latest
 * assignment.
 */
package com.beldafen.superlib.common;

import android.content.pm.ActivityInfo;

public class PackConfig {
	/** 屏幕方向，init 时交给渠道 */
	public static int SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	/** 公告页地址，游戏在 showNotice 之前改为自己的公告服务器 */
	public static String NOTICE_URL = "http://10.1.20.51:8000/notice";
}
