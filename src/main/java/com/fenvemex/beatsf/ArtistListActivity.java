/*
 * Shows the artists of one genre in a grid, loaded from a server in the background, with a search
 * box that reorders the grid rather than filtering it. onCreate reads the intent extras, checks
 * connectivity and either starts getJsonDataTask or shows the offline dialog. The task's
 * onPostExecute builds the adapter over the shared artists Vector, snapshots it into artistBackUp
 * and may auto-open a special row. Tapping a row with tracks puts those tracks in the static
 * trackInfos and starts TrackListActivity for a result; RESULT_OK then closes this screen too.
 */
package com.fenvemex.beatsf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class ArtistListActivity extends Activity {
	/**
	 * Page id and web address that getFacebookPageURL combines into the link opened from the
	 * offline dialog.
	 */
	public static String FACEBOOK_PAGE_ID = "ExamplePage";
	
	public static String FACEBOOK_URL = "https://www.facebook.com/ExamplePage";


    AQuery aq;
	private String genreId;
	private String genreName;
	private TextView viewGenreName;
	/**
	 * Position of the row named "Industry Beats", written by getView as a side effect; it stays 0
	 * until such a row is rendered.
	 */
	int post=0;
	/**
	 * Position of the row named "Sample Artist", written by getView in the same way as post.
	 */
	int pormotedpost=0;
	/**
	 * Replaced by the tracks of the "Industry Beats" row whenever getView renders that row.
	 */
	private ArrayList<TrackInfo> industryartists=new ArrayList<TrackInfo>();
	private GridView listView1 ;
	private EfficientAdapterFolders efficientAdapterFolders;
	private ProgressDialog progressDialog = null;
	/**
	 * Displayed list: doInBackground replaces this reference, and the adapter then holds the same
	 * Vector, so the search watcher's in-place reordering shows up after notifyDataSetChanged.
	 */
	private Vector<FolderOfAnArtist> artists = new Vector<FolderOfAnArtist>();
	/**
	 * Server-order copy taken in onPostExecute; the search always rebuilds artists from this, so
	 * repeated searches never compound.
	 */
	private Vector<FolderOfAnArtist> artistBackUp = new Vector<FolderOfAnArtist>();

	private Button homeButton1;
	private Button infoButton;
	private EditText artistSearch;
	/**
	 * Static hand-off of the chosen artist's tracks to TrackListActivity instead of putting them
	 * in the intent; onDestroy clears it.
	 */
	public static ArrayList<TrackInfo> trackInfos = new ArrayList<TrackInfo>();
	private InterstitialAd interstitial;
	
	// Banner sizes
	private static final int MED_BANNER_WIDTH = 480;
	private static final int MED_BANNER_HEIGHT = 60;
	private static final int BANNER_AD_HEIGHT = 50;
	private static final int BANNER_AD_WIDTH = 320;

	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	private String adId = "117117";
	// Properties
	AdRequest adRequest;
	/**
	 * onResume and onPause forward to this only when it is non-null.
	 */
	RefreshHandler handler;
	Preferences preferences;

	/**
	 * Intent extras; the value "yes" makes onPostExecute open the matching special row
	 * automatically.
	 */
	private String industry,promoted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.artist_home);

        preferences = new Preferences(this);

        aq = new AQuery(this);
		Bundle bundle = getIntent().getExtras();

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Create ad request.
        adRequest = new AdRequest.Builder().build();

		// When the activity started without extras, bundle is null and getString throws, so the
		// catch falls back to "no"; a missing key instead yields null, which onPostExecute checks.
		try {
			industry=bundle.getString("Industry");
		} catch (Exception e) {
			industry="no";
		}
		
		try {
			promoted=bundle.getString("promoted");
		} catch (Exception e) {
			promoted="no";
		}
		
		// All view setup shares one try, so an exception here (for example a missing genre name)
		// is only logged and the listeners after that point are never attached.
		try {
			
		
		genreId = bundle.getString("GENRE_ID");
		genreName=bundle.getString("GENRE NAME");
			
		homeButton1 = (Button) findViewById(R.id.homeButton1);
		viewGenreName = (TextView)findViewById(R.id.genreName);
		listView1 = (GridView) findViewById(R.id.homeListView);
		
		infoButton = (Button) findViewById(R.id.infoButton);
		artistSearch = (EditText)findViewById(R.id.artistEdtSearch);
		
		viewGenreName.setText(genreName.toString());
		
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		
		// A null network info or a network that is not connected both lead to dialog 0 instead of
		// loading.
		if (activeNetworkInfo != null) {
			if (activeNetworkInfo.isConnected()) {
				new getJsonDataTask().execute();
			} else {
				showDialog(0);
				
			}
		} else {
			showDialog(0);
		}
		
		
		// The banner ad is requested only when the stored in-app flag is not "true".
		if(!preferences.getInAPPOK().equals("true")){
			AdView adView = (AdView)findViewById(R.id.adViewd);
			AdRequest adRequest = new AdRequest.Builder().build();
			try {
				
				adView.loadAd(adRequest);
				
				
			} catch (Exception e) {}
		}
		
		// Returning false leaves the touch to the EditText's own handling after it is made
		// focusable.
		artistSearch.setOnTouchListener(new View.OnTouchListener() {
			 
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				artistSearch.setFocusable(true);
				artistSearch.setFocusableInTouchMode(true);
				return false;
			}
		});
		
		artistSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String searchValue = artistSearch.getText().toString();
				try {

					// An empty query restores the server order from the backup.
					if(searchValue.equals("")) {
						artists.clear();
						artists.addAll(artistBackUp);
					} else {


						// Matching artists are moved to the top, the rest keep following
						artists.clear();
						// Each match is inserted at index 0, so matches end up at the top in
						// reverse order: backup [A, Bob, C, Bobby] with "bob" gives [Bobby, Bob,
						// A, C].
						for (int i = 0; i<artistBackUp.size(); i++) {
							if ( artistBackUp.get(i).getArtistName().toLowerCase().contains(searchValue.toLowerCase()) ) {
								artists.add(0,artistBackUp.get(i));
							} else {
								artists.add(artistBackUp.get(i));
							}
						}


					}
					
					// The adapter is null until the task has delivered a non-empty list, so typing
					// before then only reorders the Vector.
					if(efficientAdapterFolders!= null) {
						efficientAdapterFolders.notifyDataSetChanged();
						efficientAdapterFolders.notifyDataSetInvalidated();
					}
					
					// Scrolls back to the first row so the moved matches are visible.
					if(artists.size() >0)
						listView1.setSelection(0);
					
						
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		homeButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
		infoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(2);
			}
		});
		
		
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error in onCreate", e.toString());
		}
	
	}

	

	/**
	 * Dialog ids: 0 is the offline or maintenance notice, 1 the no-data notice, 2 the genre info;
	 * showDialog builds each through here.
	 */
	@Override
    protected Dialog onCreateDialog(int id) {
            switch (id) {
            case 0:
                    AlertDialog alertDialog = new AlertDialog.Builder(ArtistListActivity.this).create();

                    // Setting Dialog Title
                    alertDialog.setTitle("Alert");

                    // Setting Icon to Dialog
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    // Setting Dialog Message
                    alertDialog.setMessage("Sorry, We're currently down for maintenance or please check your internet connection. \n Stay up to date with us on Facebook.\n");
                    // Setting Not Button
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Not now", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                    finish();
                            }
                    });

                    // The "Not now" button closes the screen, while "Ok" opens the page link and
                    // only dismisses the dialog, leaving this screen open.
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            	 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ArtistListActivity.getFacebookPageURL(ArtistListActivity.this)));
                         	    startActivity(browserIntent);
                         	    dialog.dismiss();
                            }
                    });
                    return alertDialog;
           
            case 1:
            	// Not cancelable, so the only way out is Finish, which closes the screen.
            	AlertDialog noDataDialog = new AlertDialog.Builder(ArtistListActivity.this).create();
            	noDataDialog.setTitle("Alert:");
            	// Showing Dialog Icon
            	noDataDialog.setIcon(android.R.drawable.ic_dialog_info);
            	// Not cancelable
                noDataDialog.setCancelable(false);
            	// Showing Dialog Message
            	noDataDialog.setMessage("No data Found");
            	// Showing Dialog Finish Button
            	noDataDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Finish", new DialogInterface.OnClickListener() {
            		@Override
            		public void onClick(DialogInterface dialog, int which) {
            			finish();
            		}
            	});
            	return noDataDialog;	
            case 2:
            	AlertDialog infoDialog = new AlertDialog.Builder(ArtistListActivity.this).create();
            	infoDialog.setTitle("Info");
            	// Showing Dialog Icon
            	infoDialog.setIcon(android.R.drawable.ic_dialog_info);
            	// Showing Dialog Message
            	infoDialog.setMessage(getResources().getString(R.string.genre_info));
            	// Showing Dialog OK Button
            	infoDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            		@Override
            		public void onClick(DialogInterface dialog, int which) {
            			
            		}
            	});
            	return infoDialog;	
        
   }
   return super.onCreateDialog(id);
}
	
	/**
	 * Fetches and parses the artist list off the main thread; results travel through the artists
	 * field, not through the returned String.
	 */
	private class getJsonDataTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			Log.e("TASKS", "IN DO BACKGROUND");

			try {
				Log.e("url", MyUtility.artistUrl + genreId);
				// The request URL is artistUrl + genreId + "/android", so genre "7" requests
				// artistUrl + "7/android". Any exception is only printed, and artists then keeps
				// its previous Vector.
				String getResponse=MyUtility.httpRequestedData(MyUtility.artistUrl
						+ genreId
						+"/android",ArtistListActivity.this);
				artists = MyUtility.jSONparse(getResponse);
			
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPreExecute() {
			// Cancelling the progress dialog cancels the task without interrupting it, so
			// onCancelled runs instead of onPostExecute.
			progressDialog = ProgressDialog.show(ArtistListActivity.this, "",
					"Loading...");
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					Log.e("TASKS", "IN PRE EXECUTE");
					cancel(false);
				}
			});
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			Log.e("TASKS", "IN POST EXECUTE");
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// A null or empty result shows dialog 1 and leaves the grid without an adapter.
				if (artists != null) {

					if (artists.size() > 0) {
						efficientAdapterFolders = new EfficientAdapterFolders(ArtistListActivity.this, artists);
						listView1.setAdapter(efficientAdapterFolders);
						listView1.setCacheColorHint(Color.TRANSPARENT);
						listView1.setOnItemClickListener(efficientAdapterFolders);
					} else {
						showDialog(1);
					}

				} else {
					showDialog(1);
				}

				// The backup is refreshed only here, after the load, giving the search watcher its
				// source list.
				artistBackUp.clear();
				artistBackUp.addAll(artists);
				
				// getView records the positions of the special entries before opening one
				if(industry!=null && industry.equals("yes")) {
					// Every position is rendered once with null arguments just to run getView's
					// name checks; performItemClick then opens that index as if tapped, which is
					// row 0 when no row had the special name.
					for (int i = 0; i < efficientAdapterFolders.getCount(); i++) {
                        efficientAdapterFolders.getView(i, null, null);
                    }
					listView1.performItemClick(efficientAdapterFolders.getView(post,
		                    null, null), post,
		                    post);
				}
				
				if(promoted!=null && promoted.equals("yes")) {
					for (int i = 0; i < efficientAdapterFolders.getCount(); i++) {
                        efficientAdapterFolders.getView(i, null, null);
                    }
					listView1.performItemClick(efficientAdapterFolders.getView(pormotedpost,
		                    null, null), pormotedpost,
		                    pormotedpost);
				}
			} catch (Exception e) {

			}

		}

		@Override
		protected void onCancelled() {
			// Shuts down the shared HTTP client's connections when that client exists.
			super.onCancelled();
			Log.e("TASKS", "IN ON CANCELLED");
			if (MyUtility.httpclient != null)
				MyUtility.httpclient.getConnectionManager().shutdown();
		}

	}
	
	/**
	 * Adapter and click handler in one object; it holds the activity's artists Vector by reference
	 * and writes the activity's post and pormotedpost fields.
	 */
	public class EfficientAdapterFolders extends BaseAdapter implements
	AdapterView.OnItemClickListener {
		
		LayoutInflater inflater;
		Vector<FolderOfAnArtist> folderOfAnArtists = new Vector<FolderOfAnArtist>();
		
		public EfficientAdapterFolders(Context context, Vector<FolderOfAnArtist> list) {
			folderOfAnArtists = list;
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return folderOfAnArtists.size();
		}

		@Override
		public Object getItem(int position) {
			return folderOfAnArtists.elementAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, which is what allows
			// onPostExecute to call this with null arguments.
			View rowView = inflater.inflate(R.layout.row_artist_list, null);
			TextView name=(TextView)rowView.findViewById(R.id.txtName);
			ImageView imageView = (ImageView)rowView.findViewById(R.id.artistImage);
			name.setText(folderOfAnArtists.elementAt(position).getArtistName());
            // An empty image path falls back to the default profile picture; otherwise backslashes
            // are removed and the path is appended to the base address, so "img\/a.jpg" becomes
            // "img/a.jpg".
            if (!folderOfAnArtists.get(position).getArtistImage().equals("")) {
                aq.id(imageView).image("http://www.beatsapp.example/android/"+folderOfAnArtists.get(position).getArtistImage().replace("\\",""));
            } else {
            	aq.id(imageView).image("http://www.beatsapp.example/beats/img/profile.png");
            }
            
			
			// The comparison uses the displayed text, so only an exact, case-sensitive name match
			// records the position.
			if(name.getText().equals("Industry Beats")){
				post = position;
				
				industryartists = new ArrayList<TrackInfo>();
				industryartists=folderOfAnArtists.elementAt(position).getTracks();
			
			}
			
			if(name.getText().equals("Sample Artist")){
				pormotedpost = position;
				
			}
			
			return rowView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

            // Only artists whose hasTrack value is exactly 1 are opened; any other value shows a
            // toast.
            int hasTrack = folderOfAnArtists.elementAt(position).getHasTrack();
            if (hasTrack == 1) {

            	preferences.getInAPPOK().equals("true");
            	
                // Passed through the static field rather than the intent.
                trackInfos = new ArrayList<TrackInfo>();
                trackInfos = folderOfAnArtists.elementAt(position).getTracks();
                Intent intent = new Intent(ArtistListActivity.this,
                        TrackListActivity.class);
                
                // The music button flag is "YES" only for the position stored in post, which is 0
                // until an "Industry Beats" row has been rendered.
                if(post == position){
                	intent.putExtra("isMusicButtonShow","YES");
                }else{
                	intent.putExtra("isMusicButtonShow","NO");
                }
                intent.putExtra("artistName", folderOfAnArtists.elementAt(position).getArtistName());
                intent.putExtra("adId", folderOfAnArtists.elementAt(position).getAdId());
                intent.putExtra("artistId", folderOfAnArtists.elementAt(position).getArtistId());
                intent.putExtra("email", folderOfAnArtists.elementAt(position).getArtistEmail());
                intent.putExtra("bio", folderOfAnArtists.elementAt(position).getArtistBio());
                intent.putExtra("lease", folderOfAnArtists.elementAt(position).getArtistLease());
                
                intent.putExtra("facebookUrl", folderOfAnArtists.elementAt(position).getFacebookUrl());
                intent.putExtra("twitterUrl", folderOfAnArtists.elementAt(position).getTwitterUrl());
                intent.putExtra("youtubeUrl", folderOfAnArtists.elementAt(position).getYoutubeUrl());
                intent.putExtra("websiteUrl", folderOfAnArtists.elementAt(position).getWebsiteUrl());
                // Backslashes are stripped from the Instagram link, as with the image path.
                intent.putExtra("instaUrl", folderOfAnArtists.elementAt(position).getInsta().replace("\\",""));

                intent.putExtra("artistNumber", folderOfAnArtists.elementAt(position).getartistNumber());

                intent.putExtra("totalPlays", folderOfAnArtists.elementAt(position).getTotalPlays());
                intent.putExtra("totalPageViews", folderOfAnArtists.elementAt(position).getTotalPageViews());
                
                intent.putExtra("myflashstoreUrl", folderOfAnArtists.elementAt(position).getMyflashstoreUrl());
                
                // Request code 1 is the one onActivityResult checks.
                startActivityForResult(intent, 1);
            } else {
                Toast.makeText(ArtistListActivity.this,
                        "No track for this artist", Toast.LENGTH_SHORT)
                        .show();
            }
            
           
		}
		
	}
	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode,
			Intent aData) {
		// A RESULT_OK from the track list closes this screen as well; any other result keeps it
		// open.
		if (aRequestCode == 1) {
			if (aResultCode == RESULT_OK) {
				
				finish();
			}
		}
	}
	
	
	protected boolean canFit(int width) {
		// Converts dp to pixels with the display density: 320 dp at density 2.0 is 640 px, which
		// fits when the screen is at least 640 px wide.
		int widthPixels = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, width, getResources()
						.getDisplayMetrics());
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		if (screenWidth >= widthPixels)
			return true;
		else
			return false;
	}
	
	 /** Called when returning to the activity */
    @Override
    protected void onResume() {
        super.onResume();
        if (handler != null)
            handler.onResume();
    }

    /** Called when leaving the activity */
    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null)
            handler.onPause();
    }
	// Here we set banner sizes based on device
    static Hashtable<String, String> setAdSize(Hashtable<String, String> metaData,
                    Context context) {
        // Use tablet size
        if (isTablet(context)) {
            // Writes the chosen width and height into the given table and returns that same table.
            metaData.put("width", String.valueOf(IAB_LEADERBOARD_WIDTH));
            metaData.put("height", String.valueOf(IAB_LEADERBOARD_HEIGHT));
        } else {
            metaData.put("width", String.valueOf(MED_BANNER_WIDTH));
            metaData.put("height", String.valueOf(MED_BANNER_HEIGHT));
        }
        return metaData;
    }
    
    static boolean isTablet(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Raw pixel sizes are compared against the leaderboard width on both axes: 800x1280 counts
        // as a tablet, 720x1280 does not.
        return (metrics.widthPixels >= IAB_LEADERBOARD_WIDTH && metrics.heightPixels >= IAB_LEADERBOARD_WIDTH);
    }
    
    static Hashtable<String, String> createMetaData() {
        // Builds a new table of fixed targeting values on each call.
        Hashtable<String, String> metaData = new Hashtable<String, String>();
        metaData.put("age", "25");
        metaData.put("gender", "male");
        metaData.put("zip", "65401");
        metaData.put("marital", "single");
        metaData.put("orientation", "straight");
        metaData.put("ethnicity", "hispanic");
        metaData.put("income", "50000");
        metaData.put("children", "yes");
        metaData.put("politics", "other");
        metaData.put("keywords", "music");
        return metaData;
    }
    @Override
    protected void onDestroy() {
		// Clearing empties the shared list object itself before the static reference is dropped.
		if (trackInfos != null && trackInfos.size() > 0)
			trackInfos.clear();
		trackInfos = null;
		super.onDestroy();
	}
    
    
    public static String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // If the Facebook app is installed, a version code at or above the threshold gets a
            // facewebmodal link wrapping the web address, and a lower one gets a page-id link; if
            // it is not installed, NameNotFoundException yields the plain web address.
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }
}
