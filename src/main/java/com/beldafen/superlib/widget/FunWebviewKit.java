/*
 * An overlay panel, with a close button above a WebView, built once per activity and added over
 * the activity's content on the first show. initWebview must run before show, because show uses
 * the panel it builds. The chrome client starts a system file picker for uploads from the page and
 * parks the page's callback until onFileActivityResult delivers the choice. All state lives in the
 * one instance, and NoticeView keeps its own.
 */
package com.beldafen.superlib.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 内置浏览器面板：一个关闭按钮和一个 WebView，盖在游戏画面上。每个进程一个实例。
 * Its views are built in code, so they share no id with the agreement layouts.
 */
public class FunWebviewKit {
	/** 网页选择文件时 startActivityForResult 的请求码 */
	public static final int FILE_CHOOSER_REQUEST = 99999;
	private static final FunWebviewKit instance = new FunWebviewKit();

	private Activity activity;
	private LinearLayout panel;
	private WebView webView;
	private NativePanelClickEvent panelClickEvent;
	private ValueCallback<Uri[]> filePathCallback;

	/**
	 * Protected, so a subclass can keep its own instance beside this one.
	 */
	protected FunWebviewKit() {
	}

	public static FunWebviewKit getInstance() {
		return instance;
	}

	/**
	 * 为这个 activity 建立面板；同一个 activity 再次调用时保留原有面板
	 */
	public void initWebview(Activity context) {
		// Compared by identity, so the same activity keeps its panel and the page it has loaded.
		if (context == activity) {
			return;
		}
		activity = context;
		panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);

		Button close = new Button(context);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				if (null != panelClickEvent) {
					panelClickEvent.onClose();
				}
			}
		});

		webView = new WebView(context);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// A plain client keeps the page's links in this view.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
				// Replaces any callback that is still waiting, so only the latest request from the
				// page gets the result.
				filePathCallback = callback;
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
				activity.startActivityForResult(Intent.createChooser(pick, null), FILE_CHOOSER_REQUEST);
				// Returning true tells the WebView that the callback will be answered, which
				// onFileActivityResult does.
				return true;
			}
		});

		panel.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		panel.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setPanelClickEvent(NativePanelClickEvent panelClickEvent) {
		this.panelClickEvent = panelClickEvent;
	}

	public void show(String url) {
		// Attached only once, so repeated shows reuse the same panel rather than stacking copies.
		if (null == panel.getParent()) {
			activity.addContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		panel.setVisibility(View.VISIBLE);
		webView.loadUrl(url);
	}

	public void hide() {
		if (null != panel) {
			panel.setVisibility(View.GONE);
		}
	}

	/**
	 * 把选中的文件交给网页等待中的回调；取消时交 null
	 */
	public void onFileActivityResult(int requestCode, int resultCode, Intent data) {
		if (null == filePathCallback) {
			return;
		}
		// Anything other than RESULT_OK with an intent gives null; for example, RESULT_CANCELED
		// with null data hands the page null.
		Uri picked = resultCode == Activity.RESULT_OK && null != data ? data.getData() : null;
		filePathCallback.onReceiveValue(null == picked ? null : new Uri[] { picked });
		// Cleared so that each chooser request is answered once.
		filePathCallback = null;
	}
}
