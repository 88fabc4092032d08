/*
 * Robolectric tests of the splash, the user agreement panel and the permission step that follows
 * agreeing. Each test starts a plain activity and inits a fresh FunPackSdk with a
 * RecordingListener. view(name) resolves the SDK's layout ids by name at runtime. The agreement
 * tests click the buttons and then check what the listener heard, which permissions were
 * requested, and whether an alert or a finish followed.
 */
package com.beldafen.superlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldafen.superlib.common.PackSdkCode;
import com.beldafen.superlib.listener.ISplashCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAgreementJobsTest {
	private final RecordingListener listener = new RecordingListener();
	private final FunPackSdk sdk = new FunPackSdk();
	private Activity activity;
	private ViewGroup content;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		content = activity.findViewById(android.R.id.content);
		sdk.init(activity, listener);
	}

	private <T extends View> T view(String name) {
		// A view that has been removed is no longer found and comes back null, which the removal
		// checks rely on.
		return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
	}

	private void showAgreement() {
		sdk.showUserAgreement(activity, "https://game.example/privacy", "https://game.example/agreement",
				"https://game.example/permission");
	}

	private PermissionsRequest permissionsRequest() {
		// Null when no permission request was made, as the all-granted test expects.
		return shadowOf(activity).getLastRequestedPermission();
	}

	@Test
	public void splashShowsTheLogoThenTheNoticeThenGoes() {
		List<String> events = new ArrayList<>();
		long shown = SystemClock.uptimeMillis();
		// Filled after showSplash returns; the callback can still read it, because the events fire
		// only as the looper advances.
		LinearLayout[] splash = new LinearLayout[1];
		sdk.showSplash(activity, new ISplashCallback() {
			private void record(String event) {
				// Records the elapsed whole seconds and both children's visibility, where 0 is
				// VISIBLE and 8 is GONE, plus whether the splash is still attached.
				events.add(event + " after " + (SystemClock.uptimeMillis() - shown) / 1000 + "s, logo "
						+ splash[0].getChildAt(0).getVisibility() + ", notice " + splash[0].getChildAt(1).getVisibility()
						+ ", attached " + (null != splash[0].getParent()));
			}

			@Override
			public void onAnimationStart(Animation animation) {
				record("start");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				record("repeat");
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				record("end");
			}
		});
		// The splash is the last view added over the content, with the logo as child 0 and the
		// notice as child 1.
		splash[0] = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
		View logo = splash[0].getChildAt(0);
		assertEquals(Color.WHITE, ((ColorDrawable) splash[0].getBackground()).getColor());
		assertEquals(View.VISIBLE, logo.getVisibility());
		assertEquals(View.GONE, splash[0].getChildAt(1).getVisibility());
		// Looked up by name; a nonzero id shows that the logo drawable is packaged.
		int logoId = activity.getResources().getIdentifier("fun_superlib_splash", "drawable", activity.getPackageName());
		assertTrue(logoId != 0);
		assertEquals(logoId, shadowOf(logo.getBackground()).getCreatedFromResId());

		// Seven seconds of virtual time covers the six-second sequence and runs each step posted
		// to the looper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

		// The notice shows at 3 s as the logo hides; at 6 s both are gone and the splash is
		// detached, and no repeat event occurs.
		assertEquals(Arrays.asList("start after 3s, logo 8, notice 0, attached true",
				"end after 6s, logo 8, notice 8, attached false"), events);
	}

	@Test
	public void agreementLinksOpenWebPanelsThatClose() {
		showAgreement();
		TextView text = view("tv_sprint_content");
		Spanned spanned = (Spanned) text.getText();
		// Exactly two links are expected; the third address passed to showUserAgreement does not
		// become a link.
		ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
		assertEquals(2, links.length);

		for (ClickableSpan link : links) {
			String linkText = spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString();
			link.onClick(text);
			TextView title = view("fun_webViewTitle_agreemnet");
			String url = shadowOf((WebView) view("fun_webview_agreemnet")).getLastLoadedUrl();
			// The panel title wrapped in 《》 must equal the text of the link that opened it.
			assertEquals("《" + title.getText() + "》", linkText);
			// The 《隐私政策》 link must load the privacy address, and the other link must load the
			// agreement address.
			assertEquals(linkText.equals("《隐私政策》") ? "https://game.example/privacy" : "https://game.example/agreement", url);

			view("btn_webview_agreement").performClick();
			// Closing removes the web view from the hierarchy rather than hiding it.
			assertNull(view("fun_webview_agreemnet"));
		}
	}

	@Test
	public void agreeHidesThePanelRequestsPermissionsAndReportsOk() {
		showAgreement();
		view("btn_dialog_ok").performClick();

		// The agreement panel, which is the text's parent, is hidden rather than removed.
		assertEquals(View.GONE, ((View) view("tv_sprint_content").getParent()).getVisibility());
		// Robolectric grants no permissions by default, so agreeing must lead to a request.
		assertTrue(Arrays.asList(permissionsRequest().requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
		assertEquals(Arrays.asList("init " + PackSdkCode.INIT_SUCCESS, "agreement " + PackSdkCode.AGREEMENT_OK),
				listener.results);
	}

	@Test
	public void aRejectedPermissionShowsAnAlertWhoseOkFinishes() {
		showAgreement();
		view("btn_dialog_ok").performClick();
		PermissionsRequest request = permissionsRequest();
		// Every entry starts at 0, which is PERMISSION_GRANTED, and only the first one is denied.
		int[] results = new int[request.requestedPermissions.length];
		results[0] = PackageManager.PERMISSION_DENIED;

		// Fed back by hand, the way GameActivity forwards it.
		sdk.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);

		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs anything the click posted to the main looper before the finish check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void allGrantedAsksNothingAndShowsNoAlert() {
		// Both permissions are granted beforehand, so nothing is asked and the permission callback
		// runs at once.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		showAgreement();
		view("btn_dialog_ok").performClick();

		assertNull(permissionsRequest());
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void disagreeThenExitReportsNo() {
		showAgreement();
		// Disagreeing opens a second dialog that names the user agreement.
		view("btn_dialog_no").performClick();
		assertTrue(((TextView) view("tv_sprint_content_dialog")).getText().toString().contains("《用户协议》"));

		// Confirming the exit reports AGREEMENT_NO and asks for no permissions.
		view("btn_dialog_yes_exit").performClick();

		assertEquals(Arrays.asList("init " + PackSdkCode.INIT_SUCCESS, "agreement " + PackSdkCode.AGREEMENT_NO),
				listener.results);
		assertNull(permissionsRequest());
	}

	@Test
	public void disagreeThenAgreeRemovesBothPanelsAndReportsOk() {
		showAgreement();
		view("btn_dialog_no").performClick();

		// This button takes the agree path from the second dialog: both panels are removed,
		// permissions are requested and OK is reported.
		view("btn_dialog_no_exit").performClick();

		assertNull(view("tv_sprint_content"));
		assertNull(view("btn_dialog_no_exit"));
		assertNotNull(permissionsRequest());
		assertEquals(Arrays.asList("init " + PackSdkCode.INIT_SUCCESS, "agreement " + PackSdkCode.AGREEMENT_OK),
				listener.results);
	}
}
