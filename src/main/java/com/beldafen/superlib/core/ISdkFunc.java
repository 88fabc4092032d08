/*
 * The contract that each channel implementation fulfils. The account, payment, role and extension
 * calls pass the game's data objects through unchanged. The lifecycle group mirrors the Activity
 * callbacks, so the channel sees the same events as the game's activity.
 */
package com.beldafen.superlib.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.beldafen.superlib.common.ChannelConfig;
import com.beldafen.superlib.common.GameData;
import com.beldafen.superlib.common.GameRoleInfo;
import com.beldafen.superlib.common.PayParams;
import com.beldafen.superlib.listener.IActivityCallback;
import com.beldafen.superlib.listener.IPackSdkListener;

/**
 * 渠道 SDK 接口：FunPackSdk 把每个调用转给配置中指定的渠道实现
 */
public interface ISdkFunc {
	/**
	 * config carries the channel data that ComponentFactory read from the game's assets.
	 */
	void init(Activity context, ChannelConfig config, IPackSdkListener listener);

	/**
	 * The channel tests expect this call only after init, with the value that was set on
	 * FunPackSdk beforehand.
	 */
	void setOrientation(int orientation);

	void setActivityCallback(IActivityCallback activityCallback);

	void login(Activity context);

	void logout(Activity context);

	void exit(Activity context);

	void showUserCenter(Activity context);

	void intoUserCenter(Activity context);

	void showCdKeyCenter(Activity context);

	void showSdkBbs(Activity context);

	void getUserInfo();

	void checkUpdate(Activity context);

	void setClientStatus(String clientStatus);

	void userAgreed(Activity context);

	void showUserAgreement(Activity context);

	void pay(Activity context, PayParams payParams);

	void gameReceivePaySuccess(PayParams payParams);

	void queryPayOrderInfo(Activity context);

	void enterGameDataSubmit(Activity context, GameRoleInfo rInfo);

	void createNewRoleDataSubmit(Activity context, GameRoleInfo rInfo);

	void roleLevelUpDataSubmit(Activity context, GameRoleInfo rInfo);

	void submitExtendData(Activity context, GameData data);

	void onCreate(Activity context);

	void onStart(Activity context);

	void onResume(Activity context);

	void onPause(Activity context);

	void onStop(Activity context);

	void onRestart(Activity context);

	void onDestroy(Activity context);

	void onNewIntent(Intent newIntent);

	void onBackPressed();

	void onKeyUp();

	void onConfigurationChanged(Configuration newConfig);

	/**
	 * The tests expect a request code that is not PmsHelper's, such as 1, to reach the channel
	 * here as well.
	 */
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	/**
	 * In the tests a result with code 7 arrives here, while results with 99999 and 88888 do not.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent resultData);
}
