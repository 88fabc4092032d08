/*
 * Singleton that asks for two fixed permissions in two steps. request sends only the missing ones
 * and parks the callback. onRequestPermissionsResult, fed from the activity, sorts the answer and
 * hands it to that callback once.
 */
package com.beldafen.superlib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请游戏需要的危险权限（清单中已声明）。结果经 FunPackSdk.onRequestPermissionsResult 回到这里。
 */
public class PmsHelper {
	private static final int REQUEST_CODE = 10010;
	private static final String[] PERMISSIONS = { Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	private static final PmsHelper instance = new PmsHelper();

	/**
	 * Only one request is tracked, so a second request made before the answer replaces this
	 * callback.
	 */
	private PmsCall pendingCall;

	public static PmsHelper Instance() {
		return instance;
	}

	/**
	 * 只申请尚未授予的权限；全部已授予时立即回调
	 */
	public void request(Activity activity, PmsCall call) {
		List<String> granted = new ArrayList<>();
		List<String> missing = new ArrayList<>();
		for (String permission : PERMISSIONS) {
			boolean isGranted = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
			(isGranted ? granted : missing).add(permission);
		}
		if (missing.isEmpty()) {
			// With nothing to ask, the callback runs at once with an empty rejected list.
			call.result(true, granted, missing);
			return;
		}
		pendingCall = call;
		activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results that carry another request code, or arrive when nothing is pending, are ignored.
		if (requestCode != REQUEST_CODE || null == pendingCall) {
			return;
		}
		List<String> granted = new ArrayList<>();
		List<String> rejected = new ArrayList<>();
		for (int i = 0; i < permissions.length; i++) {
			(grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : rejected).add(permissions[i]);
		}
		PmsCall call = pendingCall;
		// Cleared before calling back, so a callback that starts a new request keeps that new
		// request pending.
		pendingCall = null;
		call.result(rejected.isEmpty(), granted, rejected);
	}
}
