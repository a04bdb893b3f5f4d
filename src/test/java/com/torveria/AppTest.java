package com.torveria;

import static com.pelvilin.gp.tmini4wd_en.AppStart.logs;
import static com.pelvilin.gp.tmini4wd_en.AppStart.nativeCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.pelvilin.gp.tmini4wd_en.AppActivity;
import com.pelvilin.gp.tmini4wd_en.AppStart;
import com.torveria.model.PlayerOptTypeEnum;
import com.zalmenex.games.ZalmeNexActivity;
import com.zalmenex.games.adinfo.MyAdInterface;
import com.zalmenex.games.adinfo.NoAdActivity;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Tag under which answers to native are logged; each expected entry is the native method name
	 * followed by its arguments.
	 */
	static final String NATIVE = TorveriaActivity.TAG;

	@Test
	public void theLauncherActivityStartsTheEngineAndTheManager() {
		AppActivity activity = AppStart.start().get();
		assertTrue(activity.isResumed());
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(activity, TorveriaJniHelper.sTorveriaHelperListener);
		// The analytics library is initialised exactly once during startup, with its key.
		assertEquals("[init TMINI4WD-FLURRY-KEY]", logs("FlurryAgent").toString());
	}

	@Test
	public void anAnswerToANativeCallComesBackOnTheGlThreadToNative() throws Exception {
		AppStart.registerStore();
		AppStart.start();
		// Prices are asked for only after IAP_INIT_ENV has set up the billing environment.
		nativeCall("thirdpartOpt", PlayerOptTypeEnum.IAP_INIT_ENV.value(), "key");
		// The call itself returns an empty string and the price reaches native later. gold_1 is
		// left out because the store returns details only for skus in its catalogue.
		assertEquals("", nativeCall("thirdpartOpt", PlayerOptTypeEnum.IAP_GET_PRICE.value(), "gold_550;gold_1;"));
		assertEquals("[nativeGetProductPriceSucc gold_550:$4.99;]", logs(NATIVE).toString());
	}

	@Test
	public void aLocalNotifyIsScheduledPostedAndCancelled() throws Exception {
		AppStart.start();
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// With 0 as its first number this schedules exactly one alarm; the same call with 1
		// further down removes it again.
		nativeCall("pushLocalNotify", "Your engine is rested", 0, 7, 60);
		assertEquals(1, alarms.getScheduledAlarms().size());
		// Sending the alarm's PendingIntent by hand stands in for the alarm going off, and idling
		// the main looper delivers what it starts, so the notification gets posted.
		alarms.getScheduledAlarms().get(0).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification posted = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Your engine is rested", shadowOf(posted).getContentText());
		// Tapping the notification opens the launcher activity.
		Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(AppActivity.class.getName(), opens.getComponent().getClassName());

		nativeCall("pushLocalNotify", "", 1, 7, 0);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void restartStartsTheServiceWhichStartsTheLauncherActivity() throws Exception {
		AppStart.start();
		Application app = RuntimeEnvironment.getApplication();
		// A restart kills the current process and leaves a started service intent behind, which
		// the package manager resolves to RestartService.
		nativeCall("restartCurGame");
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		Intent restart = shadowOf(app).getNextStartedService();
		assertEquals(RestartService.class.getName(),
				app.getPackageManager().resolveService(restart, 0).serviceInfo.name);
		// Robolectric does not run a started service by itself, so the test creates RestartService
		// and delivers the command; the service then starts the launcher activity.
		Robolectric.buildService(RestartService.class, restart).create().startCommand(0, 1);
		assertEquals(AppActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theManagerStartsThePartsThatTheConfigTurnsOn() throws Exception {
		// Starts from the shipped asset and sets each of the five feature flags to 0, so only the
		// flags differ from the real config.
		AppStart.registerStore();
		JSONObject config = new JSONObject(new String(Files.readAllBytes(
				Paths.get("src/main/assets/gameConfig.json")), "UTF-8"));
		for (String flag : new String[] { GameConstant.GAME_LOG_ENABLE, GameConstant.GAME_NEED_AD,
				GameConstant.GAME_NEED_ARCH, GameConstant.GAME_NEED_FLURRY, GameConstant.GAME_NEED_IAP }) {
			config.getJSONObject(GameConstant.GAME_CONFIG_INFO).put(flag, 0);
		}
		// With every flag off nothing starts, and a config info with no flags at all also starts
		// nothing, so a missing flag counts as off. With null, TestGame falls back to the base
		// default config, which starts all five parts.
		assertEquals("[]", partsStarted(config));
		assertEquals("[]", partsStarted(new JSONObject().put(GameConstant.GAME_CONFIG_INFO, new JSONObject())));
		assertEquals("[log, ads, achievements, flurry, iap]", partsStarted(null));
	}

	/**
	 * Starts a TestGame with config and names each part whose trace shows up, in a fixed order.
	 * Logs are cleared first so traces from earlier activities don't count. Bound service
	 * connections are counted before startup so that only a new binding marks billing as started.
	 */
	private String partsStarted(JSONObject config) {
		ShadowLog.clear();
		TestGame.config = config;
		Application app = RuntimeEnvironment.getApplication();
		int bound = shadowOf(app).getBoundServiceConnections().size();
		Robolectric.buildActivity(TestGame.class).setup();
		// Reset so that activities built later use the default config again.
		TestGame.config = null;
		// An unlock leaves its line under the Games tag only when the achievements part runs;
		// idling the main looper runs whatever the call posts.
		ZalmeNexManager.getInstance().thirdpartOpt(PlayerOptTypeEnum.ACH_LEADERBOARD_UNLOCK.value(), "first_lap");
		shadowOf(Looper.getMainLooper()).idle();
		List<String> parts = new ArrayList<String>();
		if (GameLogHelper.logEnable) parts.add("log");
		if (!logs("zalmenex debug info").isEmpty()) parts.add("ads");
		if (logs("Games").contains("unlock first_lap")) parts.add("achievements");
		if (!logs("FlurryAgent").isEmpty()) parts.add("flurry");
		if (shadowOf(app).getBoundServiceConnections().size() > bound) parts.add("iap");
		return parts.toString();
	}

	@Test
	public void aScoreSubmittedWhileSignedOutReachesGamesOnceSignedIn() throws Exception {
		AppStart.start();
		assertEquals("", nativeCall("thirdpartOpt", PlayerOptTypeEnum.ACH_LEADERBOARD_SUBMIT_SCORE.value(), "best_lap:4210"));
		// Keeps only the sign-in client's and the games lines, in logged order, so the connect
		// must come before the score.
		List<String> order = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.equals("GoogleApiClient") || item.tag.equals("Games")) order.add(item.msg);
		}
		assertEquals("[connect [Games.API], submitScore best_lap 4210]", order.toString());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void rewardsEventsAndLoginReachTheGameTheAnalyticsAndTheAds() throws Exception {
		AppStart.start();
		// A reward from the ads side reaches native only after the main looper runs.
		ZalmeNexActivity.getFreeGoldSucc(30);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[nativeGetFreeGoldSucc 30 ]", logs(NATIVE).toString());

		nativeCall("torveriaLogEvent", "race_won", "stage3");
		// The event's parameter is logged under the key named key.
		assertTrue(logs("FlurryAgent").contains("logEvent race_won {key=stage3}"));

		// An extra adapter under key 99 is put into the ad instance map to catch the login that is
		// handed to the adapters.
		Field instances = ZalmeNexActivity.class.getDeclaredField("adInstanceMap");
		instances.setAccessible(true);
		final String[] login = new String[1];
		((Map<Integer, MyAdInterface>) instances.get(ZalmeNexActivity.getInstance())).put(99, new NoAdActivity() {
			@Override
			public void onPlayerLoginSucc(Activity instance, String userId) {
				login[0] = userId;
			}
		});
		// Native passes an empty user id, yet the adapter receives a 16-digit one; the assertion
		// message shows the id it got.
		nativeCall("onPlayerLoginSucc", "");
		assertTrue(login[0], login[0].matches("[0-9]{16}"));
	}
}
