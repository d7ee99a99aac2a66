/*
 * Feeds hand-written JSON to MyUtility's parsers and checks the results. ARTISTS holds four
 * artists built by artist: three sample producers and DJ Sample, where only those with hasTrack 1
 * carry a one-track list. The tests cover royalty mode, which keeps only the sample producers,
 * null tracks for an artist without any, null for an empty answer, and the genre fields. The
 * royalty flag lives on the GlobalData singleton, so it is saved when the test object is made and
 * restored after each test.
 */
package com.fenvemex.beatsf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the server answers' parsers: royalty filter, artists without tracks, empty answers, genre fields. */
@RunWith(RobolectricTestRunner.class)
public class MyUtilityTest {
    /**
     * Single quotes keep the JSON readable; ARTISTS turns every one into a double quote, so no
     * value here may contain an apostrophe.
     */
    private static final String TRACK = "{'trackId':'1001','trackName':'Night Drive','trackUrl':'u','trackLike':1,'trackDown':2,"
            + "'trackPlay':3,'track_music_play':4,'music_link':'m','trackImage':'i'}";
    private static final String ARTISTS = ("{'status':'1','message':'ok','data':["
            + artist("Sample Producer A", 1) + "," + artist("DJ Sample", 1) + ","
            + artist("Sample Producer C", 0) + "," + artist("Sample Producer B", 1) + "]}").replace('\'', '"');

    /**
     * hasTrack sets both the numeric field and whether a track array is appended.
     */
    private static String artist(String name, int hasTrack) {
        return "{'artistId':'1','artistName':'" + name + "','artistEmail':'e','artistBio':'b','artistLease':'l','adType':0,"
                + "'appId':'1','hasTrack':" + hasTrack + ",'artist_image':'a.png','number':'555','total_track_plays':'3',"
                + "'page_views':'4','facebook_url':'','instgram_url':'','twitter_url':'','youtube_url':'','website_url':'',"
                + "'myflashstore_url':''" + (hasTrack == 1 ? ",'track':[" + TRACK + "]" : "") + "}";
    }

    private final boolean royalty = GlobalData.getInstance().isRoyality;

    @After
    public void restoreRoyaltyFlag() {
        GlobalData.getInstance().isRoyality = royalty;
    }

    @Test
    public void royaltyModeKeepsOnlySampleProducers() throws Exception {
        GlobalData.getInstance().isRoyality = true;
        Vector<FolderOfAnArtist> artists = MyUtility.jSONparse(ARTISTS);
        // DJ Sample, second in the answer, is dropped, and the other three keep their order.
        assertEquals("[Sample Producer A, Sample Producer C, Sample Producer B]", names(artists));
        // After filtering, index 1 is Sample Producer C, whose hasTrack is 0.
        assertNull(artists.get(1).getTracks());
    }

    @Test
    public void artistWithoutTracksGetsNullTracks() throws Exception {
        Vector<FolderOfAnArtist> artists = MyUtility.jSONparse(ARTISTS);
        assertEquals(4, artists.size());
        assertEquals("Night Drive", artists.get(1).getTracks().get(0).getTrackName());
        // Index 2 is Sample Producer C, which has no track array.
        assertNull(artists.get(2).getTracks());
    }

    @Test
    public void emptyAnswerParsesToNull() throws Exception {
        // Both parsers return null for an empty answer, not an empty list, so callers must check
        // for null.
        assertNull(MyUtility.jSONparse(""));
        assertNull(MyUtility.genreJSONparse(""));
    }

    @Test
    public void genreParserReadsFields() throws Exception {
        GenreInfo genre = MyUtility.genreJSONparse("{\"status\":\"1\",\"message\":\"ok\",\"data\":[{\"id\":\"2\",\"category_name\":\"R&B\","
                + "\"created\":\"2016-03-02\",\"modified\":\"2016-04-10\",\"hasArtist\":1}]}").get(0);
        assertEquals("2", genre.getGenreId());
        assertEquals("R&B", genre.getGenreCategoryName());
        assertEquals(1, genre.getHasArtist());
    }

    private static String names(List<FolderOfAnArtist> artists) {
        List<String> names = new ArrayList<>();
        for (FolderOfAnArtist artist : artists) {
            names.add(artist.getArtistName());
        }
        return names.toString();
    }
}
