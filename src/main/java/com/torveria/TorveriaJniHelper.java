package com.torveria;

import android.content.Context;

/**
 * Bridge between native code and Java. The static methods below forward native calls to the
 * listener.
 */
public class TorveriaJniHelper {
    /**
     * Set by init. Every forwarding method dereferences it, so a native call before init throws a
     * NullPointerException.
     */
    public static TorveriaHelperListener sTorveriaHelperListener;

    public interface TorveriaHelperListener {
        void torveriaLogEvent(String eventName, String data);
        void onPlayerLoginSucc(String uuid);
        void pushLocalNotify(String message, int opd_type, int messageId, int delay);
        String thirdpartOpt(int optId, String optParam);
        void openWebUrl(String url,int px,int py,int width,int height,int type);
        void updateWebUrl(String url,int px);
        void closeWeb(int type);
        void openExtWebUrl(String url);
        int isWifi();
        void exitCurGame();
        void restartCurGame();
        /**
         * Lets callers post work onto the engine's GL thread.
         */
        void runOnGLThread(Runnable pRunnable);
    }

    /**
     * The context is not used. Only the listener is stored, and a later call replaces it.
     */
    public static void init(Context pContext, TorveriaHelperListener torveriaHelpListener) {
        sTorveriaHelperListener = torveriaHelpListener;
    }
    /**
     * Implemented in the native library. The activity only calls these from runnables posted with
     * runOnGLThread.
     */
    public static native void nativeGetProductPriceSucc(String priceInfo);
    public static native void nativeCallBuyGold(int result ,String pId ,String purchaseData , String dataSignature);
    public static native void nativeGetFreeGoldSucc(int num, String playerInfo);
    public static native void naviteNotifyEvent(String eventName);
    public static native void nativeReEnterGame();
    public static native void naviteNotifyEventWithObject(String eventName,int obj);

    // entry points called from native code, forwarded to the listener
    private static void torveriaLogEvent(String eventName, String data) {
        sTorveriaHelperListener.torveriaLogEvent(eventName, data);
    }

    private static void onPlayerLoginSucc(String uuid) {
        sTorveriaHelperListener.onPlayerLoginSucc(uuid);
    }

    private static void pushLocalNotify(String message, int opd_type, int messageId, int delay)
    {
        sTorveriaHelperListener.pushLocalNotify(message, opd_type ,messageId, delay);
    }

    private static String thirdpartOpt(int optId, String optParam) {
        return sTorveriaHelperListener.thirdpartOpt(optId, optParam);
    }

    private static void showWebUrl(String url,int px,int py,int width,int height,int type) {
        sTorveriaHelperListener.openWebUrl(url,px,py,width,height,type);
    }

    private static void updateWebUrl(String url,int px) {
        sTorveriaHelperListener.updateWebUrl(url,px);
    }

    private static void closeWeb(int optId) {
        sTorveriaHelperListener.closeWeb(optId);
    }

    public static void openExtWebUrl(String url) {
        sTorveriaHelperListener.openExtWebUrl(url);
    }

    private static int isWifi()
    {
        return sTorveriaHelperListener.isWifi();
    }
    private static void exitCurGame()
    {
        sTorveriaHelperListener.exitCurGame();
    }
    private static void restartCurGame()
    {
        sTorveriaHelperListener.restartCurGame();
    }
}
