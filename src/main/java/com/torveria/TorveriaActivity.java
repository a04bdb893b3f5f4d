package com.torveria;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

/**
 * Base activity that forwards lifecycle and engine callbacks to ZalmeNexManager and passes
 * results back to native code on the GL thread.
 */
abstract public class TorveriaActivity extends Cocos2dxActivity implements TorveriaJniHelper.TorveriaHelperListener,
	GameUtilInterface {

    private TorveriaHandler torveriaHandler;
    
    /**
     * Set in onCreate. startLoadGame and the callbacks reach the activity through it, so none of
     * them may run before onCreate.
     */
    protected static TorveriaActivity instance = null;
    
	// cocos2d-x debug info
    public static final String TAG = "cocos2d-x debug info";

    protected static boolean enableDebugLog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The cocos2d-x parent must finish its setup before any of the work below runs.
		super.onCreate(savedInstanceState);
		instance=this;
		
		GameUtil.init(this, savedInstanceState);
		GameUtil.setPREFS_NAME("Cocos2dxPrefsFile");

		// The manager gets onCreate before init, and both get the same saved state.
		ZalmeNexManager.getInstance().onCreate(savedInstanceState);
		ZalmeNexManager.getInstance().init(instance, savedInstanceState);

        // The handler and the JNI listener are set before startLoadGame, so native code started by
        // it can already call back into Java.
        torveriaHandler=new TorveriaHandler(this);
		TorveriaJniHelper.init(this, this);
		
		startLoadGame();

	}
	
	@Override
	protected void onPause() {
		
		//调用cocos2d-x 中的父类方法
		super.onPause();
		
		GameLogHelper.logDebug("adInstance onPause");
		
		ZalmeNexManager.getInstance().onPause();
	}
	
	@Override
	protected void onStop() {

		//调用cocos2d-x 中的父类方法
		super.onStop();

		ZalmeNexManager.getInstance().onStop();
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		// A null dialog means the manager does not handle this id, so the default creation is
		// used.
		Dialog dialog = ZalmeNexManager.getInstance().onCreateDialog(id);
		if (dialog == null)
			return super.onCreateDialog(id);
		else
			return dialog;
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The manager returns true when it consumed the result. Only results it leaves unclaimed
		// reach the base class.
		if(!ZalmeNexManager.getInstance().onActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);

	}
	
	@Override
	protected void onDestroy() {

		//调用cocos2d-x 中的父类方法
		super.onDestroy();

		ZalmeNexManager.getInstance().onDestroy();
		
	}
	
	@Override
	public void finish() {

		// The manager does its finish work before the activity actually finishes.
		ZalmeNexManager.getInstance().finish();
		//调用cocos2d-x 中的父类方法
		super.finish();
	}
	
	@Override
	protected void onStart() {

		//调用cocos2d-x 中的父类方法 
		super.onStart();

		ZalmeNexManager.getInstance().onStart();
		
	}
	
	@Override
	protected void onRestart() {
		
		//调用cocos2d-x 中的父类方法
		super.onRestart();

		ZalmeNexManager.getInstance().onRestart();
	}
	
	@Override
	protected void onResume() {

		super.onResume();


		// 将系统栏切换为低调模式
		View v =  this.findViewById(android.R.id.content).getRootView();
		// setSystemUiVisibility is only available from Honeycomb, API level 11.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}

		GameLogHelper.logDebug("adInstance onResume");
		ZalmeNexManager.getInstance().onResume();
	}

	public static void startLoadGame()
	{
		instance.init();
	}
	
	@Override
	public void torveriaLogEvent( String eventName, String para) {
		ZalmeNexManager.getInstance().flurryLog(eventName, para);
		
	}

	@Override
	public void onPlayerLoginSucc( String uuid) {
		
		// A null or empty uuid is replaced by generated player info, so the manager never gets an
		// empty id.
		if (uuid == null || uuid.isEmpty())
			uuid = GameUtil.randomPlayerInfo();
		
		ZalmeNexManager.getInstance().onPlayerLoginSucc(uuid);
		
	}

	@Override
	public String thirdpartOpt(int optId, String optParam) {
		
		return ZalmeNexManager.getInstance().thirdpartOpt(optId, optParam);
		
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

		// RGB565 color, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	public void runOnGLThread(Runnable pRunnable) {
		super.runOnGLThread(pRunnable);
	}

	@Override
	public void nativeDialoCallBack(final int type, final String notifyEvent) {
		// Native callbacks are posted to the GL thread, which owns the engine state.
		instance.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				// Null or empty events are dropped. Types 0 and 4 are both reported as 0, and any
				// other type is passed on unchanged.
				if (notifyEvent != null && notifyEvent.isEmpty() == false) {
					if (type == 0 || type==4) {
						TorveriaJniHelper.naviteNotifyEventWithObject(notifyEvent,0);
					} else {
						TorveriaJniHelper.naviteNotifyEventWithObject(notifyEvent,type);
					}

				}

			}
		});
	}

	@Override
	public void notifyEvent(final String eventName) {
		runOnGLThread(new Runnable() {

			@Override
			public void run() {
				TorveriaJniHelper.naviteNotifyEvent(eventName);

			}
		});
	}

	@Override
	public void getProductPriceSucc(final String priceInfo) {
		
		instance.runOnGLThread(new Runnable() {

			@Override
			public void run() {

				TorveriaJniHelper.nativeGetProductPriceSucc(priceInfo);
			}
		});

	}

	@Override
	public void buyGoldCallBack(final int result, final String pId, final String purchaseData,final String dataSignature) {
		instance.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				GameLogHelper.logDebug("buy Gold call back "+result +"----"+pId+"purchaseData " +purchaseData+ "--dataSignature"+ dataSignature);
				
				TorveriaJniHelper.nativeCallBuyGold(result, pId, purchaseData, dataSignature);
			}
		});
	}


	@Override
	public void getFreeGoldSucc(final int num) {
		instance.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				// Free gold is always reported with an empty player info string.
				TorveriaJniHelper.nativeGetFreeGoldSucc(num,"");
			}
		});
	}
	@Override
	public String server_client_id() {
		return "";
	}


	@Override
	public void openWebUrl( String url,int px,int py,int width, int height, int subType) {
		// Web view changes go through the handler, so they run on the thread the handler belongs
		// to.
		Message msg=new Message();
		msg.what=TorveriaHandler.HANDLER_SHOW_WEB_URL;
		TorveriaHandler.OpenWebUrlMessage webUrlMsg=new TorveriaHandler.OpenWebUrlMessage(url, width, height, px, py,0,subType);
		msg.obj=webUrlMsg;
		torveriaHandler.sendMessage(msg);
		
	}


	@Override
	public void updateWebUrl(final String url, int subType) {
	    Message msg=new Message();
	    msg.what=TorveriaHandler.HANDLER_SHOW_WEB_URL;
	    // Type 1 is an update: only url and subType are used, and the zero position and size are
	    // ignored.
	    TorveriaHandler.OpenWebUrlMessage webUrlMsg=new TorveriaHandler.OpenWebUrlMessage(url, 0, 0, 0, 0,1,subType);
	    msg.obj=webUrlMsg;
	    torveriaHandler.sendMessage(msg);


	}


	@Override
	public void closeWeb(int subType) {
	    Message msg=new Message();
	    msg.what=TorveriaHandler.HANDLER_SHOW_WEB_URL;
	    // Type 2 is a close: the url is empty and is not loaded.
	    TorveriaHandler.OpenWebUrlMessage webUrlMsg=new TorveriaHandler.OpenWebUrlMessage("", 0, 0, 0, 0,2,subType);
	    msg.obj=webUrlMsg;
	    torveriaHandler.sendMessage(msg);

	}


	@Override
	public void pushLocalNotify(String message, int opt, int messageId,
			int delay) {
		GameUtil.pushLocalNotify(message, opt, messageId, delay);
		
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public void openExtWebUrl(String url) {
		GameUtil.openExtWebUrl(url);
		
	}


    @Override
    public int isWifi() {
        return GameUtil.isWifi();
    }


	@Override
	public void exitCurGame() {
        GameUtil.exitCurGame();

	}


	@Override
	public void restartCurGame() {
        GameUtil.restartCurGame();
	}
	
	@Override
	public JSONObject getDefaultConfig() {
		
		return ZalmeNexManager.getInstance().getDefaultConfig();
		
	}
}
