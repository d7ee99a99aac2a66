/*
 * Shows one artist's tracks in a searchable list, with row actions to play or stop, share,
 * download and open a music link, plus header buttons for the artist's links, bio, lease text,
 * email and phone number. The rows are the static ArtistListActivity.trackInfos list, which the
 * adapter, the search filter and every click handler share; trackInfosBackup keeps the original
 * order, and playing flags are kept in step between the two by matching track names. One
 * MediaPlayer plays either a local copy, prepared synchronously in the click handler, or a stream
 * prepared by InitTask, whose onPrepared listener from onCreate starts playback and the 100 ms
 * progress polling. Counters are bumped by background HTTP calls that, on status 1, update the
 * clicked row on the UI thread. Downloads go through the system DownloadManager into a fenveMex
 * folder, or through InitTask2 followed by saveFile.
 */
package com.fenvemex.beatsf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.fenvemex.beatsf.facebook.AsyncFacebookRunner;
import com.fenvemex.beatsf.facebook.DialogError;
import com.fenvemex.beatsf.facebook.Facebook;
import com.fenvemex.beatsf.facebook.FacebookError;
import com.fenvemex.beatsf.facebook.SessionEvents;
import com.fenvemex.beatsf.facebook.SessionStore;
import com.fenvemex.beatsf.facebook.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the header link buttons and as the seek bar listener; per-row
 * clicks are handled by EfficientAdapterFolder.
 */
public class TrackListActivity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	private EfficientAdapterFolder efficientAdapterFolder;
	private ProgressDialog progressDialog;
	private EditText edtSearch;
	private TextView titleText;
	private Button email, artistBio, facebookButton2;
	private Button twitterButton2, youtubeButton2, websiteButton2, instas,
			homeButton2,lease_button;
	/**
	 * srcUrl is shared state: the share, download and play handlers set it, and InitTask,
	 * InitTask2 and SessionListener read it later, so it must be assigned before any of them
	 * start.
	 */
	private String srcUrl = "", insta = "", artistNumber = "", artistId = "",
			totalPlays = "", totalPageViews = "";
	private String email_address = "";
	/**
	 * Base name, without extension, used for local file lookup under fenveMex, for saveFile's
	 * target, for the download notification title and for the Facebook attachment name.
	 */
	private String trackRingtoneName = "";
	private String artistName = "";
	private String bio = "";
	private String lease = "";
	Button number;
	private String youtubeUrl = "", facebookUrl = "", twitterUrl = "",
			websiteUrl = "";
	private String myflashstoreUrl = "";
	/**
	 * Filled by SessionListener.onAuthSucceed from the "me" response before postFacebookWall sends
	 * it as the uid parameter.
	 */
	private String FACEBOOK_UID = "";
	private String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	private String SHARE_MESSAGE = "";
	/**
	 * Index into the shown list of the row last acted on; the count-update threads read it when
	 * they run, not when they were started.
	 */
	private int clickPosition = 0;
	private Button myflashstore_button;
	/**
	 * Only the exact value "YES" shows the music icon and its count in each row; any other value
	 * hides both.
	 */
	String isMusicButton;
    
	/**
	 * Created during construction on the UI thread, so mUpdateTimeTask posted through it runs on
	 * that thread and may touch views and the player.
	 */
	private Handler mHandler = new Handler();
	SeekBar songProgressBar;
	/**
	 * Index into the shown list of the track last selected for playback; -1 means nothing has been
	 * selected yet. The search watcher recomputes it after reordering the list.
	 */
	private int currentTrackIndex = -1;

	private String adId = "";
	TextView totalPlay,TotalPageViews;
	GlobalData globalData;

	/**
	 * Id returned by the last DownloadManager.enqueue; it is also stored in preferences so the
	 * completion receiver can find it.
	 */
	long id = 0;

	DownloadManager downloadManager;
	SharedPreferences preferenceManager;
	AQuery aq;

	Preferences preferences;
	private MediaPlayer mediaPlayer;

	/**
	 * Holds references to the same TrackInfo objects as the shown list, but in their original
	 * order, so the search filter can rebuild the list from it.
	 */
	private ArrayList<TrackInfo> trackInfosBackup = new ArrayList<TrackInfo>();

	private ListView listView2;
	/**
	 * Static, so it is shared by every instance of this screen; InitTask2 sets it while running
	 * and the download handlers refuse to start another download while it is true.
	 */
	public static boolean downloading;
	/**
	 * Kept in a field so InitTask2.onCancelled can shut down the connection of a download in
	 * progress.
	 */
	private HttpClient httpclient;
	AdRequest adRequest;
	private InterstitialAd interstitial;

	/**
	 * All setup runs inside one try block, so an exception at any step logs and skips the
	 * remaining steps, leaving later listeners and the adapter unset.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while this screen is in front, so playback is not interrupted by
		// the screen timing out.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.track_home);

		globalData = GlobalData.getInstance();
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		aq = new AQuery(this);
		preferences = new Preferences(this);
		preferenceManager = PreferenceManager.getDefaultSharedPreferences(this);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		adRequest = new AdRequest.Builder().build();
		try {
			listView2 = (ListView) findViewById(R.id.trackListView);
			songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
			songProgressBar.setOnSeekBarChangeListener(this);
			email = (Button) findViewById(R.id.email_button);
			artistBio = (Button) findViewById(R.id.artistBio);
			titleText = (TextView) findViewById(R.id.titleText);
			edtSearch = (EditText) findViewById(R.id.edtSearch);

			totalPlay = (TextView) findViewById(R.id.totalPlay);
			TotalPageViews = (TextView) findViewById(R.id.totalPageViews);

			facebookButton2 = (Button) findViewById(R.id.facebook_button);
			instas = (Button) findViewById(R.id.insta_button);
			twitterButton2 = (Button) findViewById(R.id.twitter_button);
			youtubeButton2 = (Button) findViewById(R.id.youtube_button);
			websiteButton2 = (Button) findViewById(R.id.website_button);
			number = (Button) findViewById(R.id.artistNumber);
			myflashstore_button = (Button) findViewById(R.id.myflashstore_button);
			lease_button = (Button) findViewById(R.id.lease_button);
			homeButton2 = (Button) findViewById(R.id.homeButton2);

			facebookButton2.setOnClickListener(this);
			twitterButton2.setOnClickListener(this);
			youtubeButton2.setOnClickListener(this);
			websiteButton2.setOnClickListener(this);
			instas.setOnClickListener(this);
			homeButton2.setOnClickListener(this);
			myflashstore_button.setOnClickListener(this);
			lease_button.setOnClickListener(this);

			// The artistName extra is required; trim on a missing extra throws and the surrounding
			// catch ends setup here.
			artistName = getIntent().getStringExtra("artistName").trim();
			adId = getIntent().getStringExtra("adId");
			email_address = getIntent().getStringExtra("email");
			bio = getIntent().getStringExtra("bio");
			lease = getIntent().getStringExtra("lease");
			facebookUrl = getIntent().getStringExtra("facebookUrl");
			twitterUrl = getIntent().getStringExtra("twitterUrl");
			youtubeUrl = getIntent().getStringExtra("youtubeUrl");
			websiteUrl = getIntent().getStringExtra("websiteUrl");
			isMusicButton = getIntent().getStringExtra("isMusicButtonShow");
			artistId = getIntent().getStringExtra("artistId");
			insta = getIntent().getStringExtra("instaUrl");
			// Called after artistId is read because the request URL ends with it; its answer
			// arrives later and overwrites the page view and play count texts.
			updatePageViews();

			artistNumber = getIntent().getStringExtra("artistNumber");
			myflashstoreUrl = getIntent().getStringExtra("myflashstoreUrl");
			// An empty GlobalData.totalPageViews means no page-view response has been cached yet,
			// so the intent's values are used. Otherwise the values cached by an earlier
			// updatePageViews win. totalPlays must hold a decimal integer, since updatePlayCount
			// parses it.
			if(globalData.totalPageViews.equals("")){
				totalPlays = getIntent().getStringExtra("totalPlays");
				totalPageViews =getIntent().getStringExtra("totalPageViews");
			}else{
				totalPlays ="";
				totalPageViews = "";
				totalPlays = globalData.totalPlayTrack;
				totalPageViews =globalData.totalPageViews;
			}
			
			titleText.setText(artistName);
			Log.e("Ad Id", "Ad Id : " + adId);
			// A failure to load the banner is swallowed so it cannot stop the rest of the setup.
			AdView mAdView = (AdView)findViewById(R.id.adViewd);
				AdRequest adRequest = new AdRequest.Builder().build();
				try {
					mAdView.loadAd(adRequest);
				} catch (Exception e) {
				}
			
			// The Facebook objects live in static Utility fields; the stored session is restored
			// into them and SessionListener is registered for both login and logout events.
			Utility.mFacebook = new Facebook(FACEBOOK_APP_ID);
			Utility.mAsyncRunner = new AsyncFacebookRunner(Utility.mFacebook);
			SessionStore.restore(Utility.mFacebook, this);
			SessionListener sessionListener = new SessionListener();
			SessionEvents.addAuthListener(sessionListener);
			SessionEvents.addLogoutListener(sessionListener);

			mediaPlayer = new MediaPlayer();
			// Runs after InitTask's prepareAsync finishes: it closes the buffering dialog, starts
			// playback, resets the bar to a 0 to 100 range, marks the current track as playing in
			// both lists, refreshes the rows and starts the progress polling.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
					mediaPlayer.start();
					songProgressBar.setProgress(0);
					songProgressBar.setMax(100);
					// currentTrackIndex must already point at the streamed row; both click
					// handlers set it before starting InitTask, except when the same row is tapped
					// again, where it already holds that row.
					ArtistListActivity.trackInfos.get(currentTrackIndex).setPlaying(
							true);
					for (int i = 0; i < trackInfosBackup.size(); i++) {
						if (trackInfosBackup
								.get(i)
								.getTrackName()
								.equals(ArtistListActivity.trackInfos.get(
										currentTrackIndex)
										.getTrackName())) {
							trackInfosBackup.get(i).setPlaying(true);
							break;
						}
					}

					if (ArtistListActivity.trackInfos != null && ArtistListActivity.trackInfos.size() > 0) {
						efficientAdapterFolder.notifyDataSetChanged();
						efficientAdapterFolder.notifyDataSetInvalidated();
					}
					updateProgressBar();
				}
			});

			email.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					sendEmail(email_address, "");
				}
			});

			// Copies the artist's number to the clipboard, using the text ClipboardManager below
			// API 11 and ClipData from API 11 on. With no number, the clipboard is set to an empty
			// string and the user is told none was added.
			number.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						if (!artistNumber.equals("")) {
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
								ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
								clipboard.setText(artistNumber);
							} else {
								android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
								android.content.ClipData clip = android.content.ClipData
										.newPlainText("label", artistNumber);
								clipboard.setPrimaryClip(clip);
							}

							Toast.makeText(TrackListActivity.this,
									"Number copied to clipboard",
									Toast.LENGTH_LONG).show();
						} else {
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
								ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
								clipboard.setText("");
							} else {
								android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
								android.content.ClipData clip = android.content.ClipData
										.newPlainText("label", "");
								clipboard.setPrimaryClip(clip);
							}

							Toast.makeText(TrackListActivity.this,
									"No Number Added",
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			artistBio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dialog 3 takes its message from bio when it is first built; onCreateDialog
					// runs once per id, and bio does not change after onCreate.
					if (!bio.equalsIgnoreCase("")){
						showDialog(3);
					}else
						Toast.makeText(TrackListActivity.this,
								"No bio for this artist", Toast.LENGTH_SHORT)
								.show();

				}
			});

		

			// With an empty list no adapter is created, so efficientAdapterFolder stays null; the
			// search watcher checks for that before refreshing.
			if (ArtistListActivity.trackInfos != null && ArtistListActivity.trackInfos.size() > 0) {
				efficientAdapterFolder = new EfficientAdapterFolder(this,
						ArtistListActivity.trackInfos);
				listView2.setAdapter(efficientAdapterFolder);
				registerForContextMenu(listView2);
				listView2.setCacheColorHint(Color.TRANSPARENT);
				listView2.setOnItemClickListener(efficientAdapterFolder);
			}
			// Taken after the adapter is set up and before any filtering, so the backup holds the
			// full list in its original order.
			trackInfosBackup.clear();
			trackInfosBackup.addAll(ArtistListActivity.trackInfos);

			edtSearch.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					// matching tracks move to the top, the others keep following them
					String filter = edtSearch.getText().toString();
					if (!filter.equals("")) {
						ArtistListActivity.trackInfos.clear();
						for (int i = 0; i < trackInfosBackup.size(); i++) {
							if ((trackInfosBackup.get(i).getTrackName()
									.toLowerCase()).contains(filter
									.toLowerCase())) {
								// Inserting at index 0 puts matches first but in reverse of their
								// original order: backup [A, B, C] with A and C matching becomes
								// [C, A, B].
								ArtistListActivity.trackInfos.add(0, trackInfosBackup.get(i));
							} else {
								ArtistListActivity.trackInfos.add(trackInfosBackup.get(i));
							}
						}
					} else {
						// An empty filter restores the original order from the backup.
						ArtistListActivity.trackInfos.clear();
						ArtistListActivity.trackInfos.addAll(trackInfosBackup);
					}
					// This is the playing track's position in the shown list, taken from the
					// first entry whose flag is set. If nothing is playing, currentTrackIndex
					// keeps its old value.
					for (int i = 0; i < ArtistListActivity.trackInfos.size(); i++) {
						if (ArtistListActivity.trackInfos.get(i).isPlaying()) {
							currentTrackIndex = i;
							break;
						}
					}
					if (efficientAdapterFolder != null) {
						efficientAdapterFolder.notifyDataSetChanged();
						efficientAdapterFolder.notifyDataSetInvalidated();
					}
					// Scrolls to the first row so the best matches are in view after each
					// keystroke.
					if (ArtistListActivity.trackInfos.size() > 0)
						listView2.setSelection(0);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("Error in onCreate", ex.toString());
		}
	}

	/**
	 * Builds the dialogs shown through showDialog: 1 asks to exit, 2 reports missing external
	 * storage, 3 shows the bio, 4 the user terms, 5 reports no data, 6 genre info from resources
	 * and 7 the lease text. Any other id falls through to the superclass.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setMessage("Are you sure you want to exit Mobile Beats?");
			// The positive button is labelled "No" and only dismisses; the negative button
			// labelled "Yes" is the one that finishes the activity.
			alert.setButton(DialogInterface.BUTTON_POSITIVE, "No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							return;
						}
					});
			alert.setButton(DialogInterface.BUTTON_NEGATIVE, "Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			return alert;

		case 2:
			AlertDialog alert2 = new AlertDialog.Builder(this).create();
			alert2.setTitle("Error");
			alert2.setIcon(android.R.drawable.ic_dialog_alert);
			alert2.setMessage("SD card is not installed. download is disabled");
			alert2.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			return alert2;

		case 3:
			AlertDialog alert4 = new AlertDialog.Builder(this).create();
			alert4.setTitle("Artist Bio");
			alert4.setIcon(android.R.drawable.ic_dialog_info);
			alert4.setMessage(bio);
			alert4.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			return alert4;

		case 4:
			AlertDialog alert5 = new AlertDialog.Builder(this).create();
			alert5.setTitle("User Terms:");
			alert5.setIcon(android.R.drawable.ic_dialog_info);
			alert5.setMessage("All instrumentals can be use for promotional use only.  Exclusive rights can be purchase threw certain producers if possible. All credit belongs to respected producers and artist attached to name in any section. Instrumental are free to use to practice your craft our work on your promotional products. MoPlays mobile beats is just the host.  Ads are implented to help with server fees like any normal site.  Hosting music can be very expensive.");
			alert5.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			return alert5;

		case 5:
			AlertDialog alert6 = new AlertDialog.Builder(this).create();
			alert6.setTitle("Alert:");
			alert6.setIcon(android.R.drawable.ic_dialog_info);
			// Not cancelable, so the only way out is the Finish button, which closes the screen.
			alert6.setCancelable(false);
			alert6.setMessage("No data Found");
			alert6.setButton(AlertDialog.BUTTON_NEUTRAL, "Finish",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							TrackListActivity.this.finish();
						}
					});
			return alert6;

		case 6:
			AlertDialog alert3 = new AlertDialog.Builder(this).create();
			alert3.setTitle("Info");
			alert3.setIcon(android.R.drawable.ic_dialog_info);
			alert3.setMessage(getResources().getString(R.string.genre_info));
			alert3.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			return alert3;

		case 7:
			AlertDialog alert7 = new AlertDialog.Builder(this).create();
			alert7.setTitle("Artist Lease Info");
			alert7.setIcon(android.R.drawable.ic_dialog_info);
			alert7.setMessage(lease);
			alert7.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			return alert7;

		}

		return super.onCreateDialog(id);
	}

	/**
	 * Copies temp/preview.mp3 from the external storage root into
	 * fenveMex/<trackRingtoneName>.mp3, so trackRingtoneName must be set first. Without mounted
	 * storage, it shows dialog 2.
	 */
	public void saveFile() {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String RING_TONE_NAME = trackRingtoneName + ".mp3";
			if (!RING_TONE_NAME.equalsIgnoreCase("")) {
				Log.d("RING_TONE_NAME", RING_TONE_NAME);
				File AppRoot = Environment
						.getExternalStorageDirectory();
				File f1 = new File(AppRoot + "/temp/preview.mp3");
				File sdCard = new File(AppRoot + "/fenveMex");
				if (!sdCard.exists()) {
					sdCard.mkdirs();
				}
				File f2 = new File(sdCard, RING_TONE_NAME);
				// Stops before creating or writing anything when the track name resolves outside
				// fenveMex.
				if (!isInsideFolder(sdCard, f2)) {
					return;
				}
				try {
					if (!f2.exists()) {
						f2.createNewFile();
					}

					// The target file was created just above if it was missing; any IOException
					// from creating or copying is logged and the method returns without telling
					// the user.
					FileCopy.copyFile(f1, f2);

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			showDialog(2);
		}
	}

	/**
	 * Canonical paths resolve "..", "." and symbolic links before the comparison. The separator
	 * appended to the base stops a sibling such as "fenveMex2/x.mp3" from passing as inside
	 * "fenveMex". It also makes the folder itself count as outside. Any IOException while
	 * resolving is treated as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath();
			// For a track named "../a", the target resolves to the storage root's a.mp3, whose
			// path lacks the fenveMex prefix plus separator, so the result is false.
			return file.getCanonicalPath().startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Each link button shows "No link is added" for an empty URL, otherwise opens the URL with
	 * ACTION_VIEW; the instas check is a separate if, while the rest form one else-if chain.
	 */
	public void onClick(View v) {
	
		if (v == instas) {
			if (!insta.equalsIgnoreCase("")) {
				if (!insta.startsWith("http://")
						&& !insta.startsWith("https://")) {
					insta = "http://" + insta;
				}
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(insta)));
			} else {
				Toast.makeText(getApplicationContext(), "No link is added",
						Toast.LENGTH_SHORT).show();
			}
		}

		if (v == twitterButton2) {
			if (!twitterUrl.equalsIgnoreCase("")) {
				if (!twitterUrl.startsWith("http://")
						&& !twitterUrl.startsWith("https://")) {
					twitterUrl = "http://" + twitterUrl;
				}
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(twitterUrl)));
			} else {
				Toast.makeText(getApplicationContext(), "No link is added",
						Toast.LENGTH_SHORT).show();
			}

		} else if (v == facebookButton2) {
			if (!facebookUrl.equalsIgnoreCase("")) {
				if (!facebookUrl.startsWith("http://")
						&& !facebookUrl.startsWith("https://")) {
					facebookUrl = "http://" + facebookUrl;
				}
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(facebookUrl)));
			} else {
				Toast.makeText(getApplicationContext(), "No link is added",
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == youtubeButton2) {
			if (!youtubeUrl.equalsIgnoreCase("")) {
				if (!youtubeUrl.startsWith("http://")
						&& !youtubeUrl.startsWith("https://")) {
					youtubeUrl = "http://" + youtubeUrl;
				}
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(youtubeUrl)));
			} else {
				Toast.makeText(getApplicationContext(), "No link is added",
						Toast.LENGTH_SHORT).show();
			}

		} else if (v == websiteButton2) {
			if (!websiteUrl.equalsIgnoreCase("")) {
				if (!websiteUrl.startsWith("http://")
						&& !websiteUrl.startsWith("https://")) {
					websiteUrl = "http://" + websiteUrl;
				}
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(websiteUrl)));
			} else {
				Toast.makeText(getApplicationContext(), "No link is added",
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == homeButton2) {
			// The player is released and nulled before finishing, so onDestroy finds nothing left
			// to release. Progress polling, which reads the player, stops first.
			mHandler.removeCallbacks(mUpdateTimeTask);
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
			// Reports RESULT_OK to the screen that started this one before closing.
			setResult(RESULT_OK);
			finish();
		} else if (v == myflashstore_button) {
			
			if (!myflashstoreUrl.equalsIgnoreCase("")) {
				if (!myflashstoreUrl.startsWith("http://")
						&& !myflashstoreUrl.startsWith("https://")) {
					myflashstoreUrl = "http://" + myflashstoreUrl;
				}
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(myflashstoreUrl)));
			} else {
				Toast.makeText(getApplicationContext(), "No link is added",
						Toast.LENGTH_SHORT).show();
			}
		}else if (v == lease_button) {
			// Dialog 7 shows the lease text received in the intent; with no text the user is told
			// there is none.
			if (!lease.equalsIgnoreCase("")) {
				showDialog(7);
			} else {
				Toast.makeText(TrackListActivity.this,
						"No lease info for this artist", Toast.LENGTH_SHORT)
						.show();

			}
			
			
		}

	}

	/**
	 * Posts through the legacy REST method stream.publish with an attachment naming artist and
	 * track. It returns "success" when the raw response does not contain "error" in any letter
	 * case, otherwise the response's error_msg, a fixed message if that cannot be parsed, or the
	 * exception message if the request itself throws.
	 */
	private String postFacebookWall(String message, String link) {
		String response;
		try {
			Bundle bundle = new Bundle();
			JSONObject attachment = new JSONObject();
			try {
				attachment.put("name", artistName + " " + trackRingtoneName);
				attachment.put("href", link);
			} catch (JSONException je) {
			}
			bundle.putString("attachment", attachment.toString());
			bundle.putString("message", message);
			bundle.putString("auto_publish", "true");
			bundle.putString("method", "stream.publish");
			bundle.putString("uid", FACEBOOK_UID);
			Log.d("parameter", bundle.toString());
			response = Utility.mFacebook.request(bundle);
			Log.d("postwall response", "===" + response + "===");
		} catch (Exception e) {
			e.printStackTrace();
			return e.getMessage();
		}
		// The check is a plain case-insensitive substring test on the whole response, so the JSON
		// is only parsed when the word appears.
		if (!response.toLowerCase().contains("error")) {
			response = "success";
		} else {
			try {
				JSONObject obj = new JSONObject(response);
				if (obj.has("error_msg")) {
					response = obj.getString("error_msg");
				}
			} catch (Exception e) {
				e.printStackTrace();
				response = "Error in Facebook message post.";
			}
		}
		return response;
	}

	/**
	 * Bumps the share count of the row at clickPosition on the server from a background thread; on
	 * status 1 the local count is raised by one on the UI thread and the rows are redrawn without
	 * losing the scroll position.
	 */
	private void updateLikes() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String response = MyUtility.httpRequestedData(
							"http://beats-host.example/android/api/updateLikeCount/"
									+ ArtistListActivity.trackInfos.get(clickPosition).getTrackId(),
							TrackListActivity.this);
					JSONObject jObj = new JSONObject(response);
					if (jObj.getInt("status") == 1) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Saves the first visible row and its pixel offset so the refresh
								// can restore them: with row 12 scrolled 30 px up,
								// setSelectionFromTop(12, -30) puts the list back where it was.
								int position = listView2
										.getFirstVisiblePosition();
								View v = listView2.getChildAt(0);
								int top = (v == null) ? 0 : v.getTop();

								ArtistListActivity.trackInfos.get(clickPosition).setTrackLikes(
										ArtistListActivity.trackInfos.get(
												clickPosition).getTrackLikes() + 1);
								efficientAdapterFolder.notifyDataSetChanged();
								efficientAdapterFolder.notifyDataSetInvalidated();
								listView2.setSelectionFromTop(position, top);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("Exception", e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Same pattern as updateLikes for the music link count; the music icon calls it on every tap,
	 * whether or not a link exists.
	 */
	private void updateMusicCount() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String response = MyUtility.httpRequestedData(
							"http://beats-host.example/android/api/updatemusiclinkCount/"
									+ ArtistListActivity.trackInfos.get(clickPosition).getTrackId(),
							TrackListActivity.this);
					JSONObject jObj = new JSONObject(response);
					if (jObj.getInt("status") == 1) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								int position = listView2
										.getFirstVisiblePosition();
								View v = listView2.getChildAt(0);
								int top = (v == null) ? 0 : v.getTop();

								ArtistListActivity.trackInfos.get(clickPosition).setTrackMusicCount(
										ArtistListActivity.trackInfos.get(
												clickPosition)
												.getTrackMusicCount() + 1);
								efficientAdapterFolder.notifyDataSetChanged();
								efficientAdapterFolder.notifyDataSetInvalidated();
								listView2.setSelectionFromTop(position, top);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("Exception", e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Same pattern as updateLikes for the play count, and it also raises the artist total shown in
	 * the header.
	 */
	private void updatePlayCount() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String response = MyUtility.httpRequestedData(
							"http://beats-host.example/android/api/updatePlayCount/"
									+ ArtistListActivity.trackInfos.get(clickPosition).getTrackId(),
							TrackListActivity.this);
					JSONObject jObj = new JSONObject(response);
					if (jObj.getInt("status") == 1) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								int position = listView2
										.getFirstVisiblePosition();
								View v = listView2.getChildAt(0);
								// Parses the header total and adds one, so "41" becomes "42"; the
								// new value is kept in totalPlays so the next play continues from
								// it.
								String newTotalPlays=String.valueOf(Integer.parseInt(totalPlays)+1);
								totalPlays = newTotalPlays;
								totalPlay.setText("Total Plays : "+newTotalPlays);
								int top = (v == null) ? 0 : v.getTop();

								ArtistListActivity.trackInfos.get(clickPosition).setTrackPlayCount(
										ArtistListActivity.trackInfos.get(
												clickPosition)
												.getTrackPlayCount() + 1);
								efficientAdapterFolder.notifyDataSetChanged();
								efficientAdapterFolder.notifyDataSetInvalidated();
								listView2.setSelectionFromTop(position, top);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("Exception", e.getMessage());
				}
			}
		}).start();

	}

	/**
	 * Same pattern as updateLikes for the download count; the download handlers call it before the
	 * download itself starts, so the count rises even if the download is later refused.
	 */
	private void updateDownload() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String response = MyUtility.httpRequestedData(
							"http://beats-host.example/android/api/updateDownCount/"
									+ ArtistListActivity.trackInfos.get(clickPosition).getTrackId(),
							TrackListActivity.this);
					JSONObject jObj = new JSONObject(response);
					if (jObj.getInt("status") == 1) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								int position = listView2
										.getFirstVisiblePosition();
								View v = listView2.getChildAt(0);
								int top = (v == null) ? 0 : v.getTop();
								ArtistListActivity.trackInfos.get(clickPosition).setTrackDownload(
										ArtistListActivity.trackInfos.get(
												clickPosition)
												.getTrackDownload() + 1);
								efficientAdapterFolder.notifyDataSetChanged();
								listView2.setSelectionFromTop(position, top);
								efficientAdapterFolder.notifyDataSetInvalidated();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("Exception", e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Opens a chooser for any app handling ACTION_SEND with the address as the single recipient,
	 * an empty subject and the body converted from HTML.
	 */
	public void sendEmail(String email, String body) {
		final Intent emailIntent = new Intent(
				android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { email });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
		emailIntent.setType("text/html");
		startActivity(Intent.createChooser(emailIntent, "Send Email"));
	}

	/**
	 * Posts the dialog to the UI thread, so background threads such as SessionListener's can call
	 * it directly.
	 */
	public void showMessage(final String title, final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						TrackListActivity.this);
				alertDialogBuilder.setTitle(title);
				alertDialogBuilder.setMessage(message);
				alertDialogBuilder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						});
				alertDialogBuilder.show();
			}
		});
	}

	/**
	 * Converts a width in dp to pixels with the display density and compares it with the screen
	 * width: at density 2.0, 728 dp is 1456 px, so it fits only on a screen at least 1456 px wide.
	 */
	protected boolean canFit(int width) {
		final int widthPixels = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, width, getResources()
						.getDisplayMetrics());
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		return (metrics.widthPixels >= widthPixels);

	}

	/**
	 * Banner sizes in dp, tried from widest to narrowest by displayAds.
	 */
	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;
	private static final int MED_BANNER_WIDTH = 480;
	private static final int MED_BANNER_HEIGHT = 60;
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	final String MM_BANNER_APID = "YOUR_MM_APID";
	/**
	 * Created by displayAds; onResume and onPause forward to it only when it exists.
	 */
	RefreshHandler handler;

	/**
	 * Picks the widest banner the screen can hold: on a 1200 px wide screen at density 2.0 the 728
	 * dp leaderboard needs 1456 px and fails, while 480 dp needs 960 px and fits, so a 480 by 60
	 * banner is requested.
	 */
	private void displayAds() {

		FrameLayout layout = (FrameLayout) findViewById(R.id.frmAdsContainer);
		MMAdView adView = (MMAdView) layout.findViewById(R.id.adView);
		adView.setApid(MM_BANNER_APID);
		handler = new RefreshHandler(adView);

		// use the widest banner the screen can hold
		int bannerWidth = BANNER_AD_WIDTH;
		int bannerHeight = BANNER_AD_HEIGHT;
		if (canFit(IAB_LEADERBOARD_WIDTH)) {
			bannerWidth = IAB_LEADERBOARD_WIDTH;
			bannerHeight = IAB_LEADERBOARD_HEIGHT;
		}
		else if (canFit(MED_BANNER_WIDTH)) {
			bannerWidth = MED_BANNER_WIDTH;
			bannerHeight = MED_BANNER_HEIGHT;
		}
		
		adView.setWidth(bannerWidth);
		adView.setHeight(bannerHeight);
		adView.setMMRequest(new MMRequest());
		adView.setId(MMSDK.getDefaultAdId() + 2);
		adView.setListener(new AdListener());
		adView.getAd();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the ad refresher is resumed here; progress polling restarts when updateProgressBar
		// is next called, which onPrepared and onStopTrackingTouch do.
		if (handler != null)
			handler.onResume();

	}

	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (handler != null)
				handler.onPause();
			
			 // Stopping the polling here keeps mUpdateTimeTask from reading the player while the
			 // screen is in the background.
			 mHandler.removeCallbacks(mUpdateTimeTask);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases the player unless the home button already did and set it to null; errors are logged
	 * so the superclass call still runs.
	 */
	@Override
	protected void onDestroy() {
		try {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Binds the shared track list to rows and handles row taps. It holds the same list object as
	 * ArtistListActivity.trackInfos, so filtering in onCreate and flag changes anywhere appear on
	 * the next refresh.
	 */
	public class EfficientAdapterFolder extends BaseAdapter implements
			AdapterView.OnItemClickListener {
		ArrayList<TrackInfo> trackInfos;
		LayoutInflater inflater;
		Context mContext;

		public EfficientAdapterFolder(Context contex,
				ArrayList<TrackInfo> trackInfos) {
			
			// Also publishes the list on GlobalData, so other screens can read the same rows.
			globalData.trackInfos = trackInfos;
			this.mContext = contex;
			this.trackInfos = trackInfos;
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return trackInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return trackInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, which change whenever the search filter reorders the
			// list.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View mView = null;
			try {

				// A new row is inflated on every call and convertView is ignored, so every
				// listener below is bound anew for the current position.
				mView = inflater.inflate(R.layout.track_layout_new, null);
				TextView textViewTop = (TextView) mView
						.findViewById(R.id.track_name);

				TextView txtDownloadCount = (TextView) mView
						.findViewById(R.id.txtDownloadCount);
				TextView txtPlayCount = (TextView) mView
						.findViewById(R.id.txtPlayCount);
				TextView txtMusicCount = (TextView) mView
						.findViewById(R.id.txtMusicCount);

				ImageView startStop = (ImageView) mView
						.findViewById(R.id.start_stop_button);
				ImageView trackImage = (ImageView) mView
						.findViewById(R.id.trackImage);
				ImageView shareIcon = (ImageView) mView
						.findViewById(R.id.shareIcon);
				ImageView downloadIcon = (ImageView) mView
						.findViewById(R.id.downLoadIcon);
				ImageView music = (ImageView) mView.findViewById(R.id.music);
				TextView txtCount = (TextView) mView.findViewById(R.id.txtCount);

				if (isMusicButton.equals("YES")) {
					music.setVisibility(View.VISIBLE);
					txtMusicCount.setVisibility(View.VISIBLE);
				} else {
					music.setVisibility(View.GONE);
					txtMusicCount.setVisibility(View.GONE);

				}

				// Backslashes are removed from the stored image path, so "img\/a.jpg" becomes
				// "img/a.jpg"; an empty path loads the default profile image instead.
				if (!trackInfos.get(position).getTrackImage().equals("")) {
					aq.id(trackImage).image(
							"http://www.beats-host.example/android/"
									+ trackInfos.get(position).getTrackImage()
											.replace("\\", ""));
				} else {
					aq.id(trackImage).image(
							"http://www.beats-host.example/beats/img/profile.png");
				}


				
				textViewTop.setText(trackInfos.get(position).getTrackName());
				final TrackInfo trackInfo = (TrackInfo) getItem(position);

				// The "Share" label shows the likes count, which updateLikes raises when the share
				// icon is tapped.
				txtCount.setText("Share:"
						+ trackInfos.get(position).getTrackLikes());
				txtDownloadCount.setText("Download:"
						+ trackInfos.get(position).getTrackDownload());
				txtMusicCount.setText("Music:"
						+ trackInfos.get(position).getTrackMusicCount());
				txtPlayCount.setText("Play:"
						+ trackInfos.get(position).getTrackPlayCount());

				// The stop icon marks the row whose playing flag is set; every other row shows the
				// start icon.
				if (trackInfo.isPlaying()) {
					startStop.setBackgroundResource(R.drawable.player_stop);
				} else {
					startStop.setBackgroundResource(R.drawable.player_start);
				}
				shareIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// clickPosition is set before updateLikes because its thread reads the row
						// from that field.
						clickPosition = position;
						updateLikes();
						trackRingtoneName = trackInfos.get(position)
								.getTrackName().trim();
						srcUrl = trackInfos.get(position).getTrackUrl();
						// Spaces in the artist name become underscores in the share link, so "A B"
						// is sent as "A_B".
						String shareName = artistName.replace(" ", "_");
						final String shareUrl = "http://www.beats-host.example/android/myshare/share.php?url="
								+ srcUrl + "&name=" + shareName;
						String shareBody = "Check out this track  "
								+ shareUrl;
						Intent sharingIntent = new Intent();
						sharingIntent.setAction(Intent.ACTION_SEND);
						sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
						sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
								"Moplays Track");
						sharingIntent.setType("text/plain");
						startActivity(Intent.createChooser(sharingIntent,
								"Share via"));

					}
				});
				downloadIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Every tap on the download icon raises the stored rating count, whether
						// or not a download follows.
						preferences.setCustomRatingCount(preferences
								.getCustomRatingCount() + 1);
						// Once the agreement checkbox in showcustomDownloadPopup has stored "ok",
						// later taps download directly; until then each tap shows that popup.
						if (preferences.getCustomDownPopup().equals("ok")) {
							srcUrl = trackInfos.get(position).getTrackUrl();
							clickPosition = position;
							updateDownload();
							trackRingtoneName = trackInfos.get(position)
									.getTrackName().trim();
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								// downloading is only set by InitTask2; downloadFile itself
								// refuses to enqueue while DownloadManager reports another
								// download in progress.
								if (!downloading)
									downloadFile(trackRingtoneName,srcUrl);

								else
									Toast.makeText(TrackListActivity.this,
											"Download is already in progress",
											Toast.LENGTH_SHORT).show();

							} else {
								showDialog(2);
							}
						} else {
							showcustomDownloadPopup(trackInfos.get(position)
									.getTrackUrl(), position, trackInfos
									.get(position).getTrackName().trim());
						}
					}
				});
				music.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clickPosition = position;
							updateMusicCount();
						// A stored link of "0" or "" means no link; otherwise backslashes are
						// removed before the link is opened with ACTION_VIEW.
						if(trackInfos.get(clickPosition).getTrackMusicLink().equals("0")||trackInfos.get(clickPosition).getTrackMusicLink().equals("")){
							Toast.makeText(TrackListActivity.this, "No link is added", Toast.LENGTH_LONG).show();
						}
						else{
						Uri uriUrl = Uri.parse(trackInfos.get(clickPosition)
								.getTrackMusicLink().replace("\\", ""));
						Intent goToMarket = new Intent(Intent.ACTION_VIEW,
								uriUrl);
						startActivity(goToMarket);}
					}
				});
				// The track image opens the track's comments screen.
				trackImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TrackListActivity.this, FbCommentsActivity.class);
						intent.putExtra("pos", String.valueOf(position));
						intent.putExtra("artistName", artistName);
						startActivity(intent);
					}
				});
				// Repeats onItemClick's play and stop logic for the button inside the row, so both
				// must be changed together.
				startStop.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						clickPosition = position;
						if (currentTrackIndex == position) {
							if (trackInfos.get(position).isPlaying()) {

								if (mediaPlayer != null) {
									if (mediaPlayer.isPlaying()) {
										mediaPlayer.stop();
									}
								}

								trackInfos.get(position).setPlaying(false);
								for (int i = 0; i < trackInfosBackup.size(); i++) {
									if (trackInfosBackup
											.get(i)
											.getTrackName()
											.equals(trackInfos.get(position)
													.getTrackName())) {
										trackInfosBackup.get(i).setPlaying(
												false);
										break;
									}

								}
								if (trackInfos != null && trackInfos.size() > 0) {
									efficientAdapterFolder
											.notifyDataSetChanged();
									efficientAdapterFolder
											.notifyDataSetInvalidated();
								}

							} else {
								trackRingtoneName = trackInfos.get(position)
										.getTrackName().trim();
								srcUrl = trackInfos.get(position).getTrackUrl();
								Log.i("source url of track", "" + srcUrl);

								new InitTask().execute();

							}

						} else {
							if (currentTrackIndex != -1) {
								if (trackInfos.get(currentTrackIndex)
										.isPlaying()) {
									if (mediaPlayer != null) {
										if (mediaPlayer.isPlaying()) {
											// The previous track is stopped and its flag cleared
											// before currentTrackIndex moves to the new row.
											mediaPlayer.stop();
										}
									}
									trackInfos.get(currentTrackIndex).setPlaying(
											false);
									for (int i = 0; i < trackInfosBackup.size(); i++) {
										if (trackInfosBackup
												.get(i)
												.getTrackName()
												.equals(trackInfos
														.get(currentTrackIndex)
														.getTrackName())) {
											trackInfosBackup.get(i)
													.setPlaying(false);
											break;
										}

									}
								}
							}
							currentTrackIndex = position;
							trackRingtoneName = trackInfos.get(position)
									.getTrackName().trim();
							String RING_TONE_NAME = trackRingtoneName + ".mp3";
							boolean isExist = new File(MyUtility.sdCardPath
									+"/fenveMex/"+ RING_TONE_NAME)
									.exists();
							if (isExist) {
								FileInputStream fileStream = null;
								if (Environment.getExternalStorageState()
										.equals(Environment.MEDIA_MOUNTED)) {
									String localPath = MyUtility.sdCardPath
											+"/fenveMex/" + RING_TONE_NAME;
									try {
										fileStream = new FileInputStream(localPath);
									} catch (FileNotFoundException e1) {
										e1.printStackTrace();
									}

									// Because the previous track was stopped above, the player is
									// normally idle here and the local file is played; if it is
									// still playing, this click only stops it.
									if (mediaPlayer != null) {
										if (mediaPlayer.isPlaying()) {
											mediaPlayer.stop();
										} else if (fileStream != null) {

											mediaPlayer
													.setAudioStreamType(AudioManager.STREAM_MUSIC);
											try {

												// reset returns the player to its idle state so a
												// new data source may be set after earlier use;
												// prepare is synchronous for a local file, so no
												// buffering dialog is shown.
												mediaPlayer.reset();
												mediaPlayer
														.setDataSource(fileStream
																.getFD());
												mediaPlayer.prepare();
												mediaPlayer.start();
												// Replaces any completion listener InitTask set; on
												// completion it clears the flag of the row at
												// currentTrackIndex in both lists and redraws.
												mediaPlayer
														.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
															@Override
															public void onCompletion(
																	MediaPlayer mp) {
																trackInfos.get(
																		currentTrackIndex)
																		.setPlaying(
																				false);
																for (int i = 0; i < trackInfosBackup
																		.size(); i++) {
																	if (trackInfosBackup
																			.get(i)
																			.getTrackName()
																			.equals(trackInfos
																					.get(currentTrackIndex)
																					.getTrackName())) {
																		trackInfosBackup
																				.get(i)
																				.setPlaying(
																						false);
																		break;
																	}

																}
																if (trackInfos != null
																		&& trackInfos
																				.size() > 0) {
																	efficientAdapterFolder
																			.notifyDataSetChanged();
																	efficientAdapterFolder
																			.notifyDataSetInvalidated();
																}

															}
														});
												trackInfos.get(position).setPlaying(
														true);
												for (int i = 0; i < trackInfosBackup
														.size(); i++) {
													if (trackInfosBackup
															.get(i)
															.getTrackName()
															.equals(trackInfos
																	.get(position)
																	.getTrackName())) {
														trackInfosBackup.get(
																i).setPlaying(
																true);
														break;
													}

												}
											} catch (IllegalArgumentException e) {
												e.printStackTrace();
											} catch (IllegalStateException e) {
												e.printStackTrace();
											} catch (IOException e) {
												e.printStackTrace();
											}

										}
									}
									// The stream can be closed once setDataSource has returned,
									// because MediaPlayer keeps its own duplicate of the
									// descriptor.
									if (fileStream != null) {
										try {
											fileStream.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								} else {
									Toast.makeText(TrackListActivity.this,
											"SDcard is unmounted",
											Toast.LENGTH_SHORT).show();
								}
								if (trackInfos != null && trackInfos.size() > 0) {
									efficientAdapterFolder
											.notifyDataSetChanged();
									efficientAdapterFolder
											.notifyDataSetInvalidated();
								}
							} else {
								// Without a local copy the track is streamed; srcUrl is set before
								// InitTask because the task reads it from the field.
								srcUrl = trackInfos.get(position).getTrackUrl();
								Log.i("source url of track", "" + srcUrl);
								new InitTask().execute();
							}
						}

					}
				});

			} catch (Exception ex) {
				ex.printStackTrace();
				// Any exception while building a row closes the whole screen.
				TrackListActivity.this.finish();
			}
			return mView;
		}

		/**
		 * Row tap. Tapping the same row toggles between stopping and a fresh stream. Tapping
		 * another row first stops the track marked as playing. It then plays a local copy under
		 * MyUtility.sdCardPath/fenveMex if one exists, or streams from the server.
		 * The play button in each row repeats this logic, so changes belong in both places.
		 */
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			clickPosition = position;
			// Tapping the row that is already current toggles: a playing row stops, a stopped one
			// is streamed again even if a local copy exists.
			if (currentTrackIndex == position) {
				if (trackInfos.get(position).isPlaying()) {
					if (mediaPlayer != null) {
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
						}
					}

					// Only the flag is cleared here; the player stays prepared but stopped, and
					// InitTask resets it before the next stream.
					trackInfos.get(position).setPlaying(false);
					for (int i = 0; i < trackInfosBackup.size(); i++) {
						if (trackInfosBackup
								.get(i)
								.getTrackName()
								.equals(trackInfos.get(position)
										.getTrackName())) {
							trackInfosBackup.get(i).setPlaying(false);
							break;
						}

					}
					if (trackInfos != null && trackInfos.size() > 0) {
						efficientAdapterFolder.notifyDataSetChanged();
						efficientAdapterFolder.notifyDataSetInvalidated();
					}

				} else {
					trackRingtoneName = trackInfos.get(position).getTrackName()
							.trim();
					srcUrl = trackInfos.get(position).getTrackUrl();
					Log.i("source url of track", "" + srcUrl);

					new InitTask().execute();

				}

			} else {
				// When another row was current and still flagged playing, its playback is stopped
				// and its flag cleared in both lists first.
				if (currentTrackIndex != -1) {
					if (trackInfos.get(currentTrackIndex).isPlaying()) {
						if (mediaPlayer != null) {
							if (mediaPlayer.isPlaying()) {
								mediaPlayer.stop();
							}
						}
						trackInfos.get(currentTrackIndex).setPlaying(false);
						for (int i = 0; i < trackInfosBackup.size(); i++) {
							if (trackInfosBackup
									.get(i)
									.getTrackName()
									.equals(trackInfos
											.get(currentTrackIndex)
											.getTrackName())) {
								trackInfosBackup.get(i).setPlaying(false);
								break;
							}

						}
					}
				}
				currentTrackIndex = position;
				trackRingtoneName = trackInfos.get(position).getTrackName()
						.trim();
				String RING_TONE_NAME = trackRingtoneName + ".mp3";
				boolean isExist = new File(MyUtility.sdCardPath +"/fenveMex/"
						+ RING_TONE_NAME).exists();
				// The local copy is looked up by the trimmed track name plus ".mp3", the same name
				// saveFile uses.
				if (isExist) {
					FileInputStream fileStream = null;
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						String localPath = MyUtility.sdCardPath + "/fenveMex/"
								+ RING_TONE_NAME;
						try {
							fileStream = new FileInputStream(localPath);
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						}

						if (mediaPlayer != null) {
							if (mediaPlayer.isPlaying()) {
								mediaPlayer.stop();
							} else if (fileStream != null) {

								mediaPlayer
										.setAudioStreamType(AudioManager.STREAM_MUSIC);
								try {

									mediaPlayer.reset();
									mediaPlayer.setDataSource(fileStream
											.getFD());
									mediaPlayer.prepare();
									mediaPlayer.start();
									mediaPlayer
											.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
												@Override
												public void onCompletion(
														MediaPlayer mp) {
													trackInfos.get(
															currentTrackIndex)
															.setPlaying(false);
													for (int i = 0; i < trackInfosBackup
															.size(); i++) {
														if (trackInfosBackup
																.get(i)
																.getTrackName()
																.equals(trackInfos
																		.get(currentTrackIndex)
																		.getTrackName())) {
															trackInfosBackup
																	.get(i)
																	.setPlaying(
																			false);
															break;
														}

													}
													if (trackInfos != null
															&& trackInfos
																	.size() > 0) {
														efficientAdapterFolder
																.notifyDataSetChanged();
														efficientAdapterFolder
																.notifyDataSetInvalidated();
													}

												}
											});
									trackInfos.get(position).setPlaying(true);
									for (int i = 0; i < trackInfosBackup.size(); i++) {
										if (trackInfosBackup
												.get(i)
												.getTrackName()
												.equals(trackInfos
														.get(position)
														.getTrackName())) {
											trackInfosBackup.get(i).setPlaying(
													true);
											break;
										}

									}
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (IllegalStateException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}

							}
						}
						if (fileStream != null) {
							try {
								fileStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} else {
						Toast.makeText(TrackListActivity.this,
								"SDcard is unmounted", Toast.LENGTH_SHORT)
								.show();
					}
					// Redraws in both the mounted and unmounted cases so the start and stop icons
					// match the flags.
					if (trackInfos != null && trackInfos.size() > 0) {
						efficientAdapterFolder.notifyDataSetChanged();
						efficientAdapterFolder.notifyDataSetInvalidated();
					}
				} else {
					srcUrl = trackInfos.get(position).getTrackUrl();
					Log.i("source url of track", "" + srcUrl);
					new InitTask().execute();
				}
			}
		}
	}

	/**
	 * Streams srcUrl. The task takes no arguments and reads srcUrl and currentTrackIndex from the
	 * activity, so both must be set before execute(). The buffering dialog from onPreExecute is
	 * closed by the onPrepared listener set in onCreate, or here when the run only stops playback
	 * or the stream fails.
	 */
	public class InitTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// When the player is busy this run only stops it and closes the buffering dialog; no
			// new stream is started.
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
				} else {
					// The play is counted on the server before the stream is prepared, so failed
					// streams are counted too.
					updatePlayCount();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					try {
						mediaPlayer.reset();
						mediaPlayer.setDataSource(srcUrl);
						try {
							// prepareAsync returns at once; playback starts later in the
							// onPrepared listener set in onCreate.
							mediaPlayer.prepareAsync();
						} catch (Exception ex) {
							ex.printStackTrace();
							if (progressDialog != null && progressDialog.isShowing())
								progressDialog.dismiss();
						}
						mediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										// With no error listener set, a stream that fails to
										// prepare also ends here, so the buffering dialog closes.
										if (progressDialog != null && progressDialog.isShowing())
											progressDialog.dismiss();
										ArtistListActivity.trackInfos.get(currentTrackIndex)
												.setPlaying(false);
										for (int i = 0; i < trackInfosBackup
												.size(); i++) {
											if (trackInfosBackup
													.get(i)
													.getTrackName()
													.equals(ArtistListActivity.trackInfos
															.get(currentTrackIndex)
															.getTrackName())) {
												trackInfosBackup.get(i)
														.setPlaying(false);
												break;
											}

										}
										if (ArtistListActivity.trackInfos != null && ArtistListActivity.trackInfos
												.size() > 0) {
											efficientAdapterFolder
													.notifyDataSetChanged();
											efficientAdapterFolder
													.notifyDataSetInvalidated();
										}

									}
								});
					} catch (Exception ex) {
						ex.printStackTrace();
						if (progressDialog != null && progressDialog.isShowing())
							progressDialog.dismiss();
					}

				}
			}
			// The result is not used, since onPostExecute does nothing.
			return "COMPLETE!";
		}

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(TrackListActivity.this,
					"Please wait...", "Buffering...");
			// Backing out of the buffering dialog cancels the task, which calls onCancelled
			// instead of onPostExecute.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					Log.e("TASKS", "IN PRE EXECUTE");
					InitTask.this.cancel(true);
				}
			});
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			Log.e("TASKS", "IN ON CANCELLED");

		}
	}

	/**
	 * Reacts to Facebook login and logout events. After a successful login it fetches the user id,
	 * posts the current track on a background thread, reports the outcome with showMessage and
	 * raises the share count on success; the processing dialog is dismissed in every case.
	 */
	private class SessionListener implements
			SessionEvents.AuthListener, SessionEvents.LogoutListener {
		public void onAuthSucceed() {

			SessionStore.save(Utility.mFacebook, TrackListActivity.this);
			Log.e("Facebook Login", "Success");
			progressDialog = ProgressDialog.show(TrackListActivity.this, "",
					"Processing...");
			new Thread(new Runnable() {
				public void run() {
					try {
						// Unlike the share icon, this link joins artist and track name with a
						// space and leaves spaces as they are.
						final String shareUrl = "http://www.beats-host.example/android/myshare/share.php?url="
								+ srcUrl + "&name=" + artistName + " "
								+ trackRingtoneName;
						String response = Utility.mFacebook.request("me");

						Log.e("Facebook UserInfo", response + "");

						JSONObject jObj = com.fenvemex.beatsf.facebook.Util.parseJson(response);
						FACEBOOK_UID = jObj.getString("id");

						final String responseMsg = postFacebookWall(
								SHARE_MESSAGE, shareUrl);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								if (progressDialog != null
										&& progressDialog.isShowing())
									progressDialog.dismiss();
							}
						});

						// postFacebookWall returns "success" only when the response held no error,
						// so any other text is shown as the error message.
						if (responseMsg.toLowerCase().contains("success")) {
							showMessage("",
									"Message shared successfully via Facebook");
							updateLikes();
						} else {
							showMessage("Facebook Error", responseMsg);
						}

					} catch (FacebookError e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {

						// Dismisses the dialog again on every path, including the caught
						// exceptions above, which show no message.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								if (progressDialog != null
										&& progressDialog.isShowing())
									progressDialog.dismiss();
							}
						});
					}
				}
			}).start();
		}

		public void onAuthFail(String error) {
			Toast.makeText(TrackListActivity.this,
					"Facebook Authentication Fail", Toast.LENGTH_SHORT).show();

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
				}
			});
		}

		public void onLogoutBegin() {
			Log.e("Facebook Logout", "Logout Begin");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
				}
			});
		}

		public void onLogoutFinish() {
			SessionStore.clear(TrackListActivity.this);
			Log.e("Facebook Logout", "Logout Done");

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
				}
			});
		}
	}

	/**
	 * Forwards the outcome of the Facebook login dialog to SessionEvents; a cancel is reported as
	 * a login error with the text "Action Canceled".
	 */
	private final class LoginDialogListener implements Facebook.DialogListener {
		
		public void onComplete(Bundle values) {
			SessionEvents.onLoginSuccess();
		}

		public void onFacebookError(FacebookError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onError(DialogError error) {
			SessionEvents.onLoginError(error.getMessage());
		}

		public void onCancel() {
			SessionEvents.onLoginError("Action Canceled");
		}
	}

	/**
	 * Offers two download routes for the row at clickPosition: in-app through InitTask2, or a
	 * server download page opened in the browser.
	 */
	private void showChooseDownloadOption() {
		final Dialog dialog = new Dialog(TrackListActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.select_download_option);

		ImageView closeImage = (ImageView) dialog
				.findViewById(R.id.cross_image);
		TextView downloadFromAppView = (TextView) dialog
				.findViewById(R.id.download_from_app);
		TextView downloadFromWebView = (TextView) dialog
				.findViewById(R.id.download_from_web);

		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		downloadFromAppView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// Unlike the download icon, this route uses InitTask2 and sets downloading for
					// its whole run.
					if (!downloading)
						new InitTask2(TrackListActivity.this).execute(0);

					else
						Toast.makeText(TrackListActivity.this,
								"Download is already in progress",
								Toast.LENGTH_SHORT).show();

				} else {
					showDialog(2);
				}
				dialog.dismiss();
			}
		});

		downloadFromWebView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The track URL's server prefix up to "/android/" is stripped, so only the
				// relative file path is passed as the file parameter.
				Uri webpage = Uri
						.parse("http://beats-host.example/android/myshare/music_file_down.php?file="
								+ ArtistListActivity.trackInfos.get(clickPosition)
										.getTrackUrl()
										.replace("http://beats-host.example/android/", ""));
				Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Set by downloadFile; InitTask2 keeps its own helper in a field of the same name.
	 */
	private NotificationHelper mNotificationHelper;

	/**
	 * Downloads srcUrl into temp/preview.mp3 under MyUtility.sdCardPath, or into the app's
	 * private preview.mp3 when external storage is not mounted. It shows a progress notification,
	 * and onPostExecute then calls saveFile().
	 */
	public class InitTask2 extends AsyncTask<Integer, Integer, Integer> {

		private NotificationHelper mNotificationHelper;

		public InitTask2(Context ctx) {
			mNotificationHelper = new NotificationHelper(ctx);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				FileOutputStream fileOutput = null;
				try {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						Log.d("SD", Environment.getExternalStorageDirectory()
								.getAbsolutePath());
						// mkdir creates a single level, so the temp folder is only created when
						// its parent already exists.
						File sdCard = new File(MyUtility.sdCardPath
								+ "/temp/");
						File f;
						if (!sdCard.exists()) {
							sdCard.mkdir();
							f = new File(sdCard, "preview.mp3");
							if (!f.exists()) {
								f.createNewFile();
							}
						} else {
							f = new File(sdCard, "preview.mp3");
							if (!f.exists()) {
								f.createNewFile();
							}
						}
						fileOutput = new FileOutputStream(f);
					} else {
						// Without mounted storage the file goes to the app's private files as
						// preview.mp3.
						fileOutput = TrackListActivity.this.openFileOutput(
								"preview.mp3", Context.MODE_WORLD_READABLE
										| Context.MODE_WORLD_WRITEABLE);
					}
					// URI.create throws IllegalArgumentException on a malformed srcUrl, which the
					// outer catch logs before null is returned.
					HttpGet httpRequest = new HttpGet(URI.create(srcUrl));

					httpclient = new DefaultHttpClient();
					HttpResponse response = httpclient
							.execute(httpRequest);

					HttpEntity entity = response.getEntity();

					InputStream is = response.getEntity().getContent();
					long lenghtOfFile = entity.getContentLength();
					long total = 0;
					int current;
					byte[] buffer = new byte[1024];

					// copy the response into the file and report the progress in percent
					while ((current = is.read(buffer)) > 0) {

						fileOutput.write(buffer, 0, current);

						total += current;
						// The product is taken in long before dividing, so 262144 bytes of 1048576
						// gives 262144 * 100 / 1048576 = 25 percent. A content length of 0 makes
						// the long division throw ArithmeticException, which the outer catch logs.
						int progress = (int) (total * 100 / lenghtOfFile);

						publishProgress(progress);
						TrackListActivity.downloading = true;
						Log.d("UPDATE_PROGRESS", "Dload: " + total
								+ " TotalSize: " + lenghtOfFile);

					}

					fileOutput.close();

					// null is returned on success and on every failure, so onPostExecute always
					// runs saveFile and clears downloading.
					return null;

				} catch (MalformedURLException e) {
					Log.d("MalformedURLException", "MalformedURLException");
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPreExecute() {
			TrackListActivity.downloading = true;
			mNotificationHelper.createNotification(trackRingtoneName);
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			mNotificationHelper.progressUpdate(values[0]);

		}

		@Override
		protected void onPostExecute(Integer result) {
			// Copies the downloaded preview into fenveMex under trackRingtoneName before the
			// notification is marked complete.
			saveFile();

			mNotificationHelper.completed();
			TrackListActivity.downloading = false;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			Log.e("TASKS", "IN ON CANCELLED");
			// Shutting down the connection manager closes the open connection, so a read blocked
			// in doInBackground ends instead of running on.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Queues srcUrl with the system DownloadManager into fenveMex/<trackName>.mp3 on external
	 * storage. The trackName parameter names the file and the request, while the preferences
	 * record trackRingtoneName. Exceptions anywhere are logged and swallowed.
	 */
	public void downloadFile(String trackName,String srcUrl) {
		   try {
			   
			   // The result is not checked here; on API 23 and above without the grant this call
			   // already asks the user for it.
			   haveStoragePermission();

			   mNotificationHelper = new NotificationHelper(this);
			   
		        File sdCard = new File(
						Environment
						.getExternalStorageDirectory()
								+ "/fenveMex/");

		           if (!sdCard.exists()) {
		        	   sdCard.mkdirs();
		           }
		          
		           final String fullLocalePath = Environment.getExternalStorageDirectory()
		        		   +"/fenveMex/"+ trackName+".mp3";
		           File destinationFile = new File(fullLocalePath);

		           // Same guard as in saveFile: a track name that resolves outside fenveMex
		           // ends the call without downloading.
		           if (!isInsideFolder(sdCard, destinationFile)) {
		               return;
		           }

		           // An existing file with the same name is deleted first so the download does not
		           // collide with it.
		           if (destinationFile.exists()) {
		               destinationFile.delete();
		           }

		           try {

		               DownloadManager mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		               DownloadManager.Query query = new DownloadManager.Query();
		               // The status constants are bit flags, so OR-ing them matches downloads that
		               // are paused, pending or running.
		               query.setFilterByStatus(DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING);
		               Cursor c = mDownloadManager.query(query);
		               int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
		               // any pending, running or paused download blocks a new one
		               boolean isDownloading = false;
		               c.moveToFirst();
		               // Any row at all sets isDownloading, so one paused download left in the
		               // queue blocks every new one.
		               while (!c.isAfterLast()) {
		                   c.getString(columnIndex);
		                   c.moveToNext();
		                   isDownloading = true;
		               }
		               c.close();

		               if (isDownloading == false) {

		                   Uri source = Uri.parse(srcUrl);

		                   destinationFile = new File(fullLocalePath);
		                   Uri destinationUri = Uri.fromFile(destinationFile);

		                   DownloadManager.Request request = new DownloadManager.Request(source);
		                   request.setTitle(trackName);
		                   request.setDescription("Please wait");
		                   request.setDestinationUri(destinationUri);
		                   request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		                   request.allowScanningByMediaScanner();

		                   try {
		                   	// The permission is checked again before enqueuing; without it the
		                   	// user is told to enable it in the app settings.
		                   	if(haveStoragePermission())
		                   	{
		                   	
		                       id = mDownloadManager.enqueue(request);
		                       SharedPreferences.Editor editor = preferenceManager.edit();
		                       // The download id is stored under strPref_Download_ID and the track
		                       // name under the id itself, so id 57 stores its name under the key
		                       // "57".
		                       editor.putLong(strPref_Download_ID, id);
		                       editor.putString(id + "", trackRingtoneName);
		                       editor.commit();
		                       Toast.makeText(getApplicationContext(), "Downloading Start", Toast.LENGTH_SHORT).show();
		                   	}
		                   	else
		                   	{
		                   	Toast.makeText(this, "Go to settings ->Apps -> MyPlays -> and enable permissions", Toast.LENGTH_LONG).show();
		                   	}

		                   } catch (Exception e) {

		                	  e.printStackTrace();

		                   }
		               } else {
		                   Toast.makeText(getApplicationContext(), "Please try again later download already in queue", Toast.LENGTH_SHORT).show();
		               }

		           } catch (Exception e) {

		               e.printStackTrace();

		           }

		   } catch (Exception e) {
		       e.printStackTrace();
		   }

		}

	/**
	 * Calls saveFile on every broadcast it gets. On ACTION_DOWNLOAD_COMPLETE it looks up the
	 * stored download id and, when that download succeeded, loads the file into the player shared
	 * with Notepad_New_Note and opens that screen.
	 */
	private BroadcastReceiver onDownlaodReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			saveFile();
			String action = intent.getAction();
			Toast.makeText(context, "brodcast calling", Toast.LENGTH_LONG)
					.show();
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(preferenceManager.getLong(
						strPref_Download_ID, 0));
				Cursor c = downloadManager.query(query);
				// An empty cursor, for instance when the stored id is unknown, skips the rest
				// without a message.
				if (c.moveToFirst()) {
					int columnIndex = c
							.getColumnIndex(DownloadManager.COLUMN_STATUS);
					if (DownloadManager.STATUS_SUCCESSFUL == c
							.getInt(columnIndex)) {

						long id = preferenceManager.getLong(
								strPref_Download_ID, 0);
						String trackName = preferenceManager
								.getString(id + "", "");
						Uri uri = downloadManager.getUriForDownloadedFile(id);
						// Turning the URI into a File and back can leave "file:" inside the path;
						// the two replace calls remove it, so "/file:/storage/a.mp3" becomes
						// "/storage/a.mp3".
						String path = new File(uri.toString())
								.getAbsoluteFile().toString();
						if (path.contains("/file:")) {
							path = path.replace("/file:", "");
						}
						if (path.contains("file:")) {
							path = path.replace("file:", "");
						}
						Intent i = new Intent(TrackListActivity.this,
								Notepad_New_Note.class);
						// NEW_TASK is added because the activity is started from the receiver's
						// context rather than from this activity.
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("notified", "yes");
						// The player is a static field shared with Notepad_New_Note, and it is
						// created here when that screen has none, or anew when a playing one is
						// released.
						if (Notepad_New_Note.mediaPlayer == null) {
							Notepad_New_Note.mediaPlayer = new MediaPlayer();
						}
						try {
							if (Notepad_New_Note.mediaPlayer.isPlaying()) {
								Notepad_New_Note.mediaPlayer.reset();
								Notepad_New_Note.mediaPlayer.release();
								Notepad_New_Note.mediaPlayer = new MediaPlayer();
							}
							// The data source is set before the screen starts, so Notepad_New_Note
							// receives a player that only needs preparing.
							Notepad_New_Note.mediaPlayer.setDataSource(path);
							context.startActivity(i);
						} catch (Exception e) {
							Log.e("Error", "Exception", e);
						}
						Toast.makeText(getApplicationContext(),
								"Download Complete", Toast.LENGTH_SHORT).show();

					}
				}

			}
		}

	};

	/**
	 * The key downloadFile stores the download id under, and the receiver reads it back by.
	 */
	final String strPref_Download_ID = "PREF_DOWNLOAD_ID";

	/**
	 * Reports a page view for artistId and reads the "status" array of the reply; each entry's
	 * views and total_track_plays are shown and cached in GlobalData, so with several entries the
	 * last one wins. onCreate prefers these cached values on later visits.
	 */
	private void updatePageViews() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String response = MyUtility.httpRequestedData(
							"http://www.beats-host.example/android/api/updatepageview/"
									+ artistId,
							TrackListActivity.this);
					final JSONObject jObj = new JSONObject(response);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONArray arr = jObj.getJSONArray("status");

								for (int i = 0; i < arr.length(); i++) {

									JSONObject obj = arr.getJSONObject(i);

									String pageviews = obj.getString("views");
									String total_track_plays = obj
											.getString("total_track_plays");
									TotalPageViews.setText("Page Views : "+pageviews);
									totalPlay.setText("Total Plays : "+total_track_plays);
									globalData.totalPlayTrack =total_track_plays;
									globalData.totalPageViews = pageviews;
								}
								
							} catch (JSONException er) {
								er.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("Exception", e.getMessage());
				}
			}
		}).start();

	}

	/**
	 * From API 23 on, the runtime grant is checked; if missing, it is requested with request code
	 * 1 and false is returned at once without waiting for the answer, so the caller must try again
	 * after the user grants it. Below API 23 the permission is granted at install, so it returns
	 * true.
	 */
	public boolean haveStoragePermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				Log.e("Permission error","You have permission");
				return true;
			} else {
				Log.e("Permission error","You have asked for permission");
				ActivityCompat.requestPermissions(this, new String[]
						{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				return false;
			}
		}
		else {
			Log.e("Permission error","You already have the permission");
			return true;
		}

	}



	public void updateProgressBar() {
		// The first tick comes after 100 ms; mUpdateTimeTask then reposts itself every 100 ms
		// until removeCallbacks stops it.
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromTouch) {

	}

	/**
	 * Reads the player's duration and position on the UI thread every 100 ms and moves the bar;
	 * onPause, the home button and the start of a drag remove it.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			long totalDuration = mediaPlayer.getDuration();
			int progress = Util.getProgressPercentage(
					mediaPlayer.getCurrentPosition(), totalDuration);
			songProgressBar.setProgress(progress);
			mHandler.postDelayed(this, 100);
		}
	};

	public void onStartTrackingTouch(SeekBar seekBar) {
		// Polling stops during a drag so the thumb is not moved back while the user holds it.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
		// The bar's position is turned back into milliseconds with Util.progressToTimer, the
		// player seeks there, and polling resumes.
		int totalDuration = mediaPlayer.getDuration();
		int currentPosition = Util.progressToTimer(seekBar.getProgress(),
				totalDuration);

		mediaPlayer.seekTo(currentPosition);
		updateProgressBar();
	}

	/**
	 * Asks the user to accept the download terms. The checkbox stores "ok" or "Notok" in
	 * preferences, and once "ok" the download icon skips this popup; pressing agree downloads even
	 * when the box is unchecked.
	 */
	public void showcustomDownloadPopup(final String srcUrl2, final int pos,
			final String trackRingtoneName2) {
		final Dialog dialog = new Dialog(TrackListActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.custom_download_popup);

		TextView agree = (TextView) dialog.findViewById(R.id.agree);
		CheckBox checkBox = (CheckBox) dialog
				.findViewById(R.id.checkagree);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked)
					preferences.setCustomDownPopup("ok");
				else
					preferences.setCustomDownPopup("Notok");
			}
		});

		agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				// The arguments are copied into the fields because updateDownload reads
				// clickPosition, and the download uses srcUrl and trackRingtoneName from them.
				srcUrl = srcUrl2;
				clickPosition = pos;
				updateDownload();
				trackRingtoneName = trackRingtoneName2;
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					if (!downloading)
						downloadFile(trackRingtoneName,srcUrl);
					else
						Toast.makeText(TrackListActivity.this,
								"Download is already in progress",
								Toast.LENGTH_SHORT).show();

				} else {
					showDialog(2);
				}
			}
		});
		dialog.show();
	}
	
	
	
}
