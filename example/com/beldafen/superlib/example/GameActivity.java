/*
 * Game side of the example: each lifecycle callback calls super first and then hands the same
 * event to the FunPackSdk singleton, and onCreate also runs init and starts the splash. The
 * activity is both the SDK listener and the splash callback. Init and agreement results arrive in
 * onInitResult and onAgreementResult. The end of the splash animation is what opens the user
 * agreement. Everything the activity learns is only logged.
 */
package com.beldafen.superlib.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;

import com.beldafen.superlib.FunPackSdk;
import com.beldafen.superlib.listener.IPackSdkListener;
import com.beldafen.superlib.listener.ISplashCallback;

/**
 * The game's part: forwards its lifecycle to FunPackSdk, calls init, shows the splash and then
 * the user agreement, and logs what the listener gets.
 */
public class GameActivity extends Activity implements IPackSdkListener, ISplashCallback {
	private static final String TAG = "GameActivity";
	/**
	 * Fetched once per activity, and every forwarded call below goes to this same shared instance.
	 */
	private final FunPackSdk sdk = FunPackSdk.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sdk.onCreate(this);
		// The result comes back through onInitResult as a PackSdkCode value.
		sdk.init(this, this);
		Log.i(TAG, "channel: " + sdk.getChannelName());
		sdk.showSplash(this, this);
	}

	@Override
	public void onInitResult(int code, String msg, Object data) {
		Log.i(TAG, "init result: " + code + " " + msg);
	}

	@Override
	public void onAgreementResult(int code, String msg) {
		Log.i(TAG, "agreement result: " + code + " " + msg);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		Log.i(TAG, "health notice shows");
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Log.i(TAG, "splash done");
		// The agreement waits for the splash to end, and the user's answer comes back through
		// onAgreementResult.
		sdk.showUserAgreement(this, "https://game.example/privacy", "https://game.example/agreement",
				"https://game.example/permission");
	}

	@Override
	protected void onStart() {
		super.onStart();
		sdk.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdk.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdk.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		sdk.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sdk.onDestroy(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// PmsHelper gets its permission answers through this path, so it must be forwarded for the
		// request made after agreeing.
		sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdk.onActivityResult(requestCode, resultCode, data);
	}
}
