/*
 * Exercises GameUtil and the native-facing helpers on a running AppActivity: the stored data file,
 * in-game and external web views, network and exit, dialogs, preferences and device queries. Each
 * test launches the app first, because GameUtil acts through the current activity. Results are
 * read from the shadows of Android services, the Cocos2dxPrefsFile prefs or the native log.
 */
package com.torveria;

import static com.pelvilin.gp.tmini4wd_en.AppStart.logs;
import static com.pelvilin.gp.tmini4wd_en.AppStart.nativeCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.pelvilin.gp.tmini4wd_en.AppActivity;
import com.pelvilin.gp.tmini4wd_en.AppStart;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GameUtilTest {
	AppActivity activity;
	Application app;

	@Before
	public void startTheApp() {
		activity = AppStart.start().get();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void theDataFileReadsBackAndHoldsNoPlainText() {
		String s = "{\"gold\":1250,\"car\":\"Avante Mk.II\"}";
		assertTrue(GameUtil.writeFileData(GameConstant.DATA_FILE_NAME, GameUtil.getBytesFromString(s)));
		byte[] stored = GameUtil.readFile(GameConstant.DATA_FILE_NAME);
		// The stored bytes are not the plain text, yet getStringFromBytes restores the exact
		// string; an empty string also survives the round trip.
		assertFalse(new String(stored).contains("Avante"));
		assertEquals(s, GameUtil.getStringFromBytes(stored));
		assertEquals("", GameUtil.getStringFromBytes(GameUtil.getBytesFromString("")));
	}

	@Test
	public void theInGameWebViewOpensUpdatesAndCloses() throws Exception {
		// The four numbers after the url become the view's left and top margins, width and height,
		// as the next assertion shows.
		nativeCall("showWebUrl", "https://example.com/news", 10, 20, 300, 200, 0);
		// The web view is held in a static field of TorveriaHandler, which is read here by
		// reflection.
		Field field = TorveriaHandler.class.getDeclaredField("m_webView");
		field.setAccessible(true);
		WebView web = (WebView) field.get(null);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) web.getLayoutParams();
		assertEquals("10 20 300 200", params.leftMargin + " " + params.topMargin + " " + params.width + " " + params.height);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("https://example.com/news", shadowOf(web).getLastLoadedUrl());
		// An update loads the new url into the same view, and closing only hides the view.
		nativeCall("updateWebUrl", "https://example.com/ranks", 0);
		assertEquals("https://example.com/ranks", shadowOf(web).getLastLoadedUrl());
		nativeCall("closeWeb", 0);
		assertEquals(View.INVISIBLE, web.getVisibility());
		// After the activity is recreated, showing again builds the view on the new activity, so
		// the static field does not keep the old one.
		AppActivity recreated = AppStart.start().get();
		nativeCall("showWebUrl", "https://example.com/news", 10, 20, 300, 200, 0);
		assertEquals(recreated, ((WebView) field.get(null)).getContext());
	}

	@Test
	public void anExternalUrlOpensAViewAndAMailAddressAMailChooser() {
		// A web address opens an ACTION_VIEW intent for it, while a mail address opens a chooser
		// that wraps a mail intent addressed to it.
		TorveriaJniHelper.openExtWebUrl("https://example.com/help");
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " https://example.com/help", view.getAction() + " " + view.getDataString());
		TorveriaJniHelper.openExtWebUrl("support@gmail.com");
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@gmail.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void wifiIsToldAndExitGoesHomeAndEndsTheProcess() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// isWifi gives 1 only for a wifi network; mobile data and no active network both give 0.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(1, nativeCall("isWifi"));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(0, nativeCall("isWifi"));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, nativeCall("isWifi"));

		// Earlier kills are cleared so the check below sees only the one from exit, which also
		// sends the user to the home screen.
		ShadowProcess.clearKilledProcesses();
		nativeCall("exitCurGame");
		assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void theNativeDialogsButtonsAndCancelReachNative() {
		// Each press reports to native with the dialog's tag: positive 0, negative 1, neutral 2,
		// and a cancel 3, as the expected log shows.
		int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL };
		for (int button : buttons) {
			GameUtil.showNaviteDialog("Quit?", "Leave the race?", "Yes", "No", "Later", "quit");
			ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		}
		// An empty label hides its button.
		GameUtil.showNaviteDialog("Quit?", "Leave the race?", "Yes", "", null, "quit");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.cancel();
		// The cancel reaches native only after the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[naviteNotifyEventWithObject quit 0, naviteNotifyEventWithObject quit 1, "
				+ "naviteNotifyEventWithObject quit 2, naviteNotifyEventWithObject quit 3]", logs(AppTest.NATIVE).toString());
	}

	@Test
	public void theRateDialogStoresTheAnswerAndRatingOpensTheMarket() {
		// The text holds the title and the button labels, separated by semicolons.
		GameUtil.showRateDialog("Enjoying it?;Rate;No;Later");
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Later", rate.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		// Rating stores 1 under isAlreadyRate and opens the app's market page; declining stores 2.
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, app.getSharedPreferences("Cocos2dxPrefsFile", 0).getInt("isAlreadyRate", 0));
		assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
		// Given only a title, the dialog still has a negative button.
		GameUtil.showRateDialog("Enjoying it?");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, app.getSharedPreferences("Cocos2dxPrefsFile", 0).getInt("isAlreadyRate", 0));
	}

	@Test
	public void theLoadingViewAlertMessageAndCustomerWebViewShow() {
		// The loading view is a ProgressDialog, and hideLoadingView dismisses it.
		GameUtil.showLoadingView("Loading", "Track data");
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog && loading.isShowing());
		GameUtil.hideLoadingView();
		assertFalse(loading.isShowing());

		GameUtil.alert("No network");
		assertEquals("No network", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		GameUtil.showMessage("Gift", "100 gold");
		ShadowAlertDialog shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Gift 100 gold", shown.getTitle() + " " + shown.getMessage());

		// The support page loads in a web view inside an alert dialog, found by searching the
		// dialog's view tree.
		GameUtil.showCustomerWebView("https://example.com/support");
		View decor = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		assertEquals("https://example.com/support", shadowOf(findWebView(decor)).getLastLoadedUrl());
	}

	/**
	 * Depth-first search that returns the first WebView among the descendants, or else the view
	 * itself when it is one; the loop runs only for view groups.
	 */
	private static WebView findWebView(View view) {
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView web = findWebView(((ViewGroup) view).getChildAt(i));
			if (web != null) {
				return web;
			}
		}
		return view instanceof WebView ? (WebView) view : null;
	}

	@Test
	public void deviceClipboardPlayerPrefsAndInstalledApps() {
		// Device info ends with the IMEI, which is read only once READ_PHONE_STATE is granted.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		assertTrue(GameUtil.getDeviceInfo().endsWith("[IMEI:356938035643809]"));

		GameUtil.copyString("RACE-CODE-42");
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("RACE-CODE-42", clipboard.getPrimaryClip().getItemAt(0).getText());

		// Fifty draws check that each random player id is exactly 16 digits.
		for (int i = 0; i < 50; i++) {
			assertTrue(GameUtil.randomPlayerInfo().matches("[0-9]{16}"));
		}

		// Integer prefs are stored in Cocos2dxPrefsFile.
		GameUtil.setIntegerForKey("bestLap", 4210);
		assertEquals(4210, app.getSharedPreferences("Cocos2dxPrefsFile", 0).getInt("bestLap", 0));

		PackageInfo racing = new PackageInfo();
		racing.packageName = "com.torveria.racing";
		shadowOf(app.getPackageManager()).installPackage(racing);
		// An app counts as present only when the package manager knows it, so an empty name does
		// not.
		assertTrue(GameUtil.checkAPP("com.torveria.racing"));
		assertFalse(GameUtil.checkAPP("com.torveria.missing"));
		assertFalse(GameUtil.checkAPP(""));
	}
}
