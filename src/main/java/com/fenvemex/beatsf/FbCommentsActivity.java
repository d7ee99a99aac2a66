/*
 * Shows one track, picked by a "pos" index string from the launching intent, with its share,
 * download, music-link and play counters, and embeds a Facebook comments plugin for that track in
 * a WebView. Each counter action calls a server endpoint on a background thread; a reply with
 * status 1 increments the matching field in ArtistListActivity.trackInfos on the UI thread and
 * refreshes its label. Sharing sends a long share link to the Google URL shortener in
 * newShortAsync and offers the returned id through a share chooser. Downloading hands the track
 * URL to the system DownloadManager and records the download id in default SharedPreferences.
 * Playing uses the single MediaPlayer on a local copy under the fenveMex folder when one exists,
 * and otherwise streams the remote URL through InitTask. Popups opened by the comments page get a
 * second WebView stacked in the container, which is removed and the plugin reloaded once a
 * close-popup page finishes loading.
 */
package com.fenvemex.beatsf;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The screen depends on a populated track list at index pos. onCreate reads pos and artistName
 * from the intent before anything else uses them, and every click handler re-reads the track at
 * that index when it fires.
 */
public class FbCommentsActivity extends Activity {

    /**
     * Hosts the comments plugin page built in loadComments. Its clients route popups into
     * mWebviewPop and reload this view when a popup closes.
     */
    private WebView mWebViewComments;
    /**
     * Popup WebView created in UriChromeClient.onCreateWindow. This field is reassigned on every
     * popup and removed from mContainer after a close-popup page loads.
     */
    private WebView mWebviewPop;
    private FrameLayout mContainer;
    private ProgressBar progressBar;
    /**
     * Mirrors the last value passed to setLoading, which also shows or hides progressBar.
     */
    boolean isLoading;
    /**
     * Same shape as the links built in loadComments and the share click: the track URL goes in the
     * url parameter and the artist name, with spaces turned into underscores, goes in name.
     */
    private String postUrl = "http://www.beatshare.example/android/myshare/share.php?url=http://beatshare.example/android/mp3/Choppa_Gone_Wild.mp3&name=Sample_Artist";

    /* Facebook comments */
    private static final int NUMBER_OF_COMMENTS = 5;

    /**
     * Ad sizes in dp. canFit compares each width with the screen, and displayAds takes the first
     * pair, widest first, that fits.
     */
    private static final int MED_BANNER_WIDTH = 480;
    private static final int MED_BANNER_HEIGHT = 60;
    private static final int BANNER_AD_WIDTH = 320;
    private static final int BANNER_AD_HEIGHT = 50;
    private static final int IAB_LEADERBOARD_WIDTH = 728;
    private static final int IAB_LEADERBOARD_HEIGHT = 90;
    final String MM_BANNER_APID = "YOUR_MM_APID";
    private String adId = "YOUR_AD_ID";
    RestartServiceReceiver RestartServiceReceiver;
    /* SharedPreference */
    SharedPreferences preferenceManager;
    /**
     * Singleton whose trackInfos list supplies the name and counter values shown in onCreate.
     */
    GlobalData globalData;
    /* UI Component for Track */
    TextView textView;
    TextView downCount;
    TextView playCount;
    TextView musicCount;
    TextView textLike;
    ImageView imageView, share, download, musics;
    /* Track Information */
    String artistName;
    /**
     * Track index kept as a string and parsed with Integer.parseInt at every use, so a missing or
     * non-numeric extra throws NumberFormatException wherever it is read.
     */
    private String pos;
    /**
     * Set by the share click just before newShortAsync starts, because doInBackground reads it to
     * build the request body.
     */
    String longUrl;
    /* Track attributed */
    private String srcUrl;
    /* Progress Dialog for Downloading  */
    private ProgressDialog progressDialog;
    /* Data store */
    Preferences preferences;
    /* InterstitialAds */
    private InterstitialAd interstitial;
    AdRequest adRequest;

    /**
     * Assigned in displayAds around the banner view.
     */
    RefreshHandler handler;
    /* Download Module */
    final String strPref_Download_ID = "PREF_DOWNLOAD_ID";
    /**
     * Last id returned by DownloadManager.enqueue. It stays 0 until a download is enqueued.
     */
    long id = 0;
    /**
     * One player created in onCreate and reused through reset() for both local and streamed
     * playback. Once onBackPressed or onDestroy releases and nulls it, the play paths skip
     * playback because they check for null.
     */
    private MediaPlayer mediaPlayer;//For Preview

    /**
     * The download click refuses to start a new download only while this is true.
     */
    public boolean downloading = false;
    private String trackRingtoneName;
    /**
     * Holds a copy of ArtistListActivity.trackInfos taken in onCreate.
     */
    private ArrayList<TrackInfo> trackInfosBackup = new ArrayList<>();

    /**
     * JavaScript is switched on in loadComments, because the comments plugin needs its SDK script
     * to run.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_comment_plugin);
        /* Gloabal Data instance */
        globalData = GlobalData.getInstance();
        /* Preferences */
        preferences = new Preferences(this);

        // The progress bar stays visible until the first page finishes and
        // UriWebViewClient.onPageFinished calls setLoading(false).
        mWebViewComments = (WebView) findViewById(R.id.commentsView);
        mContainer = (FrameLayout) findViewById(R.id.webview_frame);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // Clearing first keeps a recreated activity from appending the list twice.
        trackInfosBackup.clear();
        trackInfosBackup.addAll(ArtistListActivity.trackInfos);

        // Created once here, so each click toggles this same instance rather than starting
        // overlapping players.
        mediaPlayer = new MediaPlayer();
        /* Shared Preference */
        preferenceManager = PreferenceManager.getDefaultSharedPreferences(this);

        /* Ads */
        interstitial = new InterstitialAd(this);           // for AdMob
        // The interstitial is built here but loaded only on a download click by a user who has not
        // purchased.
        interstitial.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");      // for AdMob
        // Create ad request.
        adRequest = new AdRequest.Builder().build();
        /* If Not In App Purchased Then banner will be seen */
        if (!preferences.getInAPPOK().equals("true")) {
            // The banner loads only when the stored in-app purchase flag is not the string "true".
            // Any exception from loading the ad is swallowed so the screen still opens.
            AdView mAdView = (AdView) findViewById(R.id.adViewd);     //AdMob
            // create the ad request and load adview.
            AdRequest adRequest = new AdRequest.Builder().build();   //AdMob
            try{
            mAdView.loadAd(adRequest);
            } catch (Exception e) {}
        }


        /* UI component for track */
        textView = (TextView) findViewById(R.id.track_name);
        downCount = (TextView) findViewById(R.id.txtDownloadCount);
        playCount = (TextView) findViewById(R.id.txtPlayCount);
        musicCount = (TextView) findViewById(R.id.txtMusicCount);
        textLike = (TextView) findViewById(R.id.txtCount);
        imageView = (ImageView) findViewById(R.id.start_stop_button);
        share = (ImageView) findViewById(R.id.shareIcon);
        download = (ImageView) findViewById(R.id.downLoadIcon);
        musics = (ImageView) findViewById(R.id.music);

        /* Getting postion and artist name */
        Intent intent = getIntent();
        // Both extras must be read before loadComments runs, because that method builds the plugin
        // URL from the track at pos and from artistName.
        pos = intent.getStringExtra("pos");
        artistName = intent.getStringExtra("artistName");
        // All labels come from globalData.trackInfos, while the update methods increment
        // ArtistListActivity.trackInfos at the same index and redisplay the value from that list.
        textView.setText(globalData.trackInfos.get(Integer.parseInt(pos)).getTrackName());
        textLike.setText("Share:" + globalData.trackInfos.get(Integer.parseInt(pos)).getTrackLikes());
        downCount.setText("Download:" + globalData.trackInfos.get(Integer.parseInt(pos)).getTrackDownload());
        musicCount.setText("Music:" + globalData.trackInfos.get(Integer.parseInt(pos)).getTrackMusicCount());
        playCount.setText("Play:" + globalData.trackInfos.get(Integer.parseInt(pos)).getTrackPlayCount());

        /* Load Facebook SDK First */
        setLoading(true);
        // setLoading(true) has just shown the spinner. The page load it waits for starts here.
        loadComments();


        /* Share Click */
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The like counter request goes out before shortening starts, so the count can
                // rise even if shortening or sharing fails.
                updateLikes();

                trackRingtoneName = globalData.trackInfos.get(Integer.parseInt(pos)).getTrackName().trim();
                srcUrl = globalData.trackInfos.get(Integer.parseInt(pos)).getTrackUrl();

                // Spaces become underscores for the name parameter, so "Big Band" is sent as
                // "Big_Band".
                String urlArtistName = artistName.replace(" ", "_");
                longUrl = "http://www.beatshare.example/android/myshare/share.php?url=" + srcUrl + "&name=" + urlArtistName;
                // Must run after longUrl is assigned, because the task reads that field on its
                // worker thread.
                newShortAsync nsa = new newShortAsync();
                nsa.execute();
            }
        });


        /* Music Click */
        musics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A music link of "0" or an empty string counts as missing. Only a real link bumps
                // the music counter and opens a browser.
                if (globalData.trackInfos.get(Integer.parseInt(pos)).getTrackMusicLink().equals("0") || globalData.trackInfos.get(Integer.parseInt(pos)).getTrackMusicLink().equals("")) {
                    Toast.makeText(FbCommentsActivity.this, "No link is added", Toast.LENGTH_LONG).show();
                } else {
                    updateMusicCount();
                    // Backslashes are stripped before parsing, so an escaped "\/" in the stored
                    // link becomes "/".
                    Uri uriUrl = Uri.parse(globalData.trackInfos.get(Integer.parseInt(pos)).getTrackMusicLink().replace("\\", ""));
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                    startActivity(launchBrowser);
                }


            }
        });

        /* Download Click */
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Purchasers skip the interstitial. For others, the listener shows the ad as soon
                // as it loads, and the download below proceeds at once without waiting for the ad.
                if (preferences.getInAPPOK().equals("true")) {
                    // Already purchased
                } else {
                    interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            interstitial.show();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdClosed() {

                        }
                    });      //AdMob
                    interstitial.loadAd(adRequest); //AdMob
                }

                // Re-read on each click, so the URL always matches the track at pos even after the
                // play or share handlers have changed srcUrl.
                srcUrl = globalData.trackInfos.get(Integer.parseInt(pos)).getTrackUrl();
                // The download counter is bumped before the storage and in-progress checks, so a
                // click that ends in a dialog or toast still counts.
                updateDownload();
                trackRingtoneName = globalData.trackInfos.get(Integer.parseInt(pos)).getTrackName().trim();

                // External storage must be mounted, because downloadFile writes into the fenveMex
                // folder there. Otherwise dialog id 2 is shown.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (!downloading) {
                        downloadFile(trackRingtoneName, srcUrl);
                    } else {
                        Toast.makeText(FbCommentsActivity.this, "Download is already in progress", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    showDialog(2);
                }
            }
        });

        /* Play Music Click */
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                trackRingtoneName = globalData.trackInfos.get(Integer.parseInt(pos)).getTrackName().trim();
                // The local copy is looked up by track name, so the track "Intro" maps to
                // sdCardPath + "/fenveMex/Intro.mp3". When that file exists it is played instead
                // of streaming.
                if (new File(MyUtility.sdCardPath + "/fenveMex/" + trackRingtoneName + ".mp3").exists()) {
                    FileInputStream in = null;
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String path = MyUtility.sdCardPath + "/fenveMex/" + trackRingtoneName + ".mp3";
                        try {
                            in = new FileInputStream(path);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Acts as a toggle: a playing player is stopped and the start icon
                        // restored. Otherwise playback starts from the open file, provided it was
                        // opened successfully.
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                imageView.setBackgroundResource(R.drawable.player_start);
                            } else if (in != null) {
                                imageView.setBackgroundResource(R.drawable.player_stop);

                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                try {
                                    // reset() returns the player to its idle state, which
                                    // setDataSource requires after earlier playback or stop().
                                    mediaPlayer.reset();
                                    // The player takes the file descriptor rather than a path. The
                                    // stream is closed below once prepare() has finished.
                                    mediaPlayer.setDataSource(in.getFD());
                                    mediaPlayer.prepare();
                                    mediaPlayer.start();
                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                        }
                                    });
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Closes the stream on every branch that opened it, whether playback
                        // started, stopped or failed.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(FbCommentsActivity.this, "SDcard is unmounted", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // No local copy exists, so the track is streamed from its remote URL instead.
                    srcUrl = globalData.trackInfos.get(Integer.parseInt(pos)).getTrackUrl();
                    Log.i("source url of track", "" + srcUrl);
                    // Streaming runs in InitTask because prepare() on a network source blocks
                    // while buffering.
                    new InitTask().execute();
                }

            }
        });
    }


    /**
     * Also called again from onPageFinished after a popup closes, which rebuilds the plugin page
     * so it reflects the popup's outcome, for example a completed login.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void loadComments() {
        mWebViewComments.setWebViewClient(new UriWebViewClient());
        mWebViewComments.setWebChromeClient(new UriChromeClient());
        // DOM storage, automatic window opening and multiple-window support let the plugin's
        // popups arrive through UriChromeClient.onCreateWindow instead of replacing the comments
        // page.
        mWebViewComments.getSettings().setJavaScriptEnabled(true);
        mWebViewComments.getSettings().setAppCacheEnabled(true);
        mWebViewComments.getSettings().setDomStorageEnabled(true);
        mWebViewComments.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebViewComments.getSettings().setSupportMultipleWindows(true);
        mWebViewComments.getSettings().setSupportZoom(false);
        mWebViewComments.getSettings().setBuiltInZoomControls(false);
        android.webkit.CookieManager.getInstance().setAcceptCookie(true);

        // Mixed content and third-party cookies can be set from Lollipop on. The plugin's frames
        // need them because the page loads over http and the plugin sets cookies from another
        // domain.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mWebViewComments.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(mWebViewComments, true);

        }
        // Uses the same link shape as the share button, so comments attach to the same URL that
        // gets shared.
        String dataUrl = "http://www.beatshare.example/android/myshare/share.php?url=" + globalData.trackInfos.get(Integer.parseInt(pos)).getTrackUrl() + "&name=" + artistName.replace(" ", "_");
        // htmlEncode keeps the data-href attribute well formed, for example turning "&name=" into
        // "&amp;name=". NUMBER_OF_COMMENTS sets how many posts the plugin shows, newest first.
        String frameVideo = "<!doctype html> <html lang=\"en\"> <head></head> <body> <div id=\"fb-root\"></div> <script>(function(d, s, id) { var js, fjs = d.getElementsByTagName(s)[0]; if (d.getElementById(id)) return; js = d.createElement(s); js.id = id; js.src = \"//connect.facebook.net/en_US/sdk.js#xfbml=1&version=v2.6\"; fjs.parentNode.insertBefore(js, fjs); }(document, 'script', 'facebook-jssdk'));</script> <div class=\"fb-comments\" data-href=\"" + TextUtils.htmlEncode(dataUrl) + "\" data-numposts=\"" + NUMBER_OF_COMMENTS + "\" data-order-by=\"reverse_time\"></div> </body> </html>";
        // Loading the HTML with an http base URL gives the page an origin, so the
        // protocol-relative SDK script source resolves to an http address.
        mWebViewComments.loadDataWithBaseURL("http://www.nothing.com", frameVideo, "text/html", "UTF-8", null);
        mWebViewComments.setMinimumHeight(200);
    }

    /**
     * Single place that keeps isLoading and the spinner's visibility in step.
     * invalidateOptionsMenu asks the system to rebuild the options menu.
     */
    private void setLoading(boolean loading) {
        isLoading = loading;
        if (isLoading == true) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        invalidateOptionsMenu();
    }

    /* Update Like */
    private void updateLikes() {
        // Runs on its own thread because the blocking HTTP request in MyUtility.httpRequestedData
        // cannot run on the main thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String updateCountUrl = "http://beatshare.example/android/api/updateLikeCount/" + ArtistListActivity.trackInfos.get(Integer.parseInt(pos)).getTrackId();
                    String strPlaylistJSON = MyUtility.httpRequestedData(updateCountUrl, FbCommentsActivity.this);
                    JSONObject jsonPlayCount = new JSONObject(strPlaylistJSON);
                    // Only status 1 counts as success. Any other status leaves the counter
                    // unchanged, and a parse or network failure is caught and logged below.
                    int resultCount = jsonPlayCount.getInt("status");
                    if (resultCount == 1) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Posted to the UI thread because it touches a TextView. A count
                                // of 7 becomes 8 and the label shows "Share:8".
                                ArtistListActivity.trackInfos.get(Integer.parseInt(pos)).setTrackLikes(ArtistListActivity.trackInfos.get(Integer.parseInt(pos)).getTrackLikes() + 1);
                                textLike.setText("Share:" + ArtistListActivity.trackInfos.get(Integer.parseInt(pos)).getTrackLikes());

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

    /* Update Music Count */
    private void updateMusicCount() {
        // Same flow as updateLikes against the music-link endpoint. A successful reply raises the
        // music count by one and refreshes its label.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String updateCountUrl = "http://beatshare.example/android/api/updatemusiclinkCount/" + ArtistListActivity.trackInfos.get(Integer.parseInt(pos)).getTrackId();
                    String strPlaylistJSON = MyUtility.httpRequestedData(updateCountUrl, FbCommentsActivity.this);
                    JSONObject jsonPlayCount = new JSONObject(strPlaylistJSON);
                    int resultCount = jsonPlayCount.getInt("status");
                    if (resultCount == 1) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ArtistListActivity.trackInfos.get(Integer.parseInt(pos)).setTrackMusicCount(ArtistListActivity.trackInfos.get(Integer.parseInt(pos)).getTrackMusicCount() + 1);
                                musicCount.setText("Music:" + ArtistListActivity.trackInfos.get(Integer.parseInt(pos)).getTrackMusicCount());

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
     * The first permission check can open the system permission prompt. Its result is not used
     * here; it is checked again before each enqueue.
     */
    public void downloadFile(String trackNmae, String url) {
        haveStoragePermission();
        File folder = new File(Environment.getExternalStorageDirectory() + "/fenveMex/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Any existing file at the destination is deleted first, so the new download replaces the
        // old copy.
        final String fileName = Environment.getExternalStorageDirectory() + "/fenveMex/" + trackNmae + ".mp3";
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }


        final DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Skip if a download is already pending, running or paused
        DownloadManager.Query query = new DownloadManager.Query();
        // The OR of the three status flags selects downloads that are pending, running or paused
        // in a single query.
        query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED);
        Cursor c = mgr.query(query);
        final int uriIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
        boolean existing = false;
        // Any returned row marks existing, so one active download blocks a new one whatever file
        // it targets.
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            c.getString(uriIndex);
            if (!existing) {

                existing = true;
            }
        }
        c.close();
        if (!existing) {
            Uri resource = Uri.parse(url);
            // The destination is the explicit file built above rather than a DownloadManager
            // default folder.
            Uri localFile = Uri.fromFile(new File(fileName));
            final DownloadManager.Request r = new DownloadManager.Request(resource);
            r.setTitle(trackNmae);
            r.setDescription("Please wait");
            r.setDestinationUri(localFile);
            // Keeps the system notification visible while the file downloads.
            r.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            //allow this media file to be scanned by the media scanner
            r.allowScanningByMediaScanner();
            try {
                // Purchasers enqueue immediately. Without storage permission they get a toast and
                // the method returns before anything is saved to preferences.
                if (preferences.getInAPPOK().equals("true")) {
                    if(haveStoragePermission())
                    {id = mgr.enqueue(r);}
                    else{
                        Toast.makeText(this, "Go to settings ->Apps -> Take It Like a Fan -> and enable permissions",Toast.LENGTH_LONG).show();
                        return;
                    }

// Save the ID of the download in download manager using Shared Preferences
                    SharedPreferences.Editor preferencesEditor = preferenceManager.edit();
                    // Saved only after a successful enqueue, so the stored id and name always
                    // refer to a download that was actually queued.
                    preferencesEditor.putLong(strPref_Download_ID, id);
                    preferencesEditor.putString("" + id, trackRingtoneName);
                    preferencesEditor.commit();
                    Toast.makeText(getApplicationContext(), "Downloading Start", Toast.LENGTH_SHORT).show();
                } else {

                    // Non-purchasers first see a queue toast and a notification posted with id 0.
                    // A Handler on the main thread later cancels that notification and enqueues
                    // the same request.
                    Toast.makeText(getApplicationContext(), "Please wait... You are in queue. Download will begin shortly.", Toast.LENGTH_SHORT).show();
                    //For tray icon
                    Notification notification = new Notification.Builder(FbCommentsActivity.this)
                            .setContentTitle(trackNmae)
                            .setContentText("Please wait... You are in queue. Download will begin shortly.")
                            .setSmallIcon(android.R.drawable.stat_sys_download)
                            .getNotification();
                    final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(0, notification);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                if(haveStoragePermission()){
                                    notificationManager.cancel(0);
                                    // The id field is set only when this delayed runnable runs,
                                    // not when downloadFile returns.
                                    id = mgr.enqueue(r);
                                }else {
                                    Toast.makeText(FbCommentsActivity.this, "Go to settings ->Apps -> Take It Like a Fan -> and enable permissions", Toast.LENGTH_LONG).show();
                                    return;
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }

                            // Save the ID of the download in download manager using Shared Preferences
                            SharedPreferences.Editor preferencesEditor = preferenceManager.edit();
                            preferencesEditor.putLong(strPref_Download_ID, id);
                            preferencesEditor.putString("" + id, trackRingtoneName);
                            preferencesEditor.commit();
                            Toast.makeText(getApplicationContext(), "Downloading Start", Toast.LENGTH_SHORT).show();

                        }
                    }, 4);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Shown when the status query found any pending, running or paused download.
            Toast.makeText(getApplicationContext(), "Please try again later download already in queue", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On API 23 and above, a missing WRITE_EXTERNAL_STORAGE grant triggers a request with code 1
     * and returns false at once. The user's answer arrives later, so the calling action has to be
     * retried after granting. Below API 23, the permission comes from installation and the method
     * returns true.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean haveStoragePermission() {
        //First checking if the android version is greater than marshmallow
        //because runtime permission is needed only if the user
        //is using marshmallow or a higher version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //Checking if the permission is not granted
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.e("Permission error","You have permission");
                return true;
            } else {
                Log.e("Permission error","You have asked for permission");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1); //asking the user for permission based on the key which is 1
                return false;

            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.e("Permission error","You already have the permission");
            return true;
        }
    }

    /**
     * Download counter update. It follows the same thread, status-check and UI-post pattern as
     * updateLikes and refreshes the download label.
     */
    private void updateDownload() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    String updateCountUrl = "http://beatshare.example/android/api/updateDownCount/" + ArtistListActivity.trackInfos.get(Integer.parseInt(pos)).getTrackId();
                    String strPlaylistJSON = MyUtility.httpRequestedData(updateCountUrl, FbCommentsActivity.this);
                    JSONObject jsonPlayCount = new JSONObject(strPlaylistJSON);
                    int resultCount = jsonPlayCount.getInt("status");
                    if (resultCount == 1) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ArtistListActivity.trackInfos.get(Integer.parseInt(pos)).setTrackDownload(ArtistListActivity.trackInfos.get(Integer.parseInt(pos)).getTrackDownload() + 1);
                                downCount.setText("Download:" + ArtistListActivity.trackInfos.get(Integer.parseInt(pos)).getTrackDownload());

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
     * Called from InitTask just before streaming starts, so a stream that later fails to prepare
     * is still counted as a play.
     */
    private void updatePlayCount() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    String updateCountUrl = "http://beatshare.example/android/api/updatePlayCount/" + ArtistListActivity.trackInfos.get(Integer.parseInt(pos)).getTrackId();
                    String strPlaylistJSON = MyUtility.httpRequestedData(updateCountUrl, FbCommentsActivity.this);
                    JSONObject jsonPlayCount = new JSONObject(strPlaylistJSON);
                    int resultCount = jsonPlayCount.getInt("status");
                    if (resultCount == 1) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ArtistListActivity.trackInfos.get(Integer.parseInt(pos)).setTrackPlayCount(ArtistListActivity.trackInfos.get(Integer.parseInt(pos)).getTrackPlayCount() + 1);
                                playCount.setText("Play:" + ArtistListActivity.trackInfos.get(Integer.parseInt(pos)).getTrackPlayCount());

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

    @Override
    public void onBackPressed() {
        // Releases only a player that is currently playing. A stopped or idle player is left for
        // onDestroy to release.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Nulling after release keeps later code from touching a released player, since the play
        // paths check for null.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /* Asyc method for URL Shortener */
    public class newShortAsync extends AsyncTask<Void, Void, String> {
        /**
         * Shows the shared progress bar while the shortening request runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * If doInBackground returned null or the reply has no "id" field, the JSON parsing throws,
         * the exception is caught and printed, and no share chooser appears.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            progressBar.setVisibility(View.GONE);
            System.out.println("JSON RESP:" + result);
            try {
                JSONObject json = new JSONObject(result);
                String ID = json.getString("id");

                // The shared text is the fixed phrase followed by the shortened link taken from
                // the reply's "id" field.
                String sharingtext = "Check out this track  " + ID;
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, sharingtext);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Beatshare Track");
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent, "Share via"));

                System.out.println("ID:" + ID);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Posts {"longUrl": ...} to the shortener with 40-second connect and read timeouts.
         * Returns the raw reply text, or null if the URL, protocol or I/O fails.
         */
        @Override
        protected String doInBackground(Void... params) {
            String resultJson = "";
            String urlString = "https://www.googleapis.com/urlshortener/v1/url?key=YOUR_API_KEY";
            String jsonBody = "{\"longUrl\": \"" + longUrl + "\"}";
            try {
                URL url = new URL(urlString);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setReadTimeout(40000); /* milliseconds */
                urlConnection.setConnectTimeout(40000); /* milliseconds */
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/json");

                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(jsonBody);
                writer.flush();
                writer.close();
                os.close();

                int responseCode = urlConnection.getResponseCode();

                InputStream inputStream;
                // On a non-200 response the error stream is read instead, so the error body still
                // reaches onPostExecute and fails there at the JSON step.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = urlConnection.getInputStream();
                } else {
                    inputStream = urlConnection.getErrorStream();
                }

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                StringBuffer response = new StringBuffer();
                while ((line = bufferedReader.readLine()) != null) {
                    response.append(line);
                }
                resultJson = response.toString();
                bufferedReader.close();
                urlConnection.disconnect();
                return resultJson;

            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /* Async Task for Mobile Data Play */

    public class InitTask extends AsyncTask<String, Integer, String> {
        /**
         * Runs on a worker thread so the blocking prepare() on a network source does not freeze
         * the UI. Icon changes are posted back with runOnUiThread.
         */
        @Override
        protected String doInBackground(String... strings) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();

                    runOnUiThread(new Runnable() {
                        public void run() {
                            imageView.setBackgroundResource(R.drawable.player_start);

                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            imageView.setBackgroundResource(R.drawable.player_stop);

                        }
                    });

                    // updatePlayCount starts its own thread, so the counter request does not wait
                    // for buffering.
                    updatePlayCount();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(srcUrl);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
            return "COMPLETE!";
        }

        /**
         * The dialog appears before doInBackground starts. Cancelling it calls cancel(true), which
         * interrupts the worker and routes completion to onCancelled instead of onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(FbCommentsActivity.this,
                    "Please wait...", "Buffering...");
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.e("TASKS", "IN PRE EXECUTE");
                    InitTask.this.cancel(true);
                }
            });
            super.onPreExecute();

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Dismisses the buffering dialog once prepare() and start() have returned, or once
         * playback was stopped.
         */
        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();}
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Log.e("TASKS", "IN ON CANCELLED");
        }

    }

    /**
     * Handles the comments page's popups and console output. It is shared with the popup WebView,
     * so nested popups are handled in the same way.
     */
    class UriChromeClient extends WebChromeClient {

        /**
         * Returning true marks the console message as handled after it is logged.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage message) {  // debug
            Log.i("ContentValues", "onConsoleMessage: " + message.message());
            return true;
        }


        /**
         * Builds a full-size WebView over the comments, adds it to mContainer, and hands it to the
         * WebViewTransport in resultMsg. sendToTarget then delivers the message so the new window
         * loads in that view, and returning true tells WebView that a window was created.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            mWebviewPop = new WebView(getApplicationContext());

            mWebviewPop.setVerticalScrollBarEnabled(false);
            mWebviewPop.setHorizontalScrollBarEnabled(false);
            mWebviewPop.setWebViewClient(new UriWebViewClient());
            mWebviewPop.setWebChromeClient(this);
            mWebviewPop.getSettings().setJavaScriptEnabled(true);
            mWebviewPop.getSettings().setDomStorageEnabled(true);
            mWebviewPop.getSettings().setSupportZoom(false);

            mWebviewPop.getSettings().setBuiltInZoomControls(false);
            mWebviewPop.getSettings().setSupportMultipleWindows(true);
            mWebviewPop.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mContainer.addView(mWebviewPop);
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(mWebviewPop);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
        }
    }

    /**
     * Keeps navigation inside the mobile Facebook host and reacts to the close-popup page.
     */
    private class UriWebViewClient extends WebViewClient {
        /**
         * Returns false only for host m.facebook.com, letting the WebView load it. Any other host,
         * such as a link to an external site, returns true and is not loaded.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//we leaving facebook so go back
            return !"m.facebook.com".equals(Uri.parse(url).getHost());
        }

        /**
         * Hides the spinner after any page finishes loading.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Uri.parse(url).getHost();
            setLoading(false);
            // A finished close-popup page ends the popup. After 600 ms the popup view is removed
            // and the plugin is rebuilt so the comments view shows the new state.
            if (url.contains("/plugins/close_popup.php?reload")) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mContainer.removeView(mWebviewPop);
                        loadComments();
                    }
                }, 600);

            }
        }

        /**
         * Turns off the spinner on a certificate error, so the screen does not stay in the loading
         * state.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            setLoading(false);
        }
    }

    /**
     * Converts the dp width to pixels with the screen density: 728 dp at density 2.0 needs 1456
     * px, so a 1440 px wide screen does not fit it.
     */
    protected boolean canFit(int requiredWidth) {
        int widthPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, requiredWidth, getResources().getDisplayMetrics());
        return getResources().getDisplayMetrics().widthPixels >= widthPixels;
    }

    /**
     * Sets up a banner through the MMAdView SDK, sized by the first ad size that canFit accepts.
     */
    private void displayAds() {
        FrameLayout frmAds = (FrameLayout) findViewById(R.id.frmAdsContainer);
        // Declare the MMAdView
        MMAdView adView = (MMAdView) frmAds.findViewById(R.id.adView);
        adView.setApid(MM_BANNER_APID);
        handler = new RefreshHandler(adView);
        int adWidth = 0, adHeight = 0;
        // Tries sizes widest first. On a 1080 px screen at density 2.625, 728 dp needs 1911 px and
        // 480 dp needs 1260 px, so the 320x50 banner is chosen.
        if (canFit(IAB_LEADERBOARD_WIDTH)) {
            adWidth = IAB_LEADERBOARD_WIDTH;
            adHeight = IAB_LEADERBOARD_HEIGHT;
        } else if (canFit(MED_BANNER_WIDTH)) {
            adWidth = MED_BANNER_WIDTH;
            adHeight = MED_BANNER_HEIGHT;
        } else {
            adWidth = BANNER_AD_WIDTH;
            adHeight = BANNER_AD_HEIGHT;
        }
        // Width and height are passed in dp units as chosen above.
        adView.setWidth(adWidth);
        adView.setHeight(adHeight);
        // Create a request object
        MMRequest request = new MMRequest();
        adView.setMMRequest(request);
        adView.setId(MMSDK.getDefaultAdId() + 2); //multiple instance
        adView.setListener(new AdListener());
        // Start Ad Request
        adView.getAd();
    }
}
