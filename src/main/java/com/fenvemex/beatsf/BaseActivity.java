package com.fenvemex.beatsf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dorvaza.utils.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is the BaseActivity class that all activities in this application extend from.
 * This class takes care of setting up the title bar and the sliding menu for all activities
 * that need it.  Also, there is a RESTInteraction object that is used by activities that extend
 * from this base activity.
 *
 */
public class BaseActivity extends Activity
{
	/*
	 * View Elements
	 */
	// Title Bar UI Elements
	private ImageButton imgbtnSlidingMenuIcon;
	private ImageButton imgbtnInfo;
	
	// Sliding menu UI elements
	protected SlidingMenu slidingMenu;
	protected ListView lvSlidingMenu;
	private Context mContext;

	// Others
	// Adapter for the ListView in the sliding menu
	protected ArrayAdapter<String> mAdapter;
	RadioButton radioon, radiooff;
	// A RESTInteraction object
	RESTInteraction restInteraction;
	String[] menuLabels;
	private RadioGroup pushRadioGroup;
	private RadioButton selectedPushButton;
	ProgressDialog progessDialog;
	String state = "true";
	Button cancel;
	Preferences preferences;
	// RESPONCE ARRAY STRING
	String pushStatusReply;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Initialize objects
		restInteraction = RESTInteraction.getInstance();
		// Created here, so subclasses must call super.onCreate() before the push popup or the push
		// request can use preferences.
		preferences = new Preferences(BaseActivity.this);
	}

	/**
	 * Sets up the layout for the activity.  This includes getting the view elements and setting
	 * up listeners for those view elements.  Subclasses should call this method in the same place
	 * that they call setContentView() to make sure that this setup method is called.  
	 */
	protected void setupLayout()
	{
		// Call only after setContentView(); these views come from the content layout, and
		// setupEventListeners() uses them without a null check.
		imgbtnSlidingMenuIcon = (ImageButton) findViewById(R.id.imgbtnSlidingMenuIcon);
		imgbtnInfo = (ImageButton) findViewById(R.id.imgbtnInfo);
		
		setupEventListeners();
	}

	/**
	 * Sets up the listeners for all of the view elements in this layout.
	 */
	private void setupEventListeners()
	{
		EventListeners listeners = new EventListeners();
		
		imgbtnSlidingMenuIcon.setOnClickListener(listeners.slidingMenuClickListener);
		imgbtnInfo.setOnClickListener(listeners.infoClickListener);
	}

	/**
	 * Sets up the sliding menu that is available to all activities that extend from this activity.
	 * @param context the activity that needs the sliding menu
	 */
	protected void addSlidingMenu(Context context)
	{
		// Only stored; the menu below always attaches to this activity, whatever context is
		// passed.
		mContext = context;			// Save the context as a member variable
		
		// Setup the sliding menu
		slidingMenu = new SlidingMenu(mContext);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setTouchDelegate(null);
		slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.sliding_menu_content);
		
		// Setup the list within the sliding menu
		lvSlidingMenu = (ListView) findViewById(R.id.lvSlidingMenu);

		// The order of these labels is the contract with onItemClick: each position there runs the
		// action for the label at that index.
		menuLabels = new String[]{"Website Version", "More Apps","Follow us on facebook","Follow us on twitter", "Follow us on instagram","Follow us on youtube", "Follow us on soundcloud", "Turn on/off Push","Join Us"};
		mAdapter = new ArrayAdapter<String>(this, R.layout.item_sliding_menu_option, R.id.lblSlidingMenuText, menuLabels);
		
		lvSlidingMenu.setAdapter(mAdapter);
		lvSlidingMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					if(position==0){
						Uri callUri = Uri.parse("http://beatsportal.example/beats/"); 
						Intent intent = new Intent(Intent.ACTION_VIEW,callUri);
						startActivity(intent);
					
					}
					if(position==1){

						Uri callUri = Uri.parse("market://search?q=pub:SampleBeats"); 
						Intent intent = new Intent(Intent.ACTION_VIEW,callUri);
						
						// Only this item catches a failed start, such as when no installed app
						// handles the market scheme.
						try{
							startActivity(intent);
						}catch(Exception e){
							
							Toast toast = Toast.makeText(getApplicationContext(), "Connecting... please try again later.", Toast.LENGTH_LONG);
							toast.show();
						}
						
						
					
					}
					
					if(position==2){ 
						Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.FOLLOW_FACEBOOK_URL));
						startActivity(in);

					} 
					if(position==3){ 
						Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.FOLLOW_TWITTER_URL));
						startActivity(in);

					} 
					if(position==4){ 
						Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.FOLLOW_INSTA_GRAM_URL));
						startActivity(in);
					} 
					if(position==5){
						Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.FOLLOW_YOUTUBE_URL));
						startActivity(in);
					} 
					if(position==6){
						Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.FOLLOW_SOUND_CLOUD_URL));
						startActivity(in);
					}
					if(position==7){ 
						showpushPopup();
					}
					if(position==8){ 
						Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("http://beatsportal.example/android/login"));
						startActivity(in);
					}
			}
		});
		
	}
	
	//PUSH POPUP +++++++++++++++++++++
	private void showpushPopup()
	{
		final Dialog pushDialog;
		
		try{
			pushDialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
			pushDialog.setContentView(R.layout.pushpopup);
			
			pushRadioGroup=(RadioGroup)pushDialog.findViewById(R.id.radioSex);
			radioon=(RadioButton)pushDialog.findViewById(R.id.radioon);
			radiooff=(RadioButton)pushDialog.findViewById(R.id.radiooff);
			
			// A never-saved state reads as empty and counts as on.
			if(preferences.getPushcheckboxstate().equals("true") || preferences.getPushcheckboxstate().equals("") )
			{
				radioon.setChecked(true);
			}
			else
			{
				radiooff.setChecked(true);
			}
			
			
			cancel=(Button)pushDialog.findViewById(R.id.cancelpush);
			
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					pushDialog.dismiss();
				}
			});
			
			// Attached after the initial setChecked() above, so opening the popup does not send a
			// request by itself.
			pushRadioGroup.setOnCheckedChangeListener(
					new RadioGroup.OnCheckedChangeListener() 
					  {
					public void onCheckedChanged(RadioGroup group, int checkedId) 
					{
					pushRadioGroup = group;
					int selectedId = pushRadioGroup.getCheckedRadioButtonId();
					selectedPushButton = (RadioButton) pushDialog.findViewById(selectedId);
					
					Toast.makeText(BaseActivity.this,selectedPushButton.getText(), 
					Toast.LENGTH_SHORT).show();
					
					// Must equal the button's label exactly, leading spaces included; any other
					// label takes the off path.
					if(selectedPushButton.getText().toString().equals("     Turn on push"))
					{
						setRegData("1");
						// The choice is held here and saved only after the server answers with a
						// success field.
						state="";
						state="true";
					}
					else{
						setRegData("0");
						state="";
						state="false";	
					}
					pushDialog.dismiss();
					}
					  });
			
			pushDialog.show();

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	//privec register data +++++++++++++
		private void setRegData(final String status)
		{
			// Dismissed in pushStatusHandler once the request thread finishes.
			progessDialog = ProgressDialog.show(BaseActivity.this, "", "Please Wait...", true);
			
			
				new Thread(new Runnable() {
					
					public void run()
				 {
					// Runs off the main thread; the reply is passed through the pushStatusReply field
					// rather than the message.
					pushStatusReply = restInteraction.sendRegInfo("http://www.beatsportal.example/beats/gcm2/gcm_status.php", preferences.getPushRegid(), status);
					
						// pushStatusHandler is created with the activity on the main thread, so
						// handleMessage runs there.
						pushStatusHandler.sendEmptyMessage(0);
				 	}
				
				}).start();
		}
		
		Handler pushStatusHandler = new Handler() 
		{
			 public void handleMessage(Message msg) 
			 {
					try
					{
						progessDialog.dismiss();
						// On a null reply the dialog closes, the saved state is unchanged and
						// nothing is shown.
						if(pushStatusReply != null){
							
							// Expects an array whose first element has a "post" object; any other
							// shape throws and is only logged.
							JSONArray array = new JSONArray(pushStatusReply);
							JSONObject obje = array.getJSONObject(0).getJSONObject("post");
							// Throws before the state is saved if "success" is missing.
							obje.getString("success");
							
							preferences.setPushcheckboxstate(state);
							
							showMessage(BaseActivity.this, obje.getString("success"));
						}
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
	        }
		};
		
		/**
		 * Static so any context can show it.
		 */
		public static void showMessage(Context ctx, String string) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
			dialog.setMessage(string);
			dialog.setCancelable(true);
			dialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}

	/********************************* INNER CLASSES ********************************/
	/**
	 * This class contains the class implementations for the various event listeners that we have in this layout.
	 */
	private class EventListeners
	{
		View.OnClickListener slidingMenuClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The menu exists only after addSlidingMenu(), so activities without it ignore the
				// tap.
				if (imgbtnSlidingMenuIcon != null && slidingMenu != null)
				{
					slidingMenu.toggle(true);
				} // end if
			} // end onClick
		}; // end slidingMenuClickListener declaration
		
		View.OnClickListener infoClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(BaseActivity.this, FAQsActivity.class));
			} // end onClick()
		}; // end infoClickListener definition
	} // end EventListeners

	
	@Override
	public void onBackPressed() {
		// Ends the whole process, not just this activity.
		System.exit(0);
	    super.onBackPressed();
	}
} // end BaseActivity
