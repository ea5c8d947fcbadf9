/*
 * Static methods that log their call and arguments through Debug.print and then forward the
 * request, mostly to the PokerCraft singleton or to static Cocos2dxActivity methods, with some
 * doing nothing beyond logging. Return values mostly come straight from PokerCraft. A few are
 * computed here: the files path, the package version and the probe flag. The forwarding methods
 * need PokerCraft.getInstance() to return an instance when they are called.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

import org.cocos2dx.pokercraftf.Debug;
import org.cocos2dx.pokercraftf.PokerCraft;

public class Cocos2dxCommonFunctions {
	public static void end(){
		Debug.print("Cocos2dxCommonFunctions::end()");
	}
	public static void showHtmlView(String strUrl){
		Debug.print("Cocos2dxCommonFunctions::showHtmlView  url:" + strUrl);

		// Opening the page is left entirely to the PokerCraft instance; this method adds only the
		// log line.
		PokerCraft.getInstance().showWebView(strUrl);
	}

	public static void dismissHtmlView(){
		Debug.print("Cocos2dxCommonFunctions::dismissHtmlView");
	}
	
	public static void shareNewRecord(int nSocial, String strMessage){
		Debug.print("Cocos2dxCommonFunctions::shareNewRecord social:" + nSocial + " strMessage:" + strMessage);
	}
	
	public static void logoutShare(){
		Debug.print("Cocos2dxCommonFunctions::logoutShare");
	}
	
	public static void showMailView(int nMailType, String strMessage){
		Debug.print("Cocos2dxCommonFunctions::showMailView nMailType:" + nMailType + " strMessage:" + strMessage);

		PokerCraft.getInstance().showMailView(nMailType, strMessage);
	}
	
    public static void showSMSView(int nSMSType, String strMessage)
    {
		Debug.print("Cocos2dxCommonFunctions::showSMSView nSMSType:" + nSMSType + " strMessage:" + strMessage);

		PokerCraft.getInstance().showSMSView(nSMSType, strMessage);
    }
	
	public static void showRedeemCodeView(){
		Debug.print("Cocos2dxCommonFunctions::showRedeemCodeView");
	}

	public static void dismissRedeemView(){
		Debug.print("Cocos2dxCommonFunctions::dismissRedeemView");
	}
	
	public static void showLeaderboards(String strLeaderboard){
		Debug.print("Cocos2dxCommonFunctions::showLeaderboards strLeaderboard:" + strLeaderboard);

		// Leaderboard and achievement screens go through static Cocos2dxActivity methods, while
		// submitting scores and unlocking achievements go through the PokerCraft instance.
		Cocos2dxActivity.showLeaderboards(strLeaderboard);
	}

	public static void showAchievements(){
		Debug.print("Cocos2dxCommonFunctions::showAchievements");

		Cocos2dxActivity.showAchievements();
	}

	public static void submitScore(String strLeaderboardID, long score){
		Debug.print("Cocos2dxCommonFunctions::submitScore strLeaderboardID:" + strLeaderboardID + " score:" + score);
		
		PokerCraft.getInstance().submitScore(strLeaderboardID, score);
	}

	public static int unlockAchievement(int unlockID){
		Debug.print("Cocos2dxCommonFunctions::unlockAchievement unlockID:" + unlockID);

		// The result from PokerCraft is returned unchanged.
		return PokerCraft.getInstance().unlockAchievement(unlockID);
	}

	public static void buyFeature(String strProductID, long reservedData){
		Debug.print("Cocos2dxCommonFunctions::buyFeature strProductID:" + strProductID + " reservedData:" + reservedData);

		// The product ID must be a decimal integer string, so "12" becomes item 12, while a
		// non-numeric ID makes Integer.parseInt throw NumberFormatException before anything is
		// bought. reservedData is only logged.
		final int itemID = Integer.parseInt(strProductID);

		PokerCraft.getInstance().buyFeature(itemID);
	}

	public static int getInAppPurchaseState(){
		Debug.print("Cocos2dxCommonFunctions::getInAppPurchaseState()");

		return PokerCraft.getInstance().getInAppPurchaseState();
	}

	public static void showSimpleAlert(String strTitle, String strMessage){
		Debug.print("Cocos2dxCommonFunctions::showSimpleAlert strTitle:" + strTitle + " strMessage:" + strMessage);

		Cocos2dxActivity.showMessageBox(strTitle, strMessage);
	}

	public static void showTimerAlert(String strTitle, String strMessage, float aliveTime){
		Debug.print("Cocos2dxCommonFunctions::showTimerAlert strTitle:" + strTitle + " strMessage:" + strMessage + " aliveTime:" + aliveTime);

		// aliveTime is passed on as-is, and how it is used is up to showMessageBox2.
		Cocos2dxActivity.showMessageBox2(strTitle, strMessage, aliveTime);
	}

	public static int dismissMessageAlert(){
		Debug.print("Cocos2dxCommonFunctions::dismissMessageAlert");

		// The fixed 0 is returned without closing any alert.
		return 0;
	}

	public static void setIdleTimer(boolean enableFlag){
		Debug.print("Cocos2dxCommonFunctions::setIdleTimer enableFlg:" + enableFlag);

		PokerCraft.getInstance().setIdleTimer(enableFlag);
	}

    public static void setHiddenAdView(boolean bHidden){
    	Debug.print("Cocos2dxCommonFunctions::setHiddenAdView bHidden:" + bHidden);
    	
    	// true hides the ad view, and false shows it.
    	if (bHidden)
    		Cocos2dxActivity.hideAdView();
    	else
    		Cocos2dxActivity.showAdView();
    }
    
	public static long AppGUID(){
		Debug.print("Cocos2dxCommonFunctions::AppGUID");

		return PokerCraft.getInstance().AppGUID();
	}

	public static String getStringByIndex(int index, long reservedData){
		Debug.print("Cocos2dxCommonFunctions::getStringByIndex index:" + index + " reservedData:" + reservedData);

		// Only index is used for the lookup, and reservedData is only logged.
		return PokerCraft.getInstance().getStringByID(index);
	}
	
	public static String getAppDataFullPath(){
		Debug.print("Cocos2dxCommonFunctions::getAppDataFullPath");

		File file = PokerCraft.getInstance().getApplicationContext().getFilesDir();          

		// A trailing slash is appended so callers can join a file name directly, e.g. a files
		// directory ".../files" is returned as ".../files/".
		return file.getAbsolutePath() + "/";
	}

    public static void print(String strMessage) {
        Debug.print(strMessage);
    }
    
	public static String getAppVersion() 
    {
        // "1.0" is the fallback, used both when versionName is null and when the package lookup
        // fails.
        String strVersion = "1.0";
        try 
        {
        	Context kContext = PokerCraft.getInstance().getApplicationContext();
            PackageInfo packageInfo = kContext.getPackageManager().getPackageInfo(kContext.getPackageName(), 0);
            strVersion = packageInfo.versionName;
            if(strVersion == null)
            	strVersion = "1.0";
        } catch (PackageManager.NameNotFoundException e) { }
        
        return strVersion;
    }
    
    // When nRooting is 0, probes for root access by trying to run "su".
    public static int RootingFlag(int nRooting)
    {
		// Any nonzero input skips the probe and is stored and returned unchanged, e.g. passing 2
		// yields 2.
		if(nRooting == 0)
		{
			nRooting = 1;
			try 
			{
				// Only whether starting "su" throws decides the flag. The started process is
				// destroyed at once, unread, so a successful launch gives 1.
				Runtime.getRuntime().exec("su").destroy();
			} 
			catch (Exception e) 
			{
				// A launch failure, such as "su" not being found, gives 0, so a probe only ever
				// produces 0 or 1.
				nRooting = 0;
			}
		}

		Debug.print("setRootingFlag : " + nRooting);
		// The flag is written into the singleton's nRootingFlag field and then read back from that
		// field as the return value.
		PokerCraft.getInstance().nRootingFlag = nRooting;
		return PokerCraft.getInstance().nRootingFlag;
    }
}
