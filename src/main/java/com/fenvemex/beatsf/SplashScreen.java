/*
 * Shows an animated splash and loads an interstitial ad; whichever of the ad's loaded or failed
 * callbacks fires opens MainMenuActivity and finishes this screen. When no push registration id is
 * saved and Play Services is usable, it registers with GCM on an AsyncTask and sends the id to the
 * server on a worker thread. The setLogin handler then saves the id once the server's reply parses
 * as JSON. regId and loginInfo are fields shared across these threads: each is written off the
 * main thread and read on it afterwards.
 */
package com.fenvemex.beatsf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONObject;

public class SplashScreen extends Activity 
{

	// GCM
    String regId="";
    /**
     * Request code for the error dialog that Play Services shows.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    GoogleCloudMessaging gcmObj;
    Context applicationContext;
    
    private InterstitialAd interstitial;
    
	AdRequest adRequest;
	private static final long SPLASHTIME = 2000;
	private static final int STOPSPLASH = 0;
	Preferences preferences;
	RESTInteraction restInteraction;
	private String loginInfo;
	
	/**
	 * Created on the main thread during construction, so its messages are handled there.
	 */
	private Handler splashHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case STOPSPLASH:
					// Open the main menu
					Intent mainActivity = new Intent(getApplicationContext(), MainMenuActivity.class);
					SplashScreen.this.startActivity(mainActivity);
					SplashScreen.this.finish();
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splashscreen);
		
		interstitial = new InterstitialAd(SplashScreen.this);
	    interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	
	    //Create ad request.
	    adRequest = new AdRequest.Builder().build();
	    interstitial.setAdListener(new AdListener() 
	    {
	      // The main menu is started and this screen finished before the ad is shown.
	      public void onAdLoaded() 
	      {
	    	  	Intent mainActivity = new Intent(getApplicationContext(), MainMenuActivity.class);
	    	  	startActivity(mainActivity);
	    	  	finish();
	    	    interstitial.show();
	      }
	      // A failed ad load still opens the main menu.
	      public void onAdFailedToLoad(int errorCode)
	      {
	    	  	super.onAdFailedToLoad(errorCode);
	      		Intent mainActivity = new Intent(getApplicationContext(), MainMenuActivity.class);
				startActivity(mainActivity);
				finish();
	      }
	      public void onAdOpened() 
	      {
	    	  	super.onAdOpened();
	      }
	      public void onAdClosed()
	      {
	      }
	    });
	    
	    // Loading runs asynchronously; moving on waits for one of the two callbacks above.
	    interstitial.loadAd(adRequest);
		
		applicationContext=SplashScreen.this;
		
		preferences = new Preferences(SplashScreen.this);
		restInteraction = RESTInteraction.getInstance();
		
		// Registration runs only when no id has been saved yet.
		if(preferences.getPushRegid().equals("")){
	    	if (checkPlayServices()) 
	        {
				registerInBackground();
			}
	    }
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.splashScreenLayout);
		Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.hyperspace_jump);

		layout.startAnimation(animation1);
		 
	}
	
	private boolean checkPlayServices() 
	{
	     int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
	     // Any result but success returns false: a recoverable error shows the Play Services
	     // dialog, and any other closes this screen after a toast.
	     if (resultCode != ConnectionResult.SUCCESS) 
	     {
	       if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
	       {
	           GooglePlayServicesUtil.getErrorDialog(resultCode, this,PLAY_SERVICES_RESOLUTION_REQUEST).show();
	       } 
	       else {
	           Toast.makeText(SplashScreen.this, "This device doesn't support Play services, App will not work normally", Toast.LENGTH_LONG).show();
	           finish();
	       }
	       return false;
	     }
	     return true;
	 }
	
	private void registerInBackground()
	{
		new AsyncTask<Void, Void, String>()
		{
		  @Override
		  protected String doInBackground(Void... params) 
		  {
		     String msg = "";
		     try 
		     {
		     // The GCM instance is made once and kept in gcmObj for reuse.
		     if (gcmObj == null) 
		     {
		         gcmObj = GoogleCloudMessaging.getInstance(applicationContext);
		     }
		     // register blocks on the network, which is why it runs in doInBackground; regId stays
		     // empty if it throws.
		     regId = gcmObj.register("YOUR_GCM_SENDER_ID");
		     
		     msg = "Registration ID :"+regId;
		     } 
		     catch (Exception ex) 
		     {
		           // The message is returned, but onPostExecute acts only on regId.
		           msg = "Error :" + ex.getMessage();
		     }
		     return msg;
		  }

		 	@Override
		  protected void onPostExecute(String msg) 
		  {	  
		    // A non-empty id is sent to the server, and saved once the server answers (setLogin), so
		    // a failed attempt is retried on the next launch.
		    if (!TextUtils.isEmpty(regId)) 
		    {
		     	setRegId("http://push.example/gcm2/register.php",regId);
		     }
		     
		  }
		 }.execute(null, null, null);
	}
	
	/**
	 * Sends the registration id to the server.
	 */
	public void setRegId(final String url,final String regId)
	{
		// When offline nothing is sent or saved, so the next launch registers again.
		if (isDeviceOnline(SplashScreen.this))
		{
			
			// The server call runs on its own thread because network calls are refused on the main
			// thread.
			new Thread(new Runnable() 
			{
				
				@Override
				public void run()
				{
					try 
					{
						loginInfo = restInteraction.sendregid(url, regId);
						// The reply stays in loginInfo, and the handler reads it on the main
						// thread.
						setLogin.sendEmptyMessage(0);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}).start();
			
		}

	}	
	
	
	private Handler setLogin = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				// The id is saved once the reply parses as JSON. A failed call or parse is just
				// printed, and nothing is saved.
				new JSONObject(loginInfo);
				preferences.setPushRegid(regId);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * With no active network, getActiveNetworkInfo gives null and the resulting exception is
	 * caught, so the answer is false.
	 */
	public static boolean isDeviceOnline(Context mContext)
	{
		   boolean connected = false;
		   try
		   {
			   ConnectivityManager connec =(ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			   NetworkInfo activeNetwork = connec.getActiveNetworkInfo();

			   if(activeNetwork.isConnected())
			   {
			       connected = true;
			   }
			   return connected;
		   }
		   catch(Exception e)
		   {
			   e.printStackTrace();
			   return false;
		   }
	}
}
