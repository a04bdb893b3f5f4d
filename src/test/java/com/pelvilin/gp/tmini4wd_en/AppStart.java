package com.pelvilin.gp.tmini4wd_en;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start: the launcher activity under Robolectric, through create, start and resume,
 * with the stand-ins, its log printed to the console (mvn test -Dtest=AppStart). The stand-in
 * store is registered first, as a device has the Play Store. Tests start the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** Registers a new stand-in store for the billing service's bind intent, and answers it. */
	public static BillingStore registerStore() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		BillingStore store = new BillingStore(app, "stubs/catalogue.properties");
		// This must match ZalmeNexManager's bind intent, action and package, for Robolectric to
		// hand over this store.
		Intent bind = new Intent(BillingStore.BIND_ACTION).setPackage(BillingStore.PACKAGE);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(BillingStore.PACKAGE, BillingStore.class.getName()), store);
		return store;
	}

	public static ActivityController<AppActivity> start() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class)
				.create().start().resume().visible();
		// Work posted to the main thread during start-up runs before the caller looks.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** The messages logged under tag, in order. */
	public static java.util.List<String> logs(String tag) {
		java.util.List<String> messages = new java.util.ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Calls one of TorveriaJniHelper's entries the way native code does, then lets posted work run. */
	public static Object nativeCall(String name, Object... args) throws Exception {
		// Only static methods can be called this way, and the first non-native match by name wins,
		// so overloads are not told apart.
		for (java.lang.reflect.Method m : com.torveria.TorveriaJniHelper.class.getDeclaredMethods()) {
			// Native declarations are skipped, since they have no Java body to run.
			if (m.getName().equals(name) && !java.lang.reflect.Modifier.isNative(m.getModifiers())) {
				m.setAccessible(true);
				Object answer = m.invoke(null, args);
				shadowOf(Looper.getMainLooper()).idle();
				return answer;
			}
		}
		throw new NoSuchMethodException(name);
	}

	@Test
	public void run() throws Exception {
		// Log output goes to the console as it happens.
		ShadowLog.stream = System.out;
		registerStore();
		AppActivity activity = start().get();
		System.out.println("Started " + activity.getClass().getName() + ", resumed: "
				+ activity.isResumed());
	}
}
