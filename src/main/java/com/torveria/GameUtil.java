/*
 * Static helpers that act on the Activity stored by init: dialogs, local alarms, preferences,
 * private file storage, device details, the clipboard, URLs, and ending or restarting the process.
 * init must run before any method that touches instance, or that call throws NullPointerException.
 * Calls share state through static fields: the preference file name, a lazily seeded Random, and
 * the one tracked loading dialog. Several calls end the process, so code after them doesn't run.
 */
package com.torveria;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.UserManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.torveria.games.TorveriaGameNative;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;

public class GameUtil {
	/**
	 * Set by init; the dialog callbacks also check it for GameUtilInterface so they can report
	 * which button was chosen.
	 */
	static Activity instance;
	private static Bundle savedInstanceState;
	/**
	 * setPREFS_NAME redirects only later writes; values already stored stay in the file under the
	 * old name.
	 */
	private static String PREFS_NAME = "TorveriaPrefsFile";
	/**
	 * Created on the first call to randomValue with a time seed, then reused.
	 */
	private static Random random = null;
	private static ProgressDialog proDialog = null;
	
	public static String getPREFS_NAME() {
		return PREFS_NAME;
	}

	public static void setPREFS_NAME(String pREFS_NAME) {
		PREFS_NAME = pREFS_NAME;
	}
	
	public static void init(Activity ins, Bundle bundle){
		instance = ins;
		savedInstanceState = bundle;
	}
	
	/**
	 * Returns 0..value-1. value must be positive or Random.nextInt throws
	 * IllegalArgumentException, which is why getShowAPPInfo calls it only with a positive total.
	 */
	public static int randomValue(int value) {
		if(random == null)
			random = new Random(System.currentTimeMillis());
		return random.nextInt(value);
	}
	
	/**
	 * Passes url as the recipient address; the message/rfc822 type limits the chooser to apps that
	 * handle email.
	 */
	public static void customerSupport(String url) {
		String receiver[] = { url };
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("message/rfc822");
		email.putExtra(Intent.EXTRA_EMAIL, receiver);
		instance.startActivity(Intent.createChooser(email, "Email"));
	}
	
	/**
	 * Returns 1 for an active Wi-Fi connection and 0 for any other type or when there is no active
	 * network.
	 */
	public static int isWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 0;
    }
	
    /**
     * System.exit ends the process right after the view intent starts, so nothing after this call
     * runs.
     */
    public static void openDownLoadClientWebUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		instance.startActivity(intent);
		System.exit(0);
	}
    
	/**
	 * opt 0 schedules a broadcast with action <package>.notify and the message extra, delay
	 * seconds from now, and any other opt cancels. messageId is the request code, so one id names
	 * one alarm: scheduling it again replaces the alarm and, through FLAG_UPDATE_CURRENT, its
	 * message. The cancel branch matches it without the extra because PendingIntent matching
	 * ignores extras.
	 */
	public static void pushLocalNotify(String message, int opt, final int messageId, int delay) {
		GameLogHelper.logDebug("pushLocalNotify ");
		if(opt == 0) {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.SECOND, delay);
			
			Intent intent = new Intent();
			intent.setAction(instance.getPackageName() + ".notify");
			intent.putExtra("message", message);
			PendingIntent sender = PendingIntent.getBroadcast(instance, messageId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) instance.getSystemService(Activity.ALARM_SERVICE);
			am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
		}else{
			AlarmManager alarmMgr = (AlarmManager) instance.getSystemService(Activity.ALARM_SERVICE);  
			Intent intent = new Intent();
			intent.setAction(instance.getPackageName() + ".notify");
			PendingIntent pendIntent = PendingIntent.getBroadcast(instance, messageId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			alarmMgr.cancel(pendIntent);
		}
    }
	
	/**
	 * Joins Build fields as [NAME:value] pairs in a fixed order and ends with the IMEI from
	 * getImei.
	 */
	@SuppressWarnings("deprecation")
	public static String getDeviceInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append("[MODEL:" + android.os.Build.MODEL +"]");
		sb.append("[BOARD:" + android.os.Build.BOARD +"]");
		sb.append("[BOOTLOADER:" + android.os.Build.BOOTLOADER +"]");
		sb.append("[BRAND:" + android.os.Build.BRAND +"]");
		sb.append("[CPU_ABI:" + android.os.Build.CPU_ABI +"]");
		sb.append("[CPU_ABI2:" + android.os.Build.CPU_ABI2 +"]");
		sb.append("[DEVICE:" + android.os.Build.DEVICE +"]");
		sb.append("[DISPLAY:" + android.os.Build.DISPLAY +"]");
		sb.append("[FINGERPRINT:" + android.os.Build.FINGERPRINT +"]");
		sb.append("[HARDWARE:" + android.os.Build.HARDWARE +"]");
		sb.append("[HOST:" + android.os.Build.HOST +"]");
		sb.append("[ID:" + android.os.Build.ID +"]");
		sb.append("[MANUFACTURER:" + android.os.Build.MANUFACTURER +"]");
		sb.append("[PRODUCT:" + android.os.Build.PRODUCT +"]");
		sb.append("[SERIAL:" + android.os.Build.SERIAL +"]");
		sb.append("[USER:" + android.os.Build.USER +"]");
		sb.append("[IMEI:" + getImei() +"]");
		return sb.toString();
	}
	
	public static String getImei(){
		TelephonyManager telephonyManager = (TelephonyManager) instance.getSystemService(Activity.TELEPHONY_SERVICE); 
		return telephonyManager.getDeviceId();
	}
	
	/**
	 * Returns an empty string when there is no Wi-Fi manager or no connection info, otherwise
	 * whatever WifiInfo reports.
	 */
	public static String getMacAddress()
	{
		String macAddress = "";
		
        WifiManager wifiMgr = (WifiManager) instance.getSystemService(Activity.WIFI_SERVICE);
        WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
        if (null != info) {
            macAddress = info.getMacAddress();
        }
        
        return macAddress;
	}
	
	public static int getSDKVersionNumber() {
		return android.os.Build.VERSION.SDK_INT;
	}
	
	/**
	 * Unlike showLoadingView, this builds the dialog on the calling thread, so callers must
	 * already be on the UI thread; showMessage has the same rule.
	 */
	public static void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(instance);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		GameLogHelper.logDebug("Showing alert dialog: " + message);
		bld.create().show();
	}

	public static void showMessage(String title, String message) {
		new AlertDialog.Builder(instance).setTitle(title).setMessage(message)
		.setPositiveButton("OK", null).show();
	}
	
	@SuppressLint("NewApi")
	public static void copyString(String params) {
		// API 11 and later use android.content.ClipboardManager with a ClipData, and older
		// versions fall back to android.text.ClipboardManager under the same service name.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager clipBoard = (android.content.ClipboardManager) 
			instance.getSystemService(Context.CLIPBOARD_SERVICE);
		
			ClipData clip = ClipData.newPlainText("", params);  
			clipBoard.setPrimaryClip(clip); 
		}else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);  
			clipboard.setText(params);
		}
	}
	
	/**
	 * Each part is 1000000 plus up to 899999999, so it has 7 to 9 digits, and the two joined have
	 * 14 to 18. The result is cut, or padded with random digits, to exactly 16 digits with a
	 * nonzero first digit: 1234567 and 98765432 make 15 digits, so one digit is appended.
	 */
	public static String randomPlayerInfo() {
		Random r = new Random();
		int randInt = 1000000 + r.nextInt(900000000);
		String s0 = randInt + "" + ( 1000000 + r.nextInt(900000000));
		if(s0.length() > 16){
			s0 = s0.substring(0, 16);
		}
		else if(s0.length() < 16) {
			int k = 16 - s0.length();
			for(int i = 0; i < k; i++)
				s0 += r.nextInt(10);
		}
		return s0;
	}
	
	/**
	 * Dismisses any dialog already shown before showing the new one, so at most one is tracked.
	 * This and hideLoadingView both post to the UI thread, so they take effect in the order they
	 * are called.
	 */
	public static void showLoadingView(final String title, final String message) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(proDialog != null) {
					proDialog.dismiss();
					proDialog = null;
				}
				proDialog = ProgressDialog.show(instance, title, message);
			}
		});
	}
	
	public static void hideLoadingView() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(proDialog != null) {
					proDialog.dismiss();
					proDialog = null;
				}
			}
		});
	}
	
	/**
	 * Stores into the preference file named by PREFS_NAME; showRateDialog records isAlreadyRate
	 * through this method.
	 */
	public static void setIntegerForKey(String key, int value) {
		// commit writes the value synchronously.
		SharedPreferences settings = instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	/**
	 * Reports the choice through nativeDialoCallBack, with notifyEvent passed back unchanged, only
	 * when instance implements GameUtilInterface: 0 for okBtn, 1 for cancelBtn, 2 for otherBtn and
	 * 3 when the dialog is cancelled. The dialog is not posted to the UI thread.
	 */
	public static void showNaviteDialog(String title, String message, String okBtn, String cancelBtn, String otherBtn, final String notifyEvent) {
		AlertDialog.Builder build = new AlertDialog.Builder(instance)
		.setIcon(android.R.drawable.btn_star).setTitle(title).setMessage(message);
		
		build.setPositiveButton(okBtn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(instance instanceof GameUtilInterface) {
					((GameUtilInterface)instance).nativeDialoCallBack(0, notifyEvent);
				}
			}
		});
		
		// A null or empty label leaves the button out, so its code is never reported.
		if(cancelBtn != null && !cancelBtn.isEmpty()) {
			build.setNegativeButton(cancelBtn, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(instance instanceof GameUtilInterface) {
						((GameUtilInterface)instance).nativeDialoCallBack(1, notifyEvent);
					}
				}
			});
		}
		
		if(otherBtn != null && !otherBtn.isEmpty()) {
			build.setNeutralButton(otherBtn, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(instance instanceof GameUtilInterface) {
						((GameUtilInterface)instance).nativeDialoCallBack(2, notifyEvent);
					}
				}
			});
		}
		
		Dialog dialog = build.create();
		// Fires on the back key or a touch outside; button clicks dismiss rather than cancel, so
		// they don't also report 3.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(instance instanceof GameUtilInterface) {
					((GameUtilInterface)instance).nativeDialoCallBack(3, notifyEvent);
				}
			}
		});
		
		dialog.show();
	}
	
	/**
	 * The dialog takes two thirds of each screen dimension, so a 1080 by 1920 display gives 720 by
	 * 1280.
	 */
	@SuppressWarnings("deprecation")
	public static void showCustomerWebView(String url) {
		DisplayMetrics dm = instance.getResources().getDisplayMetrics();
		final int screenWidth = (int) (dm.widthPixels * 2 / 3.0);
		final int screenHeight = (int) (dm.heightPixels * 2 / 3.0);
		
		LinearLayout viewLayout = new LinearLayout(instance);
		final AlertDialog dialog = new AlertDialog.Builder(instance).create();
		dialog.setView(viewLayout, 0, 0, 0, 0);
		dialog.show();

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = screenWidth;
		params.height = screenHeight;
		dialog.getWindow().setAttributes(params);

		WebView webView = new WebView(viewLayout.getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		viewLayout.addView(webView);
		webView.loadUrl(url);

		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Links clicked inside the dialog are opened externally
		webView.setWebViewClient(new WebViewClient() {
			// Returning true keeps the WebView from loading the link itself. The dialog closes
			// first, and openExtWebUrl then sends the link to an external app, or to email for the
			// mail domains it recognizes.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				dialog.dismiss();
				openExtWebUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}
	
	/**
	 * Posted to the UI thread. btn1 stores isAlreadyRate 1 and opens this package's store page,
	 * btn2 stores 2, and btn3 only closes the dialog with nothing stored.
	 */
	public static void showRateDialog(final String content, final String btn1, final String btn2, final String btn3) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Dialog dialog = new AlertDialog.Builder(instance)
				.setIcon(android.R.drawable.btn_star).setTitle("RATE").setMessage(content)
				.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setIntegerForKey("isAlreadyRate", 1);
						openExtWebUrl("market://details?id=" + instance.getPackageName());
					}
				})
				.setNegativeButton(btn2, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setIntegerForKey("isAlreadyRate", 2);
					}
				})
				.setNeutralButton(btn3, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create();
				dialog.show();
			}
		});
	}
	
	public static void showRateDialog(String info) {
		// info is content;btn1;btn2;btn3, and missing fields keep the defaults below, so Love
		// it?;Sure sets only content and btn1. split drops trailing empty fields, but an empty
		// info string still yields one empty field, so content becomes empty.
		String[] infoList = info.split(";");
		String content = "Have you enjoyed playing This Game?Rate us!";
		String btn1 = "Rate";
		String btn2 = "No thanks";
		String btn3 = "Maybe later";
		
		if(infoList.length >= 1) content = infoList[0]; 
		if(infoList.length >= 2) btn1 = infoList[1];
		if(infoList.length >= 3) btn2 = infoList[2];
		if(infoList.length >= 4) btn3 = infoList[3];
		
		showRateDialog(content, btn1, btn2, btn3);
	}
	
    @SuppressLint("InlinedApi")
    public static void openExtWebUrl(String url) {
    	if (getSDKVersionNumber() >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
    		UserManager um = (UserManager) instance.getSystemService(Context.USER_SERVICE);
    		if (um.getUserRestrictions().getBoolean(UserManager.DISALLOW_MODIFY_ACCOUNTS,false)) {
    			return;
    		}
    	}
    	
    	if (url.contains("@outlook.com")||url.contains("@gmail.com")||url.contains("@yahoo.com")) {
    		customerSupport(url);
    	} else {
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse(url));
    		instance.startActivity(intent);
    	}
	}
    
	/**
	 * Shows the home screen and then kills this process, so the call never returns.
	 */
	public static void exitCurGame() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        instance.startActivity(intent);
        
        android.os.Process.killProcess(android.os.Process.myPid());
    }
	
	/**
	 * Starts a service by the implicit action <package>.restart and then kills this process;
	 * relaunching is left to whatever handles that action.
	 */
	public static void restartCurGame(){
	    // restart
	    Intent intent = new Intent();
	    GameLogHelper.logDebug("restartCurGame   "+ instance.getPackageName() + ".restart");
        intent.setAction(instance.getPackageName() + ".restart");
        instance.startService(intent);
	    
	    android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    /**
     * Reads 4 KB chunks until read returns -1 and then closes the input. Any IOException is
     * swallowed and yields null, and closing the ByteArrayOutputStream twice has no effect.
     */
    public static byte[] getBytesFromFile(InputStream in) {
		 
        ByteArrayOutputStream out = null;
        byte[] ret = null;

        try {

            try {
                out = new ByteArrayOutputStream(1024 * 4);
                byte[] b = new byte[1024 * 4];
                int n;
                while ((n = in.read(b)) != -1) {
                    out.write(b, 0, n);
                }
                in.close();
                out.close();
                ret = out.toByteArray();

            } finally {
                if (null != out) {
                    out.close();
                }
            }
        } catch (IOException e) {
        }
        return ret;
    }
    
    /**
     * Writes saveData to the app's private file storage, replacing any earlier content, and
     * returns true only when open, write and close all succeed.
     */
    public static boolean writeFileData(String fileName, byte[] saveData) {
    	boolean result = false;
    	try {
    		FileOutputStream fout = instance.openFileOutput(fileName, Activity.MODE_PRIVATE);
    		try {
    			fout.write(saveData);
    		} finally {
    			fout.close();
    		}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return result;
    }
    
    /**
     * Sizes the buffer from available() and fills it with one read; any exception, such as a
     * missing file, returns null.
     */
    public static byte[] readFile(String fileName) {
    	byte[] bs = null;
    	try {
    		FileInputStream fin = instance.openFileInput(fileName);
 			int length = fin.available();
 			bs = new byte[length];
 			fin.read(bs);
 			fin.close();
		} catch (Exception e) {
			bs = null;
		}
    	return bs;
    }
    
    /**
     * Hands data to TorveriaGameNative.bteaData with false; getBytesFromString is the counterpart
     * and passes true.
     */
    public static String getStringFromBytes(byte[] data) {
    	return TorveriaGameNative.bteaData(data, false);
    }
    
    public static byte[] getBytesFromString(String message) {
    	// Uses the platform default charset both for the message and for the returned string.
    	return TorveriaGameNative.bteaData(message.getBytes(), true).getBytes();
    }
    
    /**
     * Returns true when the package manager knows packageName, including uninstalled packages
     * whose data was kept, per GET_UNINSTALLED_PACKAGES, and false for null, empty or unknown
     * names. getShowAPPInfo uses it to skip apps already on the device.
     */
    public static boolean checkAPP(String packageName){ 
    	boolean result = false;
		if (packageName != null && !"".equals(packageName)) { 
			try { 
				instance.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				result = true;
			} catch (PackageManager.NameNotFoundException e) { 
			   return false; 
			} 
		} 
		return result; 
	}
}
