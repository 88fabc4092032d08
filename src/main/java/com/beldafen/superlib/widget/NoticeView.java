/*
 * A FunWebviewKit panel held in a separate singleton, so its views and state stand apart.
 */
package com.beldafen.superlib.widget;

/**
 * 公告面板：与内置浏览器相同的面板，另有自己的实例
 */
public class NoticeView extends FunWebviewKit {
	private static final NoticeView instance = new NoticeView();

	public static NoticeView getInstance() {
		return instance;
	}
}
