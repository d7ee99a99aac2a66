/*
 * Opens MainMenuActivity before each test and waits until the genre list, fetched from the stub
 * server, has an adapter. The tests tap rows through tapRow and check what the menu starts: a
 * genre's artist screen or a toast for an empty genre, the chat, notepad and help screens, and
 * links from the sliding menu. They also check the push-notification popup, whose choice is sent
 * to the stub and then saved in Preferences.
 */
package com.fenvemex.beatsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.dorvaza.utils.Constant;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(TestSupport.Runner.class)
public class MainMenuActivityTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    /**
     * Rebuilt for each test by openMenu.
     */
    private MainMenuActivity menu;
    private ListView genres;

    @Before
    public void openMenu() throws Exception {
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        genres = menu.findViewById(R.id.genreListView);
        // Genres come from the server, so rows exist only once the adapter is set.
        TestSupport.await(() -> genres.getAdapter() != null);
    }

    private static void tapRow(ListView list, int position) {
        // The position is passed as the row id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void tappingAGenreOpensItsArtistsAndAnEmptyGenreOnlyTellsSo() {
        assertTrue(server.stub.requests().contains("GET https://www.api.example /android/api/getGenre/"));
        // Row 1 is R&B with id "2", and row 2 is a genre without artists.
        tapRow(genres, 1);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(ArtistListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("GENRE_ID"));
        assertEquals("R&B", intent.getStringExtra("GENRE NAME"));

        tapRow(genres, 2);
        // The earlier call already took the artist intent, so null here means the second tap
        // started nothing.
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
        assertEquals("No artist for this genre", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatAndNotepadButtonsOpenTheirScreens() {
        menu.findViewById(R.id.chatButton).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.notepadButton).performClick();
        assertEquals(Notepad_New_Note.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void titleBarIconTogglesTheSlidingMenuWhoseItemsOpenLinks() {
        ListView slidingList = menu.findViewById(R.id.lvSlidingMenu);
        // The sliding menu starts hidden; the title-bar icon shows it, and a second click hides it
        // again.
        assertFalse(slidingList.isShown());
        menu.findViewById(R.id.imgbtnSlidingMenuIcon).performClick();
        assertTrue(slidingList.isShown());

        // Sliding-menu rows are addressed by position: 2 is the Facebook follow link from
        // Constant, 8 is the login page and 7 is the push popup.
        tapRow(slidingList, 2);
        Intent link = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Constant.FOLLOW_FACEBOOK_URL, link.getDataString());
        tapRow(slidingList, 8);
        assertEquals("http://beatsportal.example/android/login", shadowOf(menu).getNextStartedActivity().getDataString());

        menu.findViewById(R.id.imgbtnSlidingMenuIcon).performClick();
        assertFalse(slidingList.isShown());
    }

    @Test
    public void pushPopupSendsTheChoiceAndSavesItOnTheServersSuccess() throws Exception {
        Preferences preferences = new Preferences(menu);
        // The stub keys the saved push status by this registration id, so one is stored before the
        // popup is used.
        preferences.setPushRegid("device-1");
        ListView slidingList = menu.findViewById(R.id.lvSlidingMenu);
        tapRow(slidingList, 7);

        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.radiooff).performClick();
        // The wait ends only once the preference reads "false", after which the stub is checked
        // for "0" stored for this device.
        TestSupport.await(() -> "false".equals(preferences.getPushcheckboxstate()));
        assertEquals("0", server.stub.pushStatus("device-1"));
        assertEquals("Push notifications turned off", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        tapRow(slidingList, 7);
        ShadowDialog.getLatestDialog().findViewById(R.id.radioon).performClick();
        TestSupport.await(() -> "true".equals(preferences.getPushcheckboxstate()));
        assertEquals("1", server.stub.pushStatus("device-1"));
    }

    @Test
    public void infoButtonOpensTheHelpScreenWithItsFourteenAnswers() {
        menu.findViewById(R.id.imgbtnInfo).performClick();
        Intent help = shadowOf(menu).getNextStartedActivity();
        assertEquals(FAQsActivity.class.getName(), help.getComponent().getClassName());

        FAQsActivity faqs = Robolectric.buildActivity(FAQsActivity.class, help).setup().get();
        ListView list = faqs.findViewById(R.id.faqListView);
        // The help list's adapter must hold fourteen answers.
        assertEquals(14, list.getAdapter().getCount());
    }
}
