/*
 * Implements ISdkFunc with Log.i calls alone: init answers its listener at once, on the calling
 * thread, with a null third argument, and does not keep it, so login, logout, pay and every other
 * method never call back; their arguments are dropped, except the orientation and the activity
 * request code, which are appended to the logged name.
 */
package com.beldafen.superlib.stub;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.beldafen.superlib.common.ChannelConfig;
import com.beldafen.superlib.common.GameData;
import com.beldafen.superlib.common.GameRoleInfo;
import com.beldafen.superlib.common.PackSdkCode;
import com.beldafen.superlib.common.PayParams;
import com.beldafen.superlib.core.ISdkFunc;
import com.beldafen.superlib.listener.IActivityCallback;
import com.beldafen.superlib.listener.IPackSdkListener;

/**
 * STAND-IN, not a channel: the channel's own code around its sign-in and billing service can't be
 * had here. It logs each call it gets under its method name, reports INIT_SUCCESS from init and
 * never reports a payment as paid. The config in src/main/assets names it.
 */
public class StubChannelSdk implements ISdkFunc {
	private static final String TAG = "StubChannelSdk";

	private void called(String name) {
		Log.i(TAG, name);
	}

	@Override
	public void init(Activity context, ChannelConfig config, IPackSdkListener listener) {
		called("init");
		listener.onInitResult(PackSdkCode.INIT_SUCCESS, "INIT_SUCCESS", null);
	}

	@Override
	public void setOrientation(int orientation) {
		called("setOrientation " + orientation);
	}

	@Override
	public void setActivityCallback(IActivityCallback activityCallback) {
		called("setActivityCallback");
	}

	@Override
	public void login(Activity context) {
		called("login");
	}

	@Override
	public void logout(Activity context) {
		called("logout");
	}

	@Override
	public void exit(Activity context) {
		called("exit");
	}

	@Override
	public void showUserCenter(Activity context) {
		called("showUserCenter");
	}

	@Override
	public void intoUserCenter(Activity context) {
		called("intoUserCenter");
	}

	@Override
	public void showCdKeyCenter(Activity context) {
		called("showCdKeyCenter");
	}

	@Override
	public void showSdkBbs(Activity context) {
		called("showSdkBbs");
	}

	@Override
	public void getUserInfo() {
		called("getUserInfo");
	}

	@Override
	public void checkUpdate(Activity context) {
		called("checkUpdate");
	}

	@Override
	public void setClientStatus(String clientStatus) {
		called("setClientStatus");
	}

	@Override
	public void userAgreed(Activity context) {
		called("userAgreed");
	}

	@Override
	public void showUserAgreement(Activity context) {
		called("showUserAgreement");
	}

	/** No billing service stands behind this: nothing is ever reported as paid. */
	@Override
	public void pay(Activity context, PayParams payParams) {
		called("pay");
	}

	@Override
	public void gameReceivePaySuccess(PayParams payParams) {
		called("gameReceivePaySuccess");
	}

	@Override
	public void queryPayOrderInfo(Activity context) {
		called("queryPayOrderInfo");
	}

	@Override
	public void enterGameDataSubmit(Activity context, GameRoleInfo rInfo) {
		called("enterGameDataSubmit");
	}

	@Override
	public void createNewRoleDataSubmit(Activity context, GameRoleInfo rInfo) {
		called("createNewRoleDataSubmit");
	}

	@Override
	public void roleLevelUpDataSubmit(Activity context, GameRoleInfo rInfo) {
		called("roleLevelUpDataSubmit");
	}

	@Override
	public void submitExtendData(Activity context, GameData data) {
		called("submitExtendData");
	}

	@Override
	public void onCreate(Activity context) {
		called("onCreate");
	}

	@Override
	public void onStart(Activity context) {
		called("onStart");
	}

	@Override
	public void onResume(Activity context) {
		called("onResume");
	}

	@Override
	public void onPause(Activity context) {
		called("onPause");
	}

	@Override
	public void onStop(Activity context) {
		called("onStop");
	}

	@Override
	public void onRestart(Activity context) {
		called("onRestart");
	}

	@Override
	public void onDestroy(Activity context) {
		called("onDestroy");
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		called("onNewIntent");
	}

	@Override
	public void onBackPressed() {
		called("onBackPressed");
	}

	@Override
	public void onKeyUp() {
		called("onKeyUp");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		called("onConfigurationChanged");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		called("onRequestPermissionsResult");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		called("onActivityResult " + requestCode);
	}
}
