/*
 * Launches the app as the launcher would, against the local test server that the Server rule
 * starts fresh for each test. The first test follows SplashScreen to MainMenuActivity and waits
 * for its genre list to load. The second starts offline to show that no push id is stored, then
 * starts online and waits until the id is saved and known to the server. TestSupport.Runner is
 * needed for the HTTP client the app uses against that server.
 */
package com.fenvemex.beatsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app as the launcher does: the splash screen, then the main menu with the server's genres. */
@RunWith(TestSupport.Runner.class)
public class SplashScreenTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void splashGoesOnToTheMainMenuWhichListsTheGenres() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Runs what the splash screen queued on the main looper; the checks below need its start
        // of the menu to have happened.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
        ListView genres = menu.findViewById(R.id.genreListView);
        // The adapter appears only after the genres arrive on a background thread, so the test
        // polls instead of asserting at once.
        TestSupport.await(() -> genres.getAdapter() != null);
        assertEquals(3, genres.getAdapter().getCount());
        assertEquals("Hip Hop", genres.getAdapter().getItem(0));
        System.out.println("Main menu genres: Hip Hop, " + genres.getAdapter().getItem(1) + ", " + genres.getAdapter().getItem(2));
    }

    @Test
    public void firstStartRegistersForPushAndKeepsTheIdOnceTheServerHasIt() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Runs AsyncTasks inline on the calling thread, so any attempt made while offline has
        // ended before the preference is read.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        SplashScreen offline = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Preferences preferences = new Preferences(offline);
        // With no network, nothing is stored and the getter must return an empty string.
        assertEquals("", preferences.getPushRegid());

        // Restoring the saved NetworkInfo puts the device back online for the second launch.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Robolectric.buildActivity(SplashScreen.class).setup();
        TestSupport.await(() -> !preferences.getPushRegid().isEmpty());
        // The server must know the saved id too, answering "1" from pushStatus for it.
        assertEquals("1", server.stub.pushStatus(preferences.getPushRegid()));
    }
}
