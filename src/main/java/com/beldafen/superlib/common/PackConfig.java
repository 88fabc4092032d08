package com.beldafen.superlib.common;

import android.content.pm.ActivityInfo;

public class PackConfig {
	/** 屏幕方向，init 时交给渠道 */
	public static int SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
}
