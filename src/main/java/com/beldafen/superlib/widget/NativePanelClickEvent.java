/*
 * Told after the close button has already hidden the panel.
 */
package com.beldafen.superlib.widget;

public interface NativePanelClickEvent {
	/** 浏览器面板被关闭 */
	void onClose();
}
