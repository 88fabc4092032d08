/*
 * Acts as the single entry point a game calls into, forwarding almost every call to a channel
 * implementation that ComponentFactory creates during init (or lazily in onCreate). Nearly every
 * forwarding method first calls checkInstance, so any call made before a channel exists is dropped
 * with only a warning log. Beyond forwarding, it draws its own native screens on top of the
 * activity: a two-stage fade-in splash and a consent panel with clickable links that open in-page
 * WebViews. A singleton FunWebviewKit, set up in init, serves the in-app browser methods. Consent
 * outcomes and init failures go back to the game through the IPackSdkListener stored by init.
 */
package com.beldafen.superlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldafen.superlib.common.ChannelConfig;
import com.beldafen.superlib.common.GameData;
import com.beldafen.superlib.common.GameRoleInfo;
import com.beldafen.superlib.common.PackConfig;
import com.beldafen.superlib.common.PackSdkCode;
import com.beldafen.superlib.common.PayParams;
import com.beldafen.superlib.component.ComponentFactory;
import com.beldafen.superlib.core.ISdkFunc;
import com.beldafen.superlib.listener.IActivityCallback;
import com.beldafen.superlib.listener.IPackSdkListener;
import com.beldafen.superlib.listener.ISplashCallback;
import com.beldafen.superlib.utils.Http;
import com.beldafen.superlib.utils.PmsCall;
import com.beldafen.superlib.utils.PmsHelper;
import com.beldafen.superlib.utils.SuperLibTools;
import com.beldafen.superlib.utils.UICall;
import com.beldafen.superlib.widget.FunWebviewKit;
import com.beldafen.superlib.widget.NativePanelClickEvent;
import com.beldafen.superlib.widget.NoticeView;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FunPackSdk {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every caller
	 * shares this one instance with its channel, listener and view fields.
	 */
	private static FunPackSdk packSdk = new FunPackSdk();
	private static final String TAG = "FunPackSdk";

	public static FunPackSdk getInstance() {
		return packSdk;
	}

	/**
	 * Stored by init and used later by the consent buttons to report AGREEMENT_OK or AGREEMENT_NO,
	 * so the consent dialog must not be shown before init.
	 */
	private IPackSdkListener packSdkListener;
	private ISdkFunc channelSdk;
	private ChannelConfig channelConfigData;


	private ProgressBar mProgress;
	private WebView mWebView;
	private FunWebviewKit mWebviewKit;
	private LinearLayout vSplashScreen;

	/**
	 * Static and shared by every load call; each load resets it to true so the progress bar is
	 * shown on only the first page start of that load.
	 */
	private static boolean mIsFirstLoad = true; // 判断是否第一次加载



	/**
	 * SDK 初始化接口
	 * 
	 * @param packSdkListener
	 */
	public void init(Activity context, IPackSdkListener packSdkListener) {
		// Stored before the try block so the catch below can still report INIT_FAILURE through it.
		this.packSdkListener = packSdkListener;
		mWebviewKit = FunWebviewKit.getInstance();
		long t1 = System.currentTimeMillis();

		try {
			ComponentFactory.getInstance().init(context) ;
			channelConfigData = ComponentFactory.getInstance().getChannelConfigData();
			// onCreate may already have built the channel; reusing it keeps the activity callbacks
			// and init on the same instance.
			if(null == channelSdk) {
				channelSdk = getChannelImpl();
			}
			// The orientation passed to the channel is whatever PackConfig.SCREEN_ORIENTATION
			// holds now, so setOrientation only affects the channel if it is called before init.
			channelSdk.init(context, channelConfigData, packSdkListener);
			channelSdk.setOrientation(PackConfig.SCREEN_ORIENTATION);
		}catch(Exception e) {
			packSdkListener.onInitResult(PackSdkCode.INIT_FAILURE, "INIT_FAILURE", null);
			e.printStackTrace();
		}
		// Elapsed time covers the factory and channel setup, for example 1000 to 1240 ms logs
		// "240ms", and it is logged even when init fails.
		long t2 = System.currentTimeMillis();
		Log.i(TAG, "init cost time: " + (t2-t1) + "ms");

	}
	
	
	/**
	 * The factory returns a plain object; the cast fails with ClassCastException if the component
	 * does not implement ISdkFunc, which init's catch turns into INIT_FAILURE.
	 */
	private ISdkFunc getChannelImpl() {
		return (ISdkFunc)ComponentFactory.getInstance().initComponent() ;
	}


	/**
	 * 获取渠道名称
	 * 
	 * @return
	 */
	public String getChannelName() {
		// Before init has loaded a config this returns an empty string instead of null.
		if (null == channelConfigData) {
			return "";
		}
		return channelConfigData.getChannel();
	}

	/**
	 * 获取渠道配置数据
	 * 
	 * @return
	 */
	public ChannelConfig getChannelConfig() {
		// Returns null until init has read the channel config.
		if (null == channelConfigData) {
			return null;
		}
		return channelConfigData;
	}

	/**
	 * 设置activity回调
	 * 
	 * @param activityCallback
	 */
	public void setActivityCallback(IActivityCallback activityCallback) {
		// Silently ignored when no channel exists yet, unlike the guarded methods, which log a
		// warning.
		if (null == channelSdk) {
			return;
		}
		channelSdk.setActivityCallback(activityCallback);
	}

	/**
	 * The position string only tags the warning so the log shows which public call was dropped;
	 * returns true when a channel is present.
	 */
	private boolean checkInstance(String position) {
		if (null == channelSdk) {
			Log.w(TAG, "channelSdk instance is null --- >" + position);
			return false;
		}
		return true;
	}

	/**
	 * SDK 登录接口
	 * 
	 * @param context
	 *            上下文对象
	 */
	public void login(Activity context) {
		// Hides the in-app browser even when the login itself is dropped for lack of a channel.
		if (null != mWebviewKit) {
			mWebviewKit.hide();
		}
		if (!checkInstance("login")) {
			return;
		}
		Log.i("Activity:", context.toString());
		Log.i("instance:", channelSdk.toString());
		channelSdk.login(context);
	}
	
	/**
	 * Needs no channel: it sets up the NoticeView WebView on this activity, then loads the fixed
	 * PackConfig.NOTICE_URL.
	 */
	public void showNotice(Activity context) {
		NoticeView.getInstance().initWebview(context);
		NoticeView.getInstance().show(PackConfig.NOTICE_URL);
	}



	/**
	 * 设置横竖屏
	 * 
	 * @param orientation
	 *            屏幕方向
	 */
	public void setOrientation(int orientation) {
		// Only updates the shared static value; a channel that is already set up is not told,
		// since init is the only place that passes the value on.
		PackConfig.SCREEN_ORIENTATION = orientation;

	}

	/**
	 * 支付接口
	 * 
	 * @param context
	 *            上下文对象
	 * @param payParams
	 *            透传参数
	 */
	public void pay(Activity context, PayParams payParams) {
		if (!checkInstance("pay")) {
			return;
		}
		channelSdk.pay(context, payParams);

	}

	/**
	 * 加入QQ群
	 * 
	 * @param context
	 *            Activity管理类
	 * @param joinQQUrl
	 *            加群链接
	 */
	public void joinQQGroup(Activity context, String joinQQUrl) {
		// The intent has only data and no action, so the system picks the target from the URI; if
		// nothing can open it, startActivity throws and the error is only logged.
		Intent intent = new Intent();
		intent.setData(Uri.parse(joinQQUrl));
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "joinQQGroup error");
			e.printStackTrace();
		}

	}

	/**
	 * 打开用户中心
	 * 
	 * @param activity
	 *            上下文管理类
	 */
	public void showUserCenter(Activity activity) {
		if (!checkInstance("showUserCenter")) {
			return;
		}
		channelSdk.showUserCenter(activity);

	}


	/**
	 * 支付成功后的回调接口
	 * 
	 * @param payParams
	 *            支付参数实体类
	 */
	public void gameReceivePaySuccess(PayParams payParams) {
		if (!checkInstance("gameReceivePaySuccess")) {
			return;
		}
		channelSdk.gameReceivePaySuccess(payParams);

	}

	/**
	 * 退出登陆接口
	 * 
	 * @param context
	 *            上下文对象
	 */
	public void logout(Activity context) {
		if (!checkInstance("logout")) {
			return;
		}
		channelSdk.logout(context);

	}

	/*
	 * 打开礼包码
	 */
	public void showCdKeyCenter(Activity activity) {
		if (!checkInstance("showCdKeyCenter")) {
			return;
		}
		channelSdk.showCdKeyCenter(activity);
	}

	/**
	 * 退出
	 * 
	 * @param context
	 *            上下文对象
	 */

	public void exit(Activity context) {
		if (!checkInstance("exit")) {
			return;
		}
		channelSdk.exit(context);
	}

	/**
	 * 获取渠道用户数据
	 */
	public void getUserInfo() {
		if (!checkInstance("getUserInfo")) {
			return;
		}
		channelSdk.getUserInfo();
	}


	/**
	 * 转到渠道个人中心
	 */
	public void intoUserCenter(Activity context) {
		if (!checkInstance("intoUserCenter")) {
			return;
		}
		channelSdk.intoUserCenter(context);
	}

	/**
	 * 调用submit接口上传额外数据的接口
	 * 
	 * @param context
	 * @param data
	 *            额外数据
	 */
	public void submitExtendData(Activity context, GameData data) {
		if (!checkInstance("submitExtendData")) {
			return;
		}
		channelSdk.submitExtendData(context, data);

	}

	/**
	 * startActivity或startActivityForResult
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param resultData
	 */
	public void onActivityResult(int requestCode, int resultCode,
			Intent resultData) {
		if (!checkInstance("onActivityResult")) {
			return;
		}
		// These two request codes are results meant for the browser's file chooser and go to
		// FunWebviewKit; all other codes go to the channel, and nothing is forwarded when no
		// channel exists.
		if (requestCode == FunWebviewKit.FILE_CHOOSER_REQUEST || requestCode == 88888) {
			FunWebviewKit.getInstance().onFileActivityResult(requestCode, resultCode, resultData);

		} else {
			channelSdk.onActivityResult(requestCode, resultCode, resultData);

		}
	}
	
	public void onCreate(Activity context) {
		// Lets the channel be created from the activity lifecycle before init runs, but
		// channelConfigData stays null here, so getChannelName and getChannelConfig still return
		// their empty values until init.
		if(null == channelSdk) {
			ComponentFactory.getInstance().init(context) ;
			channelSdk = getChannelImpl();
		}
		if (!checkInstance("onCreate")) {
			return;
		}
		channelSdk.onCreate(context);
	}

	/**
	 * 
	 * @param context
	 */
	public void onStart(Activity context) {
		if (!checkInstance("onStart")) {
			return;
		}
		channelSdk.onStart(context);

	}

	/**
	 * onKeyUp
	 */
	public void onKeyUp() {
		if (!checkInstance("onKeyUp")) {
			return;
		}
		channelSdk.onKeyUp();

	}

	/**
	 * onPause
	 * 
	 * @param context
	 */
	public void onPause(Activity context) {
		if (!checkInstance("onPause")) {
			return;
		}
		channelSdk.onPause(context);
	}

	/**
	 * onResume
	 * 
	 * @param context
	 */
	public void onResume(Activity context) {
		if (!checkInstance("onResume")) {
			return;
		}
		channelSdk.onResume(context);
	}

	/*
	 * onNewIntent
	 */
	public void onNewIntent(Intent newIntent) {
		if (!checkInstance("onNewIntent")) {
			return;
		}
		channelSdk.onNewIntent(newIntent);
	}

	/*
	 * onStop
	 */

	public void onStop(Activity context) {
		if (!checkInstance("onStop")) {
			return;
		}
		channelSdk.onStop(context);
	}

	/*
	 * onDestroy
	 */

	public void onDestroy(Activity context) {
		if (!checkInstance("onDestroy")) {
			return;
		}
		if (null != mWebviewKit) {
			mWebviewKit.hide();
		}
		channelSdk.onDestroy(context);

	}

	/*
	 * onRestart
	 */
	public void onRestart(Activity context) {
		if (!checkInstance("onRestart")) {
			return;
		}
		channelSdk.onRestart(context);
	}

	/**
	 * onBackPressed
	 */
	public void onBackPressed() {
		if (!checkInstance("onBackPressed")) {
			return;
		}
		channelSdk.onBackPressed();
	}

	/**
	 * onConfigurationChanged
	 * 
	 * @param newConfig
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		if (!checkInstance("onConfigurationChanged")) {
			return;
		}
		channelSdk.onConfigurationChanged(newConfig);
	}

	/**
	 * onRequestPermissionsResult
	 * 
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// The permission helper is told first and without the channel check, so applyPermission's
		// callback still works when no channel is present.
		PmsHelper.Instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (!checkInstance("onRequestPermissionsResult")) {
			return;
		}
		channelSdk.onRequestPermissionsResult(requestCode, permissions,
				grantResults);

	}


	public void submitEnterGameData(Activity context, GameRoleInfo rInfo) {
		if (!checkInstance("submitEnterGameData")) {
			return;
		}
		channelSdk.enterGameDataSubmit(context, rInfo);
	}

	/**
	 * 创建角色数据提交
	 * 
	 * @param context
	 *            上下文对象
	 * @param rInfo
	 *            角色信息类 结构体
	 */
	public void submitCreateNewRoleData(Activity context, GameRoleInfo rInfo) {
		if (!checkInstance("submitCreateNewRoleData")) {
			return;
		}
		channelSdk.createNewRoleDataSubmit(context, rInfo);
	}

	/**
	 * 角色升级数据提交
	 * 
	 * @param context
	 *            上下文对象
	 * @param rInfo
	 *            角色信息类 结构体
	 */
	public void submitRoleLevelUpData(Activity context, GameRoleInfo rInfo) {
		if (!checkInstance("submitRoleLevelUpData")) {
			return;
		}
		channelSdk.roleLevelUpDataSubmit(context, rInfo);
	}

	public void showSdkBbs(Activity context) {
		if (!checkInstance("showSdkBbs")) {
			return;
		}
		channelSdk.showSdkBbs(context);
	}

	/*
	 * 内置浏览器接口
	 */
	public void toUrl(Activity context, String url) {
		// Relies on mWebviewKit having been set by init; calling this before init dereferences
		// null.
		mWebviewKit.initWebview(context);
		mWebviewKit.show(url);
	}

	/**
	 * Holds 3 core threads and up to 10 threads, plus a queue of 10 tasks; once 10 threads are
	 * busy and 10 tasks wait, the next execute throws RejectedExecutionException to the caller of
	 * toUrl2.
	 */
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 10, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
	public void toUrl2(Activity context, final String url) {
		Log.i(TAG, "step1 url:"+url);
		executor.execute(new Runnable() {
			@Override
			public void run() {

				try {
					// All spaces are stripped before the request, so "a b" becomes "ab"; the work
					// runs off the calling thread and any failure is only logged with the original
					// URL.
					Http.httpPost(url.replaceAll(" ", ""));
				} catch (Exception e) {
					Log.e(TAG, "step1 error url:"+url);
				}
			}
		});

	}

	/*
	 * 内置浏览器接口(带关闭回调)
	 */
	public void toUrlWithCallback(Activity context, String url,
			NativePanelClickEvent panelClickEvent) {
		// The panel click listener is set on the shared kit before show, so it stays attached for
		// later uses of the same kit until it is replaced.
		mWebviewKit.initWebview(context);
		mWebviewKit.setPanelClickEvent(panelClickEvent);
		mWebviewKit.show(url);
	}

	/**
	 * Root of the splash overlay; SplashListener detaches it and resets it to null when the notice
	 * fade finishes.
	 */
	private LinearLayout v3rdLogoScreen = null;
	private ImageView vLogoImageView;
	private LinearLayout vHealthNoticeView;
	private ISplashCallback splashCallback;

	/**
	 * Attached only to the second (notice) fade, so the game's splash callback sees the start,
	 * repeat and end of that animation and not of the logo fade.
	 */
	private class SplashListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation arg0) {
			if (null != v3rdLogoScreen) {
				v3rdLogoScreen.setVisibility(View.GONE);
			}
			if (null != vHealthNoticeView) {
				vHealthNoticeView.setVisibility(View.GONE);
			}
			// getParent is non-null here because both splash methods add this view with
			// addContentView before any animation runs.
			if (null != v3rdLogoScreen) {
				((ViewGroup) v3rdLogoScreen.getParent())
						.removeView(v3rdLogoScreen);
				Log.i(TAG, "remove splash view.");
			}
			v3rdLogoScreen = null;
			// The game's callback runs after the overlay is removed; splashCallback must not be
			// null, or every forwarded event throws.
			splashCallback.onAnimationEnd(arg0);
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
			splashCallback.onAnimationRepeat(arg0);
		}

		@Override
		public void onAnimationStart(Animation arg0) {
			splashCallback.onAnimationStart(arg0);
		}

	}

	/**
	 * Same two-stage fade as showSplash, but the overlay comes from layout and id resources looked
	 * up by name in the host package rather than being built in code.
	 */
	private void showSplashOld(final Activity context, ISplashCallback splashCallback) {
		this.splashCallback = splashCallback;
		// getIdentifier returns 0 when the resource is missing, and inflating id 0 throws, so the
		// host app must ship these resources.
		int layoutID = context.getResources().getIdentifier(
				"fun_superlib_splash", "layout", context.getPackageName());
		v3rdLogoScreen = (LinearLayout) context.getLayoutInflater().inflate(
				layoutID, null);
		
		if (null != v3rdLogoScreen) {

			vLogoImageView = (ImageView) v3rdLogoScreen
					.findViewById(context.getResources().getIdentifier(
							"fun_superlib_splash_img", "id",
							context.getPackageName()));
			vHealthNoticeView = (LinearLayout) v3rdLogoScreen
					.findViewById(context.getResources().getIdentifier(
							"fun_superlib_splash_text", "id",
							context.getPackageName()));
			ViewGroup.LayoutParams LayparamsLogo = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			
			context.addContentView(v3rdLogoScreen, LayparamsLogo);
			vLogoImageView.setVisibility(View.VISIBLE);
			
			// 先渐显logo，结束后渐显健康游戏忠告
			final AlphaAnimation logoFadeIn = new AlphaAnimation(0.0f, 1.0f);
			// With a repeat count of 0 the animation plays once, so the REVERSE repeat mode never
			// takes effect.
			logoFadeIn.setRepeatMode(AlphaAnimation.REVERSE);
			logoFadeIn.setDuration(3000l);
			logoFadeIn.setRepeatCount(0);
			final AlphaAnimation noticeFadeIn = new AlphaAnimation(0.0f, 1.0f);
			noticeFadeIn.setRepeatMode(AlphaAnimation.REVERSE);
			noticeFadeIn.setDuration(3000l);
			noticeFadeIn.setRepeatCount(0);
			
			
			vLogoImageView.startAnimation(logoFadeIn);
			logoFadeIn.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					Log.i(TAG, "start onAnimationStart");
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					Log.i(TAG, "start onAnimationRepeat");
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Log.i(TAG, "start onAnimationEnd");
					vLogoImageView.setVisibility(View.GONE);
					vHealthNoticeView.setVisibility(View.VISIBLE);
					vHealthNoticeView.startAnimation(noticeFadeIn);
				}
			});
			noticeFadeIn.setAnimationListener(new SplashListener());
		}
	}

	/**
	 * Logs the status even when no channel exists, and then forwards it only if one does.
	 */
	public void setClientStatus(String clientStatus) {
		Log.i(TAG, "clientStatus:" + clientStatus);
		if (null != channelSdk) {
			channelSdk.setClientStatus(clientStatus);
		}
	}

	public void checkUpdate(Activity context) {
		if (!checkInstance("checkUpdate")) {
			return;
		}
		channelSdk.checkUpdate(context);

	}
	
	/**
	 * 显示闪屏
	 * 
	 * @param context
	 */
	public void showSplash(final Activity context, ISplashCallback splashCallback) {
		// Builds the whole overlay in code, so no layout resources are needed; only the splash
		// drawable is looked up by name.
		this.splashCallback = splashCallback;

		// The outer horizontal layout holds the full-size logo and the notice panel side by side;
		// only one of them is visible at a time, so the visible one fills the screen.
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);
		layout.setBackgroundColor(Color.WHITE);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		
		ImageView imgView = new ImageView(context);
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		imgView.setVisibility(View.VISIBLE);
		imgView.setBackgroundResource(SuperLibTools.getDrawableId(context, "fun_superlib_splash"));
		
		// The notice panel starts hidden (GONE) and is made visible only when the logo fade ends.
		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setLayoutParams(layoutParams);
		textLayout.setBackgroundColor(Color.WHITE);
		textLayout.setGravity(Gravity.CENTER_VERTICAL);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setVisibility(View.GONE);
		
		TextView titleTextView = new TextView(context);
		LinearLayout.LayoutParams textViewLayoutPms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleTextView.setLayoutParams(textViewLayoutPms);
		titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		titleTextView.setTextColor(Color.BLACK);
		titleTextView.setTextSize(22.0f);
		titleTextView.setText("健康游戏忠告");

		TextView noticeText = new TextView(context);
		LinearLayout.LayoutParams noticeViewLayoutPms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		noticeViewLayoutPms.setMargins(0, 15, 0, 0);
		noticeText.setLayoutParams(noticeViewLayoutPms);
		noticeText.setGravity(Gravity.CENTER);
		noticeText.setTextColor(Color.BLACK);
		noticeText.setTextSize(21.0f); 
		noticeText.setText("抵制不良游戏，拒绝盗版游戏。\n注意自我保护，谨防受骗上当。\n适度游戏益脑，沉迷游戏伤身。\n合理安排时间，享受健康生活。");
	
		textLayout.addView(titleTextView, textViewLayoutPms);
		textLayout.addView(noticeText, noticeViewLayoutPms);
		
		layout.addView(imgView, layoutParams);
		layout.addView(textLayout, layoutParams);
		
		
		// layout was just created, so this check always passes; the fields are kept so the
		// animation listeners and SplashListener can reach the same views.
		v3rdLogoScreen = layout;
		if (null != v3rdLogoScreen) {
			vLogoImageView = imgView;
			vHealthNoticeView = textLayout;
			
			ViewGroup.LayoutParams LayparamsLogo = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			
			context.addContentView(v3rdLogoScreen, LayparamsLogo);
			vLogoImageView.setVisibility(View.VISIBLE);
			
			// 先渐显logo，结束后渐显健康游戏忠告
			final AlphaAnimation logoFadeIn = new AlphaAnimation(0.0f, 1.0f);
			logoFadeIn.setRepeatMode(AlphaAnimation.REVERSE);
			logoFadeIn.setDuration(3000l);
			logoFadeIn.setRepeatCount(0);
			final AlphaAnimation noticeFadeIn = new AlphaAnimation(0.0f, 1.0f);
			noticeFadeIn.setRepeatMode(AlphaAnimation.REVERSE);
			noticeFadeIn.setDuration(3000l);
			noticeFadeIn.setRepeatCount(0);
			
			
			// Timeline: the logo fades from 0 to 1 over 3000 ms, then the logo is hidden, and the
			// notice fades in over another 3000 ms, so the overlay is removed about 6 seconds
			// after this call.
			vLogoImageView.startAnimation(logoFadeIn);
			logoFadeIn.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					Log.i(TAG, "start onAnimationStart");
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					Log.i(TAG, "start onAnimationRepeat");
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Log.i(TAG, "start onAnimationEnd");
					vLogoImageView.setVisibility(View.GONE);
					vHealthNoticeView.setVisibility(View.VISIBLE);
					vHealthNoticeView.startAnimation(noticeFadeIn);
				}
			});
			// Only the end of this second animation removes the overlay and tells the game.
			noticeFadeIn.setAnimationListener(new SplashListener());
		}
		
	}

	/**
	 * 查询游戏订单支付情况	
	 * @param context
	 */
	public void queryPayOrderInfo(Activity context) {
		if (!checkInstance("queryPayOrderInfo")) {
			return;
		}
		channelSdk.queryPayOrderInfo(context);
		
	}
	
	
	/**
	 * 通知渠道用户已同意协议
	 * @param context
	 */
	public void userAgreed(Activity context) {
		if (!checkInstance("userAgreed")) {
			return;
		}
		channelSdk.userAgreed(context);
		
	}
	
	/**
	 * 显示渠道用户协议
	 * @param context
	 */
	public void showUserAgreement(Activity context) {
		if (!checkInstance("showUserAgreement")) {
			return;
		}
		channelSdk.showUserAgreement(context);
		
	}
	
	/**
	 * 显示 sdk 内置用户协议dialog
	 * @param context
	 * @param privacyUrl 隐私政策url
	 * @param userAgreementUrl 用户协议url
	 * @param permissionUrl		权限协议url
	 */
	public void showUserAgreement(final Activity context, String privacyUrl, final String userAgreementUrl, final String permissionUrl) {
		// Puts a panel over the current content instead of using a Dialog; its buttons report the
		// outcome through packSdkListener and can start the permission request.
		Log.i(TAG, "showUserAgreement");
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int height = metric.heightPixels; // 屏幕高度（像素）
        int aggrement_id = context.getResources().getIdentifier("fun_user_agreement", "layout", context.getPackageName());
        RelativeLayout.LayoutParams lp;
        final LinearLayout linearLayout;
        linearLayout  = (LinearLayout) context.getLayoutInflater().inflate(aggrement_id, null);
   		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
   		// Centres a 284 dp panel vertically: for example, at 1920 px screen height and density 3,
   		// the top margin is 960 - 426 = 534 px and the height is 852 px, so the panel spans 534 to
   		// 1386, centred on 960.
   		lp.topMargin = height / 2 - dp2px(context, 142);
   		lp.height = dp2px (context, 284);
   		lp.leftMargin = dp2px (context, 20);
   		lp.rightMargin = dp2px (context, 20);
   		context.addContentView(linearLayout, lp);
   		linearLayout.setVisibility(View.VISIBLE);
   		// Views are looked up through the activity, not the inflated panel, so this finds the
   		// first matching id anywhere in the activity's window.
   		TextView textView = context.findViewById(context.getResources().getIdentifier("tv_sprint_content", "id", context.getPackageName()));
   		String str = "感谢您选择本游戏。我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，在使用我们的服务前，请务必打开链接并审慎阅读《用户协议》、《隐私政策》的全部内容，同意并接受全部条款后方可开始使用我们的服务。";
   		textView.setText(getClickableSpan(context, str, privacyUrl, userAgreementUrl, permissionUrl));
   		textView.setMovementMethod(LinkMovementMethod.getInstance());
   		Button agree = context.findViewById(context.getResources().getIdentifier("btn_dialog_ok", "id", context.getPackageName()));
   		// Agreeing hides the panel but leaves it attached, then asks for permissions before
   		// telling the game.
   		agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.GONE);
                Log.i(TAG, "AGREEMENT_YES");
                // applyPermission only starts the request; the game gets AGREEMENT_OK before the
                // permission result arrives.
                applyPermission(context);
                packSdkListener.onAgreementResult(PackSdkCode.AGREEMENT_OK, "AGREEMENT_YES");
            }
        });
   		Button disAgree = context.findViewById(context.getResources().getIdentifier("btn_dialog_no", "id", context.getPackageName()));
		// Declining does not report AGREEMENT_NO yet; it swaps in a second confirm panel with its
		// own text and buttons.
		disAgree.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	Log.i(TAG, "不同意");
		   		linearLayout.setVisibility(View.GONE);
		   		int agreement_exit_id = context.getResources().getIdentifier("fun_user_aggrement_exit", "layout", context.getPackageName());
		   		final LinearLayout linearLayout_exit;
		   		linearLayout_exit  = (LinearLayout) context.getLayoutInflater().inflate(agreement_exit_id, null);
		   		RelativeLayout.LayoutParams lp;
		   		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		   		// Same centring rule as the first panel, with a 254 dp height: at 1920 px and
		   		// density 3 the top margin is 960 - 381 = 579 px.
		   		lp.topMargin = height / 2 - dp2px(context, 127);
		   		lp.height = dp2px (context, 254);
		   		lp.leftMargin = dp2px (context, 20);
		   		lp.rightMargin = dp2px (context, 20);
		   		context.addContentView(linearLayout_exit, lp);
		   		//再次确认是否不同意
		   		TextView textView = context.findViewById(context.getResources().getIdentifier("tv_sprint_content_dialog", "id", context.getPackageName()));
				String str = "根据相关法律法规，您同意后即可使用本服务，否则我们将无法为您提供服务。您可以打开链接阅读《用户协议》、《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。";
		   		textView.setText(getClickableSpan(context, str, privacyUrl, userAgreementUrl, permissionUrl));
		   		textView.setMovementMethod(LinkMovementMethod.getInstance());
		   		linearLayout_exit.setVisibility(View.VISIBLE);
		   		//确定退出
		   		Button exit_now = context.findViewById(context.getResources().getIdentifier("btn_dialog_yes_exit", "id", context.getPackageName()));
		   		// Confirming the refusal reports AGREEMENT_NO and leaves closing the game to the
		   		// listener.
		   		exit_now.setOnClickListener(new View.OnClickListener() {
			            @Override
			            public void onClick(View v) {
			            	Log.i(TAG, "确认");
			            	 Log.i(TAG, "AGREEMENT_NO");
			            	 packSdkListener.onAgreementResult(PackSdkCode.AGREEMENT_NO, "AGREEMENT_NO");
			            	 // v is the pressed button, so only that button is taken off its
			            	 // parent; the confirm panel stays on screen.
			            	 ViewGroup parent = (ViewGroup) v.getParent();
			            	 parent.removeView(v);
			            }
			        });
		   		Button exit_no = context.findViewById(context.getResources().getIdentifier("btn_dialog_no_exit", "id", context.getPackageName()));
		   		// Choosing to agree from the confirm panel takes down both panels, then follows
		   		// the same path as the first agree button: request permissions, report
		   		// AGREEMENT_OK.
		   		exit_no.setOnClickListener(new View.OnClickListener() {
			            @Override
			            public void onClick(View v) {
			            	Log.i(TAG, "同意");
			            	 // Removes the button's parent from its own parent, then also hides
			            	 // linearLayout_exit, then detaches the first consent panel that was
			            	 // only hidden earlier.
			            	 View parentView = (View) v.getParent();
			            	 ViewGroup parent1 = (ViewGroup) parentView.getParent();
			            	 parent1.removeView(parentView);
			            	 linearLayout_exit.setVisibility(View.GONE); 
			            	 ViewGroup parent = (ViewGroup) linearLayout.getParent();
			            	 parent.removeView(linearLayout);
			            	 applyPermission(context);
			            	 packSdkListener.onAgreementResult(PackSdkCode.AGREEMENT_OK, "AGREEMENT_YES");
			            }

			        });
		    }
		});
	}
	
	
	/**
	 * 申请权限，被拒绝时提示后结束Activity
	 * @param context
	 */
	    private void applyPermission(Activity context) {
	        // The callback reports an overall result along with the granted and rejected
	        // permission groups; only the overall boolean is used here.
	        PmsHelper.Instance().request(context, new PmsCall() {
				
				@Override
				public void result(Boolean checkResult, List<String> grantedPmsGroups, List<String> rejectePmsGroups) {
					Log.i(TAG, "get pms result call : " + checkResult);
					// On full grant nothing more happens; on any refusal the alert's ok action
					// finishes the activity, which ends the game screen.
					if (checkResult) { // 权限全部满足
						
					} else { // 权限不满足，提示后退出游戏
						SuperLibTools.showPmsRejectAlert(context, new UICall() {
							
							@Override
							public void ok() {
								context.finish();
								
							}
						});
					}
				}
			});
	    } 
	
	/**
	 * 为文本中的《隐私政策》、《用户协议》设置下划线、颜色和点击事件
	 * @param context
	 * @param str
	 * @param privacyUrl
	 * @param userAgreementUrl
	 * @param permissionUrl
	 */
	private SpannableString getClickableSpan(final Activity context, String str, final String privacyUrl, final String userAgreementUrl, final String permissionUrl) {
		// Each title is 4 characters wrapped in 《 and 》, so a span from index-1 to index+5 (end
		// excluded) covers exactly six characters, brackets included; the text must contain both
		// titles, because indexOf returns -1 on a miss and start -2 makes setSpan throw.
		int privacyIndex = str.indexOf("隐私政策");
		int agreementIndex = str.indexOf("用户协议");
		SpannableString spannableString = new SpannableString(str);
		// 设置下划线文字
		spannableString.setSpan(new UnderlineSpan(), privacyIndex-1, privacyIndex+5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置文字的单击事件
		spannableString.setSpan(new ClickableSpan() {
		 
		    @Override
		    public void onClick(View widget) {
		    	showAgreementWebView(context, privacyUrl, "隐私政策");
		    }
		}, privacyIndex - 1, privacyIndex + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置文字的前景色
		spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), privacyIndex - 1, privacyIndex + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	
		spannableString.setSpan(new UnderlineSpan(), agreementIndex - 1, agreementIndex + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置文字的单击事件
		spannableString.setSpan(new ClickableSpan() {
		 
		    @Override
		    public void onClick(View widget) {
		    	showAgreementWebView(context, userAgreementUrl, "用户协议");
		    }
		}, agreementIndex - 1, agreementIndex + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), agreementIndex - 1, agreementIndex + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	
		return spannableString;
	}
	
	/**
	 * Shows a 570 dp panel centred the same way as the consent panels: at 1920 px height and
	 * density 3 the top margin is 960 - 855 = 105 px, and on shorter screens the margin can go
	 * negative.
	 */
	void showAgreementWebView(Activity context, String url, String title) {
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int height = metric.heightPixels; // 屏幕高度（像素）
        int aggrement_webview = context.getResources().getIdentifier("fun_useragreement_webview", "layout", context.getPackageName());
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        final LinearLayout layout;
        layout  = (LinearLayout) context.getLayoutInflater().inflate(aggrement_webview, null);
   		// The panel may not fit: it needs 570 dp of height, and a smaller screen pushes its top
   		// off screen.
   		lp.topMargin = height / 2 - dp2px(context, 285);
   		lp.height = dp2px (context, 570);
   		context.addContentView(layout, lp);
   		TextView titleView = context.findViewById(context.getResources().getIdentifier("fun_webViewTitle_agreemnet", "id", context.getPackageName()));
   		titleView.setText(title);
   		final WebView webView = context.findViewById(context.getResources().getIdentifier("fun_webview_agreemnet", "id", context.getPackageName()));
   		load(url, webView, context);
	
   		Button button = context.findViewById(context.getResources().getIdentifier("btn_webview_agreement", "id", context.getPackageName()));
		button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The close button destroys the WebView before detaching its panel; each link tap
            	// inflates and adds a fresh panel, so nothing is reused after this.
            	webView.removeAllViews();
            	webView.destroy();
            	layout.setVisibility(View.GONE);
            	ViewGroup parent = (ViewGroup) layout.getParent();
            	parent.removeView(layout);
            }
        });
		Log.i(TAG, title+"详情");
	}

	/**
	 * Configures the WebView for JavaScript, zoom and DOM storage, ties the panel's progress bar
	 * to the page load, then starts loading url.
	 */
	void load(String url, WebView webView, Activity context) {

		final ProgressBar bar = context.findViewById(context.getResources().getIdentifier("fun_webviewProgressBar", "id", context.getPackageName()));
		// Reset on every call so each new panel shows its bar again, even though the flag is
		// shared statically with any earlier panel.
		mIsFirstLoad = true;
		WebSettings settings = webView.getSettings();
		// 设置WebView属性,能够执行Javascript脚本
		// 设置自适应屏幕，两者合用
		settings.setUseWideViewPort(true); // 将图片调整到适合WebView的大小
		settings.setLoadWithOverviewMode(false);

		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true); // 支持缩放
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);

		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient() {

			// 点击WebView中的a链接的网址时，默认在用其他内置浏览器中打开，为捕获此消息，重写该方法
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the link here means the WebView does not hand the
				// URL to the system, so every navigation stays in this panel.
				view.loadUrl(url);
				return true;
			}

			// WebViewClient帮助WebView去处理一些页面控制和请求通知
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Only the first page start of this load shows the bar; redirects and followed
				// links do not show it again, though reaching 100 percent still hides it.
				if (bar != null && mIsFirstLoad)
				{
					bar.setVisibility(View.VISIBLE);
					mIsFirstLoad = false;
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {

			}

		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden only when progress reaches 100; a load that stops earlier
				// leaves it visible.
				if (newProgress == 100) {
					if (bar != null)
						bar.setVisibility(View.GONE);
				}

				super.onProgressChanged(view, newProgress);
			}

		});

		webView.loadUrl(url);
	}
	
	
	/**
	 * Adds 0.5 before truncating, which rounds positive values to the nearest pixel: at density
	 * 2.75, 20 dp gives 55.0 + 0.5, which is 55 px; at density 1.5, 15 dp gives 22.5 + 0.5, which
	 * is 23 px.
	 */
	public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
	
	/**
	 * The inverse of dp2px with the same rounding: at density 3, 300 px gives 100.0 + 0.5, which
	 * is 100 dp, and 301 px gives about 100.33, which is also 100 dp.
	 */
	public static int px2dp(Context context, float pxValue) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (pxValue / scale + 0.5f);
	}
}
