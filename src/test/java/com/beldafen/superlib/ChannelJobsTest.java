/*
 * Robolectric tests that FunPackSdk loads the channel named in the assets config and forwards each
 * account, payment, role and lifecycle call to it. The checks read the log lines that the stub
 * channel writes under the StubChannelSdk tag. Other tests cover calls made before a channel
 * exists, a game with no config, joinQQGroup and the dp and px helpers.
 */
package com.beldafen.superlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;

import com.beldafen.superlib.common.GameData;
import com.beldafen.superlib.common.GameRoleInfo;
import com.beldafen.superlib.common.PackSdkCode;
import com.beldafen.superlib.common.PayParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
	private final RecordingListener listener = new RecordingListener();
	private final FunPackSdk sdk = new FunPackSdk();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Returns only the message of each entry under the tag, in order, so the lists can be compared
	 * directly; BrowserJobsTest uses it too.
	 */
	static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	/** A game that ships no channel config. */
	public static class NoConfigActivity extends Activity {
		@Override
		public AssetManager getAssets() {
			// The system AssetManager holds none of the app's assets, so reading the channel
			// config fails just as it would for a game that ships none.
			return Resources.getSystem().getAssets();
		}
	}

	@Test
	public void initLoadsTheConfiguredChannel() {
		// Before init the name is the empty string, not null, while the config is null.
		assertEquals("", sdk.getChannelName());
		assertNull(sdk.getChannelConfig());

		sdk.init(activity, listener);

		assertEquals(Arrays.asList("init " + PackSdkCode.INIT_SUCCESS), listener.results);
		assertEquals("stub", sdk.getChannelName());
		assertEquals("stub", sdk.getChannelConfig().getChannel());
		assertEquals("init", logs("StubChannelSdk").get(0));
	}

	@Test
	public void orientationReachesTheChannelAtTheNextInit() {
		// Set before any channel exists, so the stub must not hear it yet.
		sdk.setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		assertTrue(logs("StubChannelSdk").isEmpty());

		sdk.init(activity, listener);

		// Value 6 is SCREEN_ORIENTATION_SENSOR_LANDSCAPE, and it must be delivered right after the
		// channel's init.
		assertEquals(Arrays.asList("init", "setOrientation 6"), logs("StubChannelSdk"));
	}

	@Test
	public void accountPaymentAndRoleCallsReachTheChannel() {
		sdk.init(activity, listener);
		// Drops the init logs, so the list below starts with login.
		ShadowLog.reset();
		sdk.login(activity);
		sdk.logout(activity);
		sdk.exit(activity);
		sdk.showUserCenter(activity);
		sdk.intoUserCenter(activity);
		sdk.showCdKeyCenter(activity);
		sdk.showSdkBbs(activity);
		sdk.getUserInfo();
		sdk.checkUpdate(activity);
		sdk.setClientStatus("online");
		sdk.userAgreed(activity);
		sdk.showUserAgreement(activity);
		sdk.setActivityCallback(null);
		sdk.pay(activity, new PayParams());
		sdk.gameReceivePaySuccess(new PayParams());
		sdk.queryPayOrderInfo(activity);
		sdk.submitEnterGameData(activity, new GameRoleInfo());
		sdk.submitCreateNewRoleData(activity, new GameRoleInfo());
		sdk.submitRoleLevelUpData(activity, new GameRoleInfo());
		sdk.submitExtendData(activity, new GameData());

		// Each call gives one stub log line, in call order; the submit methods map to the
		// channel's enterGameDataSubmit, createNewRoleDataSubmit and roleLevelUpDataSubmit.
		assertEquals(Arrays.asList("login", "logout", "exit", "showUserCenter", "intoUserCenter", "showCdKeyCenter",
				"showSdkBbs", "getUserInfo", "checkUpdate", "setClientStatus", "userAgreed", "showUserAgreement",
				"setActivityCallback", "pay", "gameReceivePaySuccess", "queryPayOrderInfo", "enterGameDataSubmit",
				"createNewRoleDataSubmit", "roleLevelUpDataSubmit", "submitExtendData"), logs("StubChannelSdk"));
	}

	@Test
	public void onCreateMakesTheChannelAndLifecycleCallsReachIt() {
		// onCreate alone must build the channel, yet the name stays empty without init.
		sdk.onCreate(activity);
		assertEquals("", sdk.getChannelName());
		sdk.onStart(activity);
		sdk.onResume(activity);
		sdk.onNewIntent(new Intent());
		sdk.onKeyUp();
		sdk.onBackPressed();
		sdk.onConfigurationChanged(new Configuration());
		sdk.onRequestPermissionsResult(1, new String[0], new int[0]);
		sdk.onPause(activity);
		sdk.onStop(activity);
		sdk.onRestart(activity);
		sdk.onDestroy(activity);

		assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onNewIntent", "onKeyUp", "onBackPressed",
				"onConfigurationChanged", "onRequestPermissionsResult", "onPause", "onStop", "onRestart", "onDestroy"),
				logs("StubChannelSdk"));
	}

	@Test
	public void callsBeforeAChannelExistsOnlyWarn() {
		// With neither init nor onCreate run, no channel exists, so each call must log exactly
		// this warning and nothing else.
		sdk.login(activity);
		sdk.pay(activity, new PayParams());
		sdk.submitEnterGameData(activity, new GameRoleInfo());
		sdk.onResume(activity);

		assertEquals(Arrays.asList("channelSdk instance is null --- >login", "channelSdk instance is null --- >pay",
				"channelSdk instance is null --- >submitEnterGameData", "channelSdk instance is null --- >onResume"),
				logs("FunPackSdk"));
		assertTrue(logs("StubChannelSdk").isEmpty());
	}

	@Test
	public void withoutAChannelConfigInitFailsAndOnCreateMakesNoChannel() {
		Activity game = Robolectric.buildActivity(NoConfigActivity.class).setup().get();

		sdk.onCreate(game);
		sdk.init(game, listener);

		assertEquals(Arrays.asList("init " + PackSdkCode.INIT_FAILURE), listener.results);
		assertEquals("", sdk.getChannelName());
		// onCreate warns rather than fails when no channel could be made.
		assertTrue(logs("FunPackSdk").contains("channelSdk instance is null --- >onCreate"));
		assertTrue(logs("StubChannelSdk").isEmpty());
	}

	@Test
	public void joinQQGroupStartsTheUrlAndOnlyLogsWithoutAHandler() {
		sdk.joinQQGroup(activity, "mqqapi://card/show_pslcard?uin=1");
		assertEquals(Uri.parse("mqqapi://card/show_pslcard?uin=1"), shadowOf(activity).getNextStartedActivity().getData());

		// With this on, starting an activity that no installed handler resolves throws an
		// exception.
		shadowOf(activity.getApplication()).checkActivities(true);
		sdk.joinQQGroup(activity, "mqqapi://card/show_pslcard?uin=2");
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The failure must be caught and logged once, and no activity start is recorded.
		assertEquals(Arrays.asList("joinQQGroup error"), logs("FunPackSdk"));
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void dpAndPxConvertAtTheScreenDensity() {
		assertEquals(60, FunPackSdk.dp2px(activity, 20));
		assertEquals(33, FunPackSdk.px2dp(activity, 100));
	}
}
