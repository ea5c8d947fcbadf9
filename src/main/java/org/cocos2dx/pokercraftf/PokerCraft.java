/*
 * Hosts the Cocos2d-x game as an Android activity and exposes platform services that callers reach
 * through getInstance: in-app purchase, OpenFeint scores and achievements, an AdMob banner, a
 * screen wake lock, localized strings, and mail, SMS and browser launches. onCreate wires up the
 * GL view, the billing service, the purchase observer and the ad banner. The lifecycle methods
 * pause and resume the GL view, OpenFeint and the wake lock, and tie the observer's registration
 * to onStart and onStop. A purchase runs from buyFeature through the billing service to the
 * observer callbacks, which write curInAppPurchaseState, and getInAppPurchaseState reads that
 * value and clears a completed purchase so each one is reported once.
 */
package org.cocos2dx.pokercraftf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import java.io.UnsupportedEncodingException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxCommonFunctions;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The activity registers itself as the AdListener for its own banner, so the ad callbacks below
 * are methods of the activity.
 */
public class PokerCraft extends Cocos2dxActivity implements AdListener {
	// Debug
	private static final String TAG = "MyInAppBilling";

	/**
	 * Key in the activity's private preferences. It is set to true once a transaction restore has
	 * answered RESULT_OK, and from then on restoreDatabase stops asking again.
	 */
	private static final String DB_INITIALIZED = "db_initialized";
	private PurchaseDatabase mPurchaseDatabase;
	private BillingService mBillingService;
	private MyPurchaseObserver mMyPurchaseObserver;
	private Handler mHandler;

	private static final String MY_BANNER_UNIT_ID = "YOUR_ADMOB_PUBLISHER_ID";
	
	/**
	 * The index order matters. buyFeature maps item IDs 1, 2 and 4 to positions 0, 1 and 2, and
	 * onPurchaseStateChange maps these same SKUs back to 1, 2 and 4.
	 */
	private static final CatalogEntry[] CATALOG = new CatalogEntry[] {
		new CatalogEntry("gold_60", R.string.gold_60, Managed.UNMANAGED),
		new CatalogEntry("gold_130", R.string.gold_130, Managed.UNMANAGED),
		new CatalogEntry("gold_270", R.string.gold_270, Managed.UNMANAGED)
	};

	/**
	 * Set in onCreate to the newest instance. getInstance returns it, and it is null before the
	 * first onCreate.
	 */
	private static PokerCraft smInstance = null;

	private String mPayloadContents = null;
	private String mSku;
	private String mItemName;

	/**
	 * Written by buyFeature and the observer callbacks, and read, then partly reset, by
	 * getInAppPurchaseState. onCreate and onStart put it back to -1.
	 */
	private int curInAppPurchaseState = -1;	//-2:Canceled, -1:Failed, 0:Requested, 1/2/4:Purchased item

	private static final int DIALOG_CANNOT_CONNECT_ID = 1;
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	
	private Cocos2dxGLSurfaceView mGLView = null;
	
	// Wake lock
	PowerManager.WakeLock wl = null;

	// Google Ad
	private AdView mAdView = null;
	
	/**
	 * A nonzero value selects the dotted variant of the feedback mail in showMailView. Nothing in
	 * this class sets it.
	 */
	public int nRootingFlag = 0;
	
	static {
		// Runs once when the class is initialized, so the native libraries are loaded, in the
		// listed order, before onCreate or any native call.
		System.loadLibrary("cocos2d");
		System.loadLibrary("cocosdenshion");
		System.loadLibrary("game_logic");
		System.loadLibrary("game");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published first, so getInstance already returns this activity during the rest of setup.
		smInstance = this;
		
		//Set package name
        String packageName = this.getApplication().getPackageName();
        setPackageName(packageName);
        
        //package name
        Debug.print("packageName:" + packageName);
        
		//Create GL view
		setContentView(R.layout.main);
		
		mGLView = findViewById(R.id.game_gl_surfaceview);
		
		//Create BillingService and Observer
		mHandler = new Handler();
		mMyPurchaseObserver = new MyPurchaseObserver(mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(this);
		mPurchaseDatabase = new PurchaseDatabase(this);
		
		curInAppPurchaseState = -1;
		
		// onStart registers the observer again and onStop unregisters it, which ties delivery of
		// billing callbacks to the started lifetime of the activity.
		ResponseHandler.register(mMyPurchaseObserver);

		//Check Billing
		if (!mBillingService.checkBillingSupported()) {
			// Whether billing is actually supported is reported later through onBillingSupported,
			// which shows the other dialog when the answer is false.
			showDialog(DIALOG_CANNOT_CONNECT_ID);
		}

		//OpenFeint
		Score.setBlobDownloadedDelegate(new Score.BlobDownloadedDelegate() {
			@Override
			public void blobDownloadedForScore(Score blobScore) {
				// The OpenFeint dashboard is closed before the toast with the blob's text is
				// shown.
				Dashboard.close();
				// This text is shown when the blob bytes cannot be decoded as UTF-8, because the
				// empty catch leaves the value in place.
				String blobString = "decode error";
				try {
					blobString = new String(blobScore.blob, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
				Toast.makeText(PokerCraft.this, blobString, Toast.LENGTH_SHORT).show();
			}
		});

		//GoogleAD
		initAdView();
		
		// Posting defers the size read until the view has been laid out. Read directly in
		// onCreate, before layout, both values would be 0.
		mGLView.post(new Runnable() {
            @Override
            public void run() {
                Debug.print(mGLView.getWidth() + ", " + mGLView.getHeight());
                screenWidth = mGLView.getWidth();
                screenHeight = mGLView.getHeight();
            }
        });
	}
	
	/**
	 * Unlocks an OpenFeint achievement by its string ID. The success callback only logs, and a
	 * failure gets no handler here.
	 */
	public void unlockAchievement(String id) {
		Achievement achievement = new Achievement(id);
		achievement.unlock(new Achievement.UnlockCB() {
			@Override
			public void onSuccess(boolean newUnlock) {
				Log.e("In Achievement", "Unlock");
			}
		});
	}
	
	/**
	 * Negative scores are ignored. strLeaderboardID must parse as an int, or parseInt throws
	 * NumberFormatException. A value of 1 selects the second board, and every other value, 0
	 * included, selects the first. On success the activity result is set to RESULT_OK, and
	 * failures are dropped.
	 */
	public void submitScore(String strLeaderboardID, long score) {
		String strUniqueID;
		if (score >= 0) {
			int leaderboardID = Integer.parseInt(strLeaderboardID);

			switch (leaderboardID) {
				case 0:
					strUniqueID = "957906";
					break;
				case 1:
					strUniqueID = "957916";
					break;
				default:
					strUniqueID = "957906";
					break;
			}
			
			Score s = new Score(score, null);
			Leaderboard leaderboard = new Leaderboard(strUniqueID);
			s.submitTo(leaderboard, new Score.SubmitToCB() {
				@Override
				public void onSuccess(boolean newHighScore) {
					PokerCraft.this.setResult(RESULT_OK);
				}

				@Override
				public void onFailure(String exceptionMessage) {
				}
			});
		}
	}
	
	/**
	 * The flag has the sense "idle timer enabled". Passing false keeps the screen on by holding a
	 * bright wake lock, and passing true releases it. The lock is not reference counted, so
	 * onPause can drop it while the app is in the background and onResume take it again.
	 */
	public void setIdleTimer (boolean enableFlg) {
		Debug.print("PokerCraft::setIdleTimer enableFlg:" + enableFlg);
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE); 
		
		// Only the first disable creates and takes the lock, and repeated false calls while wl is
		// held do nothing. True acts only when a lock exists, and it nulls the lock so that a
		// later false builds a fresh one.
		if (!enableFlg && wl == null) {
			wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "my_power_tag");
			wl.setReferenceCounted(false);
			wl.acquire();
		}
		else if (enableFlg && wl != null) {
			wl.release();
			wl = null;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Any purchase state left from before the activity stopped is dropped, so a poll after a
		// restart reads -1.
		curInAppPurchaseState = -1;
		if (mMyPurchaseObserver != null) {
			ResponseHandler.register(mMyPurchaseObserver);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (mMyPurchaseObserver != null) {
			ResponseHandler.unregister(mMyPurchaseObserver);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
		OpenFeint.onPause();
		// wl stays non-null here, which is how onResume knows to take the lock again. Only
		// onDestroy and setIdleTimer(true) clear it.
		if (wl != null) {
			wl.release();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
		OpenFeint.onResume();
		if (wl != null) {
			wl.acquire();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The lock is released and cleared before the superclass teardown. The billing database is
		// closed and the service unbound last.
		if (wl != null) {
			wl.release ();
			wl = null;
		}
		super.onDestroy();
		OpenFeint.onExit();
		mPurchaseDatabase.close();
		mBillingService.unbind();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Unknown IDs return null, which Activity treats as no dialog to show.
		switch (id) {
			case DIALOG_CANNOT_CONNECT_ID:
				return createAlert(getText(R.string.cannot_connect_title), getText(R.string.cannot_connect_message));
			case DIALOG_BILLING_NOT_SUPPORTED_ID:
				return createAlert(getText(R.string.billing_not_supported_title), getText(R.string.billing_not_supported_message));
		}
		return null;
	}

	/**
	 * Restores transactions once, until the database has been initialized.
	 */
	private void restoreDatabase() {
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
		// The flag is set only in onRestoreTransactionsResponse on RESULT_OK. Until then, each
		// report of supported billing starts another restore and shows another toast.
		if (!initialized) {
			mBillingService.restoreTransactions();
			Toast.makeText(this, R.string.restoring_transactions, Toast.LENGTH_LONG).show();
		}
	}

	// Google AD
	private void initAdView() {
		// Builds a banner with the unit ID above and adds it over the game, at the bottom centre
		// of the frame layout.
		mAdView = new AdView(this, AdSize.BANNER, MY_BANNER_UNIT_ID);
		mAdView.setAdListener(this);
		// The banner starts hidden, so that the game's first request to show it loads an ad.
		mAdView.setVisibility(View.INVISIBLE);
		
		FrameLayout.LayoutParams adsParams = new FrameLayout.LayoutParams (
				FrameLayout.LayoutParams.WRAP_CONTENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT, 
				Gravity.BOTTOM | Gravity.CENTER);
		
		FrameLayout layout = findViewById(R.id.frameLayout);
		layout.addView(mAdView, adsParams);
	}
	
	// Controls the view (call only on UI thread)
	public void setHiddenAdView(boolean bHidden) {
		// Calls made before initAdView has run do nothing.
		if (mAdView != null) {
			if (bHidden == false) {
				// Only the change from hidden to visible loads a fresh ad, so repeated show calls
				// issue no new requests. Hiding keeps the loaded ad.
				if (View.INVISIBLE == mAdView.getVisibility()) {
					mAdView.setVisibility(View.VISIBLE);
					mAdView.loadAd(new AdRequest());
				}
			} else {
				if (mAdView.getVisibility() == View.VISIBLE) {
					mAdView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	/**
	 * These listener callbacks only log.
	 */
	@Override
	public void onDismissScreen(Ad ad) {
		Log.d("MY_LOG", "onDismissScreen");
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		Log.d("MY_LOG", "onLeaveApplication");
	}

	@Override
	public void onPresentScreen(Ad ad) {
		Log.d("MY_LOG", "onPresentScreen");
	}

	@Override
	public void onReceiveAd(Ad ad) {
		Log.d("MY_LOG", "Did Receive Ad");
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		Log.d("AdMob", "failed to receive ad (" + error + ")");
		// Each failure stops the current load and issues a new request at once, so loading keeps
		// retrying for as long as no ad arrives.
		ad.stopLoading();
		ad.loadAd(new AdRequest());
	}

	/**
	 * Maps item ID 1, 2 or 4 to a catalog position, and any other ID buys the last entry. A false
	 * return from requestPurchase sets -1 and shows the billing dialog. Otherwise the state
	 * becomes 0 until an observer callback changes it. For example, itemID 2 buys gold_130, and
	 * once PURCHASED arrives the state reads 2.
	 */
	public void buyFeature(int itemID) {
		int pos;
		
		switch(itemID) {
			case 1:	pos = 0; break;
			case 2:	pos = 1; break;
			case 4:	pos = 2; break;
			default:
				pos = 2;
				break;
		}

		mItemName = getString(CATALOG[pos].nameId);
		mSku = CATALOG[pos].sku;
		Log.d(TAG, "buying: " + mItemName + " sku: " + mSku);
		
		boolean ret = mBillingService.requestPurchase(mSku, mPayloadContents);
		if(!ret){
			curInAppPurchaseState = -1;
			showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
		}else
			curInAppPurchaseState = 0;
	}
	
	/**
	 * Returns the current state and resets a purchased value (1, 2 or 4) to -1 after returning it,
	 * so each purchase is seen once. The values -2, -1 and 0 persist across calls. For example,
	 * with state 2 one call returns 2 and the next call returns -1.
	 */
	public int getInAppPurchaseState(){
		Debug.print("PokerCraft::getInAppPurchaseState()");
		
		int ret = curInAppPurchaseState;
		
		if (curInAppPurchaseState > 0)
			curInAppPurchaseState = -1;
		
		return ret;
	}

	/**
	 * The argument is only logged. The dashboard always opens the general leaderboard list.
	 */
	public void onShowLeaderboards(String strLeaderboard){
		Debug.print("PokerCraft::showLeaderboards strLeaderboard:" + strLeaderboard);
		Dashboard.openLeaderboards();
	}
	
	public void onShowAchievements(){
		Debug.print("PokerCraft::showAchievements");
		Dashboard.openAchievements();
	}
	
	/**
	 * Indices 0 to 11 map to achievement IDs that step by 10; for example, 3 becomes 1315382. Any
	 * other value is used unchanged as the ID. The mapped ID is unlocked through the string
	 * overload and then returned.
	 */
	public int unlockAchievement(int unlockID){
		Debug.print("PokerCraft::unlockAchievement unlockID:" + unlockID);
		switch (unlockID) {
			case 0:
				unlockID = 1315352;
				break;
			case 1:
				unlockID = 1315362;
				break;
			case 2:
				unlockID = 1315372;
				break;
			case 3:
				unlockID = 1315382;
				break;
			case 4:
				unlockID = 1315392;
				break;
			case 5:
				unlockID = 1315402;
				break;
			case 6:
				unlockID = 1315412;
				break;
			case 7:
				unlockID = 1315422;
				break;
			case 8:
				unlockID = 1315432;
				break;
			case 9:
				unlockID = 1315442;
				break;
			case 10:
				unlockID = 1315452;
				break;
			case 11:
				unlockID = 1315462;
				break;
		}	
	    String strUnlockID = Integer.toString(unlockID);		
		this.unlockAchievement(strUnlockID);
		
	    return unlockID;
	}
	
	/**
	 * Indices 0 to 140 and 1000 to 1009 map to the matching S string resources. Any other index
	 * leaves strID at 0, and getString then throws Resources.NotFoundException.
	 */
	public String getStringByID(int index){
	    int strID = 0;
	    switch (index) {
			case 0:
				strID = R.string.S0000;
				break;
			case 1:
				strID = R.string.S0001;
				break;
			case 2:
				strID = R.string.S0002;
				break;
			case 3:
				strID = R.string.S0003;
				break;
			case 4:
				strID = R.string.S0004;
				break;
			case 5:
				strID = R.string.S0005;
				break;
			case 6:
				strID = R.string.S0006;
				break;
			case 7:
				strID = R.string.S0007;
				break;
			case 8:
				strID = R.string.S0008;
				break;
			case 9:
				strID = R.string.S0009;
				break;
			case 10:
				strID = R.string.S0010;
				break;
			case 11:
				strID = R.string.S0011;
				break;
	    	case 12:
	    		strID = R.string.S0012;
				break;
	    	case 13:
	    		strID = R.string.S0013;
				break;
	    	case 14:
	    		strID = R.string.S0014;
				break;	
	    	case 15:
	    		strID = R.string.S0015;
				break;
	    	case 16:
	    		strID = R.string.S0016;
				break;
	    	case 17:
	    		strID = R.string.S0017;
				break;	    			    	
	    	case 18:
	    		strID = R.string.S0018;
				break;
	    	case 19:
	    		strID = R.string.S0019;
				break;
	    	case 20:
	    		strID = R.string.S0020;
				break;
	    	case 21:
	    		strID = R.string.S0021;
				break;
	    	case 22:
	    		strID = R.string.S0022;
				break;
	    	case 23:
	    		strID = R.string.S0023;
				break;	    	
	    	case 24:
	    		strID = R.string.S0024;
				break;
	    	case 25:
	    		strID = R.string.S0025;
				break;
	    	case 26:
	    		strID = R.string.S0026;
				break;
	    	case 27:
	    		strID = R.string.S0027;
				break;
	    	case 28:
	    		strID = R.string.S0028;
				break;
	    	case 29:
	    		strID = R.string.S0029;
				break;	    	
	    	case 30:
	    		strID = R.string.S0030;
				break;
	    	case 31:
	    		strID = R.string.S0031;
				break;
	    	case 32:
	    		strID = R.string.S0032;
				break;
	    	case 33:
	    		strID = R.string.S0033;
				break;
	    	case 34:
	    		strID = R.string.S0034;
				break;
	    	case 35:
	    		strID = R.string.S0035;
				break;	    	
	    	case 36:
	    		strID = R.string.S0036;
				break;
	    	case 37:
	    		strID = R.string.S0037;
				break;
	    	case 38:
	    		strID = R.string.S0038;
				break;
	    	case 39:
	    		strID = R.string.S0039;
				break;
	    	case 40:
	    		strID = R.string.S0040;
				break;
	    	case 41:
	    		strID = R.string.S0041;
				break;	    	
	    	case 42:
	    		strID = R.string.S0042;
				break;
	    	case 43:
	    		strID = R.string.S0043;
				break;
	    	case 44:
	    		strID = R.string.S0044;
				break;
	    	case 45:
	    		strID = R.string.S0045;
				break;
	    	case 46:
	    		strID = R.string.S0046;
				break;
	    	case 47:
	    		strID = R.string.S0047;
				break;	    	
	    	case 48:
	    		strID = R.string.S0048;
				break;
	    	case 49:
	    		strID = R.string.S0049;
				break;
	    	case 50:
	    		strID = R.string.S0050;
				break;
	    	case 51:
	    		strID = R.string.S0051;
				break;
	    	case 52:
	    		strID = R.string.S0052;
				break;
	    	case 53:
	    		strID = R.string.S0053;
				break;	    			    	
	    	case 54:
	    		strID = R.string.S0054;
				break;
	    	case 55:
	    		strID = R.string.S0055;
				break;
	    	case 56:
	    		strID = R.string.S0056;
				break;
	    	case 57:
	    		strID = R.string.S0057;
				break;
	    	case 58:
	    		strID = R.string.S0058;
				break;
	    	case 59:
	    		strID = R.string.S0059;
				break;	    	
	    	case 60:
	    		strID = R.string.S0060;
				break;
	    	case 61:
	    		strID = R.string.S0061;
				break;
	    	case 62:
	    		strID = R.string.S0062;
				break;
	    	case 63:
	    		strID = R.string.S0063;
				break;
	    	case 64:
	    		strID = R.string.S0064;
				break;
	    	case 65:
	    		strID = R.string.S0065;
				break;	    	
	    	case 66:
	    		strID = R.string.S0066;
				break;
	    	case 67:
	    		strID = R.string.S0067;
				break;
	    	case 68:
	    		strID = R.string.S0068;
				break;
	    	case 69:
	    		strID = R.string.S0069;
				break;
	    	case 70:
	    		strID = R.string.S0070;
				break;
	    	case 71:
	    		strID = R.string.S0071;
				break;	    			    	
	    	case 72:
	    		strID = R.string.S0072;
				break;
	    	case 73:
	    		strID = R.string.S0073;
				break;
	    	case 74:
	    		strID = R.string.S0074;
				break;
	    	case 75:
	    		strID = R.string.S0075;
				break;
	    	case 76:
	    		strID = R.string.S0076;
				break;
	    	case 77:
	    		strID = R.string.S0077;
				break;	    	
	    	case 78:
	    		strID = R.string.S0078;
				break;
	    	case 79:
	    		strID = R.string.S0079;
				break;
	    	case 80:
	    		strID = R.string.S0080;
				break;
	    	case 81:
	    		strID = R.string.S0081;
				break;
	    	case 82:
	    		strID = R.string.S0082;
				break;
	    	case 83:
	    		strID = R.string.S0083;
				break;	    			    	
	    	case 84:
	    		strID = R.string.S0084;
				break;
	    	case 85:
	    		strID = R.string.S0085;
				break;
	    	case 86:
	    		strID = R.string.S0086;
				break;
	    	case 87:
	    		strID = R.string.S0087;
				break;
	    	case 88:
	    		strID = R.string.S0088;
				break;
	    	case 89:
	    		strID = R.string.S0089;
				break;	    	
	    	case 90:
	    		strID = R.string.S0090;
				break;
	    	case 91:
	    		strID = R.string.S0091;
				break;
	    	case 92:
	    		strID = R.string.S0092;
				break;
	    	case 93:
	    		strID = R.string.S0093;
				break;
	    	case 94:
	    		strID = R.string.S0094;
				break;
	    	case 95:
	    		strID = R.string.S0095;
				break;	    			    	
	    	case 96:
	    		strID = R.string.S0096;
				break;
	    	case 97:
	    		strID = R.string.S0097;
				break;
	    	case 98:
	    		strID = R.string.S0098;
				break;
	    	case 99:
	    		strID = R.string.S0099;
				break;
	    	case 100:
	    		strID = R.string.S0100;
				break;
	    	case 101:
	    		strID = R.string.S0101;
				break;	    	
	    	case 102:
	    		strID = R.string.S0102;
				break;
	    	case 103:
	    		strID = R.string.S0103;
				break;
	    	case 104:
	    		strID = R.string.S0104;
				break;
	    	case 105:
	    		strID = R.string.S0105;
				break;
	    	case 106:
	    		strID = R.string.S0106;
				break;
	    	case 107:
	    		strID = R.string.S0107;
				break;	    			    	
	    	case 108:
	    		strID = R.string.S0108;
				break;
	    	case 109:
	    		strID = R.string.S0109;
				break;
	    	case 110:
	    		strID = R.string.S0110;
				break;
	    	case 111:
	    		strID = R.string.S0111;
				break;
	    	case 112:
	    		strID = R.string.S0112;
				break;
	    	case 113:
	    		strID = R.string.S0113;
				break;	    	
	    	case 114:
	    		strID = R.string.S0114;
				break;
	    	case 115:
	    		strID = R.string.S0115;
				break;
	    	case 116:
	    		strID = R.string.S0116;
				break;
	    	case 117:
	    		strID = R.string.S0117;
				break;
	    	case 118:
	    		strID = R.string.S0118;
				break;
	    	case 119:
	    		strID = R.string.S0119;
				break;	    			    	
	    	case 120:
	    		strID = R.string.S0120;
				break;
	    	case 121:
	    		strID = R.string.S0121;
				break;
	    	case 122:
	    		strID = R.string.S0122;
				break;
	    	case 123:
	    		strID = R.string.S0123;
				break;
	    	case 124:
	    		strID = R.string.S0124;
				break;
	    	case 125:
	    		strID = R.string.S0125;
				break;	    	
	    	case 126:
	    		strID = R.string.S0126;
				break;
	    	case 127:
	    		strID = R.string.S0127;
				break;
	    	case 128:
	    		strID = R.string.S0128;
				break;
	    	case 129:
	    		strID = R.string.S0129;
				break;
	    	case 130:
	    		strID = R.string.S0130;
				break;
	    	case 131:
	    		strID = R.string.S0131;
				break;
	    	case 132:
	    		strID = R.string.S0132;
				break;
	    	case 133:
	    		strID = R.string.S0133;
				break;	    			    	
	    	case 134:
	    		strID = R.string.S0134;
				break;
	    	case 135:
	    		strID = R.string.S0135;
				break;
	    	case 136:
	    		strID = R.string.S0136;
				break;
	    	case 137:
	    		strID = R.string.S0137;
				break;
	    	case 138:
	    		strID = R.string.S0138;
				break;
	    	case 139:
	    		strID = R.string.S0139;
				break;	    	
	    	case 140:
	    		strID = R.string.S0140;
				break;			
	    	case 1000:
	    		strID = R.string.S1000;
				break;			    			
	    	case 1001:
	    		strID = R.string.S1001;
				break;			    			    	
	    	case 1002:
	    		strID = R.string.S1002;
				break;
	    	case 1003:
	    		strID = R.string.S1003;
				break;
	    	case 1004:
	    		strID = R.string.S1004;
				break;
	    	case 1005:
	    		strID = R.string.S1005;
				break;			    	
	    	case 1006:
	    		strID = R.string.S1006;
				break;
	    	case 1007:
	    		strID = R.string.S1007;
				break;
	    	case 1008:
	    		strID = R.string.S1008;
				break;
	    	case 1009:
	    		strID = R.string.S1009;
				break;			    			    	
		}
		return getResources().getString(strID);
	}
	
	/**
	 * Opens a mail composer whose body starts with four blank lines, followed by the app name and
	 * version, device, OS release, API level and hex app ID. A nonzero nRootingFlag gives the same
	 * mail with a dot before each label and before the subject.
	 */
	public void showMailView(int nMailType, String strMessage) {
		String strAppName = getResources().getString(R.string.app_name);
		String strAppVer = Cocos2dxCommonFunctions.getAppVersion();
		long appID = Cocos2dxCommonFunctions.AppGUID();
		// Written without a 0x prefix; for example, an app ID of 0x5432 appears in the mail as
		// 5432.
		String strHexAppID = Long.toHexString(appID);
		Uri uri;
		Intent it;
		if(nRootingFlag == 0){
			String strMsg = "\n\n\n\nAppName : " + strAppName + " v" + strAppVer + "\nDevice Name : " + android.os.Build.DEVICE +
					"\nPlatform : " + android.os.Build.VERSION.RELEASE + "  (API Level : " + android.os.Build.VERSION.SDK_INT + 
					")\nAppID : " + strHexAppID;
			uri = Uri.parse("mailto:help@feedback.example");
			it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra(Intent.EXTRA_SUBJECT, "Feedback - Android");
			it.putExtra(Intent.EXTRA_TEXT, strMsg);
			startActivity(it);
		}else
		{
			String strMsg = "\n\n\n\n.AppName : " + strAppName + " v" + strAppVer + "\n.Device Name : " + android.os.Build.DEVICE +
					"\n.Platform : " + android.os.Build.VERSION.RELEASE + "  (API Level : " + android.os.Build.VERSION.SDK_INT + 
					")\n.AppID : " + strHexAppID;
			uri = Uri.parse("mailto:help@feedback.example");
			it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra(Intent.EXTRA_SUBJECT, ".Feedback - Android");
			it.putExtra(Intent.EXTRA_TEXT, strMsg);
			startActivity(it);		
		}
	}

	/**
	 * Opens the SMS composer with strMessage prefilled as the body. The composer is chosen by the
	 * messaging MIME type rather than by a URI.
	 */
	public void showSMSView(int nSMSType, String strMessage) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.putExtra("sms_body", strMessage);
		it.setType("vnd.android-dir/mms-sms");
		startActivity(it);
	}

	public void showWebView(String strUrl) {
		int len = strUrl.length();
		boolean isWeb = false;
		if(len>4)
		{
			String strCompare = String.copyValueOf(strUrl.toCharArray(), 0, 4);
			isWeb = strCompare.equalsIgnoreCase("http");
		}		
		
		if(isWeb)
		{
		   Uri uri = Uri.parse(strUrl);  
		   Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		   startActivity(intent); 
		}else
		{
			Uri uri;
			if(strUrl.equalsIgnoreCase("moregames"))
			{
				String strHtmlFile = getResources().getString(R.string.moregames);
			    uri = Uri.parse(strHtmlFile); 
			}else
			{
				String strHtmlFile = getResources().getString(R.string.help);
			    uri = Uri.parse(strHtmlFile); 
			}
			
		   Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		   startActivity(intent); 	
		}
	}
	
	/**
	 * Derives a 16-bit app ID from the device's ANDROID_ID, logs it in hex and returns it. The
	 * result is always between 0 and 65535.
	 */
	public long AppGUID() {
    	Debug.print("GogoCafe::AppGUID");
    	
    	long appID = 0;
		String deviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		if ( deviceId != null ) {
			// The ID is padded with leading zeros to 16 characters, as a dropped leading zero
			// shortens it. The first two 8-character groups are then read as hex, XORed, and cut
			// to 16 bits. For example, "0000abcd" and "0000ffff" give 0xabcd ^ 0xffff = 0x5432.
			deviceId = String.format("%16s", deviceId).replace(' ', '0');
			String strAppID1 = deviceId.substring(0, 8);
			String strAppID2 = deviceId.substring(8, 16);
			
			long appID1 = Long.parseLong(strAppID1, 16);
			long appID2 = Long.parseLong(strAppID2, 16);
			appID = (appID1 ^ appID2) & 65535;
		}
		else {
			// Without an ANDROID_ID, a digit k from 0 to 9 is drawn, and k * 65535 masked to 16
			// bits gives 65536 - k, or 0 when k = 0. For example, k = 3 gives 196605 & 65535 =
			// 65533.
			appID = (long)(10 * Math.random());
			appID = ((appID * 65535) & 65535);
		}

		String hexAppID = Long.toHexString(appID);
		
		Log.d("MY_LOG", "AppGUID : " + hexAppID);

		return appID;
	}	

	/**
	 * Returns the last activity that passed through onCreate, or null before any has.
	 */
	static public PokerCraft getInstance(){
		return smInstance;
	}

	/**
	 * One purchasable item: its store SKU, the string resource for its display name, and a managed
	 * flag.
	 */
	private static class CatalogEntry {
		public String sku;
		public int nameId;
		public Managed managed;

		public CatalogEntry(String sku, int nameId, Managed managed) {
			this.sku = sku;
			this.nameId = nameId;
			this.managed = managed;
		}
	}

	private enum Managed {
		MANAGED,
		UNMANAGED
	}

	/**
	 * Turns billing callbacks into values of curInAppPurchaseState and drives the one-time
	 * restore. It is registered with ResponseHandler while the activity is started.
	 */
	private class MyPurchaseObserver extends PurchaseObserver {
		
		// Constructor
		public MyPurchaseObserver(Handler handler) {
			super(PokerCraft.this, handler);
		}
		
		// SubClass::onBillingSupported
	    /**
	     * {@inheritDoc}
	     */
		@Override
		public void onBillingSupported(boolean supported) {
			// Supported billing triggers the restore check, and unsupported billing shows the
			// billing dialog.
			if (supported) {
				restoreDatabase();
			} else {
				showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
			}
		}
		
		// SubClass::onPurchaseStateChange
	    /**
	     * {@inheritDoc}
	     */
		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity,
				long purchaseTime, String developerPayload) {
			if (developerPayload == null) {
				Log.d(TAG, itemId + ": " + purchaseState.toString());
			} else {
				Log.d(TAG, itemId + ": " + purchaseState + "\n\t" + developerPayload);
			}

			// Only PURCHASED changes the state; other states are only logged. The SKU maps back to
			// the item IDs that buyFeature takes, and an unknown SKU reports 4.
			if (purchaseState == Consts.PurchaseState.PURCHASED) {
				if ("gold_60".equalsIgnoreCase(itemId)) {
					curInAppPurchaseState = 0x01; 
				}
				else if ("gold_130".equalsIgnoreCase(itemId)) {
					curInAppPurchaseState = 0x02; 
				}
				else if ("gold_270".equalsIgnoreCase(itemId)) {
					curInAppPurchaseState = 0x04; 
				}
				else 
					curInAppPurchaseState = 0x04;
			}
		}
		
		// SubClass::onRequestPurchaseResponse
	    /**
	     * {@inheritDoc}
	     */
		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
			// RESULT_OK leaves the state at the 0 set by buyFeature, because the outcome arrives
			// later in onPurchaseStateChange. A user cancel sets -2, and any other code sets -1.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.d(TAG, request.mProductId + ": " + "sending purchase request");
			} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
				
				curInAppPurchaseState = -2;
				Log.d(TAG, request.mProductId + ": " + "dismissed purchase dialog");
			} else {
				curInAppPurchaseState = -1;
				Log.d(TAG, request.mProductId + ": " + "request purchase returned : " + responseCode);
			}
		}
		
		// SubClass::onRestoreTransactionsResponse
	    /**
	     * {@inheritDoc}
	     */
		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
			// Only a successful restore marks the database initialized. commit writes
			// synchronously, so the flag is already stored when restoreDatabase next reads it.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				SharedPreferences prefs = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(DB_INITIALIZED, true);
				edit.commit();
			}
		}
	}
}
