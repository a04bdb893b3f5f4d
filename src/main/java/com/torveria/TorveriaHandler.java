package com.torveria;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

/**
 * Handler that shows, updates and hides the in-game web view on the UI thread.
 */
public class TorveriaHandler extends Handler {

    /**
     * The only message code handleMessage acts on. Other codes are ignored.
     */
    public final static int HANDLER_SHOW_WEB_URL=3;


    /**
     * A weak reference, so a pending message does not keep the activity alive.
     */
    private WeakReference<TorveriaActivity> mActivity;
    /**
     * Static, so one layout and one web view are shared by all handler instances, and built again
     * for a new activity.
     */
    private static LinearLayout webViewLayout;
    private static WebView m_webView = null;

    public TorveriaHandler(final TorveriaActivity activity) {
        mActivity = new WeakReference<TorveriaActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case HANDLER_SHOW_WEB_URL:
                showOpenWebUrl(msg);
                break;

        }
    }

    public static class OpenWebUrlMessage {
        public OpenWebUrlMessage(String url, int w, int h, int x, int y,int type, int subType) {
            this.url = url;
            this.width = w;
            this.height = h;
            this.px = x;
            this.py = y;
            this.type = type;
            this.subType=subType;
        }
        public String url ="";
        public int width = 0;
        public int height = 0;
        public int px = 0;
        public int py = 0;
        public int type = 0; //0 normal,1-update,2-close
        public int subType=0;
    }

    private static class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            // URLs carrying this marker open outside the app. Returning true in both branches
            // means the web view never navigates on its own.
            if (url.contains("openInSafari=true")) {
                TorveriaJniHelper.sTorveriaHelperListener.openExtWebUrl(url);

            } else {

                view.loadUrl(url);
            }

            return true;
        }

    }

    @SuppressWarnings("deprecation")
    public void createWebView() {
        // The first call builds the view. Later calls reuse it, unless it belongs to an earlier
        // activity.
        if(webViewLayout ==null || webViewLayout.getContext() != mActivity.get()) {
            TorveriaActivity theActivity = mActivity.get();
            //创建整个需要显示的LinearLayout
            webViewLayout = new LinearLayout(theActivity);

            theActivity.addContentView(webViewLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            m_webView = new WebView(webViewLayout.getContext());

            webViewLayout.addView(m_webView);

            // A transparent background lets the game show behind the page.
            m_webView.setBackgroundColor(Color.TRANSPARENT);
            m_webView.setWebViewClient(new HelloWebViewClient());

            m_webView.getSettings().setJavaScriptEnabled(true);

        }
    }

    public void showOpenWebUrl(Message msg)
    {
        createWebView();

        final TorveriaHandler.OpenWebUrlMessage webUrlMsg=(TorveriaHandler.OpenWebUrlMessage)msg.obj;

        if(webUrlMsg.type==2){
            if(m_webView!=null){
                // The view keeps its place in the layout and is reused by the next open.
                m_webView.setVisibility(View.INVISIBLE);
            }
        }else if(webUrlMsg.type==1){
            if(m_webView!=null) {
                m_webView.setVisibility(View.VISIBLE);
                m_webView.loadUrl(webUrlMsg.url);
            }
        }else{
            // Type 0, and any unknown type, positions the view through its margins, sizes it, then
            // loads the url.
            m_webView.setVisibility(View.VISIBLE);

            // The cast holds because the web view's parent is a LinearLayout.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) m_webView.getLayoutParams(); //取控件m_webView当前的布局参数
            linearParams.leftMargin = webUrlMsg.px;
            linearParams.topMargin = webUrlMsg.py;
            linearParams.width=webUrlMsg.width;
            linearParams.height=webUrlMsg.height;
            m_webView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件m_webView

            m_webView.loadUrl(webUrlMsg.url);

        }

    }


}
