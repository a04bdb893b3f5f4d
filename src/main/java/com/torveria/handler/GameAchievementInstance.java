/*
 * Shows Google Play Games leaderboards and achievements and sends score, unlock and increment
 * requests through a GameHelper. optType parses a request into the static fields identifyType,
 * identifyGameHelper and gameHelperScore, then posts its type to a static Handler, which calls
 * back into the instance saved by init. If the player is not signed in, pushAccomplishments starts
 * sign-in and leaves the request stored, and onSignInSucceeded sends it once connected. init must
 * run before optType, because the handler uses gameInstance and gameHelper. The host activity
 * forwards onStart, onStop and onActivityResult.
 */
package com.torveria.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.torveria.GameLogHelper;
import com.torveria.model.PlayerOptTypeEnum;
import com.torveria.util.GameHelper;

public class GameAchievementInstance implements GameHelper.GameHelperListener{
	
	public static final int CLIENT_GAMES = 1;  
	    public static final int CLIENT_APPSTATE = 4;  
	    public static final int CLIENT_PLUS = 2;  
	    public static final int CLIENT_ALL = 15;  
	 
	    /**
	     * Set by init; getGameHelper builds the helper from it and the show methods start
	     * activities on it.
	     */
	    public static Activity instance=null;
	    private static GameAchievementInstance gameInstance;
	    // Request codes we use when invoking an external activity  
	    final int RC_RESOLVE = 5000;  
	    final int RC_UNUSED = 5001;  
	 
	    /**
	     * Picks the call pushAcc makes: 0 submits a score, 1 unlocks, 2 increments; any other
	     * value sends nothing but still clears the identifier.
	     */
	    public static int identifyType = 0;  //0-排行榜，1-成就，2成就累计
	    /**
	     * Leaderboard or achievement id; non-empty means a request is waiting, and pushAcc resets
	     * it to "" after sending.
	     */
	    public static String identifyGameHelper = ""; 
	    public static String gameHelperScore = ""; 
	    /**
	     * A no-argument Handler binds to the looper of the thread that first loads this class;
	     * message what values are PlayerOptTypeEnum ints as posted by optType.
	     */
	    static Handler gameHelperHandler=new Handler()
	    {
	    	@Override
	    	public void handleMessage(Message msg)
	    	{
	    		PlayerOptTypeEnum optEnumType = PlayerOptTypeEnum.fromInt(msg.what);
	    		switch(optEnumType)
	    		{
	    		case ACH_SHOW_LEADERBOARD:gameInstance.onShowLeaderboardsRequested();	   /**排行榜显示 */
	    			break;
	    		case ACH_SHOW_ACHIEVEMENT:gameInstance.onShowAchievementsRequested();	   /**成就显示 */
	    			break;
	    		// The three push types share one path because setInfo has already stored which
	    		// call to make.
	    		case ACH_LEADERBOARD_SUBMIT_SCORE:
	    		case ACH_LEADERBOARD_UNLOCK:
	    		case ACH_LEADERBOARD_INCREMENT:gameInstance.pushAccomplishments();			  /**推送*/
	    			break;
	    		default:
	    			break;
	    		}
	    	}
	    };
		/**
		 * Turning off connect-on-start means sign-in begins only when a request calls
		 * beginUserInitiatedSignIn.
		 */
		public void init(Activity ins)   /**初始化 */
		{
			
			instance= ins;
			// getGameHelper reads instance, so the activity must be assigned before this.
			if(gameHelper == null){
				getGameHelper();
		    }
			gameInstance=this;
			gameHelper.setup(this);  
			gameHelper.setConnectOnStart(false);  
		}
	 	 	  
	    // The game helper object. This class is mainly a wrapper around this object.  
	    protected GameHelper gameHelper = null;  
	  
	    // Requested clients. By default, that's just the games client.  
	    protected int mRequestedClients = CLIENT_GAMES;  
	    protected boolean mDebugLog = false;  
	  
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
	        if(gameHelper != null) {  
	            gameHelper.onActivityResult(requestCode, resultCode, data);  
	        }  
	    }  
	  
	    public void onStart() {  
	        gameHelper.onStart(instance);  
	    }  
	  
	    public void onStop() {  
	        gameHelper.onStop();  
	    }  
	    public void setInfo(String s1,String s2,int type)    //type0-ableboard，1-achievement,2-增量成就
	    {
	    	identifyType = type;
	    	identifyGameHelper = s1;
	    	gameHelperScore = s2;
	    }
	    /**
	     * Submit and increment expect "id:value", e.g. "board1:1200" splits to ["board1","1200"]
	     * and stores type 0 with score "1200"; unlock takes the bare id. Content without a colon
	     * fails at array[1], and pieces after the second are ignored. The return value is always
	     * "".
	     */
	    public String optType(int type,String content)
	    {
	    	PlayerOptTypeEnum optEnumType = PlayerOptTypeEnum.fromInt(type);
	    	switch (optEnumType) {
	    	case ACH_SHOW_LEADERBOARD:
	    	case ACH_SHOW_ACHIEVEMENT:
	    		// Show requests need no stored info, so only the type is posted.
	    		gameHelperHandler.sendEmptyMessage(type);
	    		break;
	    	case ACH_LEADERBOARD_SUBMIT_SCORE:  //0-ableboard
	    	{
			    String[] array = content.split(":");
			    setInfo(array[0],array[1],0);
			    gameHelperHandler.sendEmptyMessage(type);
	    	}
	    		 break;
	    	case ACH_LEADERBOARD_UNLOCK:  //1-achievement
	    		setInfo(content,"",1);
	    		gameHelperHandler.sendEmptyMessage(type);
			    break;
	    	case ACH_LEADERBOARD_INCREMENT:  //2,增量成就
	    	{
	    		 String[] array = content.split(":");
	    		 setInfo(array[0],array[1],2);	
	    		 gameHelperHandler.sendEmptyMessage(type);
		   	}
		    	
	    		 break;
	    	default:
	    		 break;
	    	}
	 
	    	return "";

	    }
	  
	    /** 
	     * Subclasses that don't use all the features of GameHelper may want 
	     * to override this method. 
	     */  
	    protected void setRequestedClients(int requestedClients) {  
	        mRequestedClients = requestedClients;  
	    }  
	  
	    /**
	     * mRequestedClients and mDebugLog are read only at creation, so setRequestedClients after
	     * this has no effect on the helper.
	     */
	    public GameHelper getGameHelper() {  
	        if(gameHelper == null) {  
	            gameHelper = new GameHelper(instance, mRequestedClients);  
	            gameHelper.enableDebugLog(mDebugLog);  
	        }  
	  
	        return gameHelper;  
	    }  
	  
	    protected GoogleApiClient getApiClient() {  
	        return gameHelper.getApiClient();  
	    }  
	  
	    protected boolean isSignedIn() {  
	        return gameHelper.isSignedIn();  
	    }  
	  
	    protected void beginUserInitiatedSignIn() {  
	        gameHelper.beginUserInitiatedSignIn();  
	    }  
	  
	    protected void signOut() {  
	        gameHelper.signOut();  
	    }  
	  
	    protected void showAlert(String message) {  
	        gameHelper.makeSimpleDialog(message).show();  
	    }  
	  
	    protected void showAlert(String title, String message) {  
	        gameHelper.makeSimpleDialog(title, message).show();  
	    }  
	  
	    protected void enableDebugLog(boolean enabled) {  
	        mDebugLog = enabled;  
	        if (gameHelper != null) {  
	            gameHelper.enableDebugLog(enabled);  
	        }  
	    }  
	  
	    protected String getInvitationId() {  
	        return gameHelper.getInvitationId();  
	    }  
	  
	    protected void reconnectClient() {  
	        gameHelper.reconnectClient();  
	    }  
	  
	    protected boolean hasSignInError() {  
	        return gameHelper.hasSignInError();  
	    }  
	  
	    protected GameHelper.SignInFailureReason getSignInError() {  
	        return gameHelper.getSignInError();  
	    }  
	  
	    @Override
	    public void onSignInFailed() {  
	    }  
	  
	    @Override
	    public void onSignInSucceeded() {  
	        // The "???" fallback only affects the debug log line.
	        Player p = Games.Players.getCurrentPlayer(getApiClient());  
	        String displayName;   
	        if (p == null) {  
	            GameLogHelper.logInfo("mGamesClient.getCurrentPlayer() is NULL!");  
	            displayName = "???";  
	        }else{  
	            displayName = p.getDisplayName();  
	        }  
	        GameLogHelper.logDebug("Hello, " + displayName);  
	      // Sends a request that pushAccomplishments deferred because the player was not yet
	      // signed in.
	      if(identifyGameHelper.length()>0)
	    	  pushAcc();     
	    }  
  /** 
      * 成就显示 
      */    
	 	    public void onShowAchievementsRequested() {  
	        // Any failure to start the achievements screen is handled by starting sign-in again.
	        if (isSignedIn()) {  
	            try{  
	                instance.startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()),  
	                    RC_UNUSED);  
	            }
	            catch (Exception e)
	            {
	            	e.printStackTrace();
	            	 beginUserInitiatedSignIn(); 
	            }
	         
	        }else{  
	            beginUserInitiatedSignIn();  
	        }  
	    }  
		 /*排行榜显示*/
	    public void onShowLeaderboardsRequested() {  
	        if (isSignedIn()) {  
	            try{
	            	instance.startActivityForResult(  
	            			 Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()),  
	                   RC_UNUSED); 
	            }
	            catch (Exception e)
	            {
	            	e.printStackTrace();
	            	 beginUserInitiatedSignIn(); 
	            }
	         
	        }else{  
	            beginUserInitiatedSignIn();  
	        }  
	    }  	  
	  
	    /** 
	     * to override when you want to push a achievement with more params
	     */  
	    void pushAccomplishments() {  
	        // Returning here keeps the stored request; onSignInSucceeded sends it after sign-in.
	        if (!isSignedIn()) {  
	        	GameLogHelper.logInfo("pushAccomplishe is no signed id");
	            beginUserInitiatedSignIn();  
	            return;  
	        }  
	        // Number parse errors from pushAcc land here and restart sign-in, with the identifier
	        // left set so the retry resends it.
	        try{
	        	pushAcc();
	        }
	        catch (Exception e)
	        {
	        	e.printStackTrace();
	        	 beginUserInitiatedSignIn(); 	       	
	        }
	       
	    }  
	  
	    /** 
	     * push achievement to the server .
	     */  
	    void pushAcc() {  
	    	// Type 0 parses the value as a long score, e.g. "1200" gives 1200L; type 2 parses it
	    	// as an int step count.
	    	if(identifyType==0)
	    	{
	    		Toast.makeText(instance.getApplicationContext(), "SUCC", Toast.LENGTH_SHORT).show();
	    		Games.Leaderboards.submitScore(getApiClient(),identifyGameHelper,Long.parseLong(gameHelperScore));           //排行榜
	    	}
	    	else if(identifyType==1)
	    		Games.Achievements.unlock(getApiClient(), identifyGameHelper);        //成就
	    	else if(identifyType == 2)
	    		Games.Achievements.increment(getApiClient(), identifyGameHelper, Integer.parseInt(gameHelperScore));   //成就步数
	    	// Clearing stops onSignInSucceeded from resending the same request; a parse exception
	    	// above skips this line.
	    	identifyGameHelper = "";
	    }
}
