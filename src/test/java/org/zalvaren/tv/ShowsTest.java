/*
 * Robolectric tests of the TV show screens run against StandInServer, whose catalog and page size
 * of 4 fix the names, counts and request strings asserted here. They open the list screens
 * (popular, top rated, airing today, genres, discover and search) and follow the chain from
 * Seasons to Episodes to DisplayShows. Each helper in that chain clicks a cell and opens the
 * intent the previous screen started, so every screen gets the extras the app itself passes.
 * Checks read StandInServer.REQUESTS, rows counted through Host in the app's content providers,
 * toasts and started intents. REQUESTS is static and grows across tests, so tests that count
 * requests clear it first.
 */
package org.zalvaren.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShowsTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /** Clicks the list's cell at position: Seasons opens for that show's id. */
    static void clickOpensSeasons(Activity screen, int list, int position, String id) {
        AbsListView grid = (AbsListView) screen.findViewById(list);
        // The cell's view and its position are passed, with the same number as the row id, as a
        // tap on that cell would.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Seasons.class.getName(), next.getComponent().getClassName());
        // Seasons is expected to receive the show id under both url and id.
        assertEquals(id, next.getStringExtra("url"));
        assertEquals(id, next.getStringExtra("id"));
    }

    /**
     * Collects each row's name so a list of shows can be compared, in order, as one string.
     */
    static List<String> names(List<HashMap<String, String>> rows) {
        List<String> names = new ArrayList<>();
        for (HashMap<String, String> row : rows) {
            names.add(row.get("name"));
        }
        return names;
    }

    @Test
    public void popularShowsFillTheGridPageOnAndOpenSeasons() {
        TrendingShowsActivity screen = Host.open(TrendingShowsActivity.class, new Intent());
        // Popular has 7 shows in StandInServer's catalog; at 4 per page that is (7 + 3) / 4 = 2
        // pages. So 7 rows mean the page 2 answer, with 3 rows, was fetched and appended.
        assertEquals(7, screen.popObject.size());
        assertTrue(StandInServer.REQUESTS.contains("/3/tv/popular?api_key=YOUR_TMDB_API_KEY&language=en&page=2"));
        clickOpensSeasons(screen, R.id.gridview, 0, screen.popObject.get(0).get("id"));
    }

    @Test
    public void topRatedShowsKeepTheirOrderWhenNotShuffled() {
        // Turns shuffling off so the rows keep the server's order, highest vote_average first,
        // which puts Night Harbor, id 201, at position 1.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("randomordertv", false).commit();
        TopRatedShowsActivity screen = Host.open(TopRatedShowsActivity.class, new Intent());
        assertEquals("[Starward, Night Harbor, The Archivists, Paper Moons, Harbor Patrol, Hollow Creek, Kitchen Kings]",
                names(screen.popObject).toString());
        clickOpensSeasons(screen, R.id.gridview, 1, "201");
    }

    @Test
    public void airingTodayListsShowsAndPagesWithTheLanguageSetting() {
        TVCalendar screen = Host.open(TVCalendar.class, new Intent());
        // Without usashows the airing-today request carries no language parameter; the four shows
        // are those the catalog marks in_production.
        assertEquals("[Night Harbor, Starward, Kitchen Kings, Harbor Patrol]", names(screen.popObject).toString());
        assertTrue(StandInServer.REQUESTS.contains("/3/tv/airing_today?api_key=YOUR_TMDB_API_KEY&page=2"));
        // Position 1 is Starward, whose id is 203.
        clickOpensSeasons(screen, R.id.listview, 1, "203");

        // The setting is written through the screen's context and read by a newly opened screen,
        // whose page 2 request then carries language=en.
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putBoolean("usashows", true).commit();
        Host.open(TVCalendar.class, new Intent());
        assertTrue(StandInServer.REQUESTS.contains("/3/tv/airing_today?api_key=YOUR_TMDB_API_KEY&language=en&page=2"));
    }

    /**
     * Builds the discover intent GenreShows sends for a genre id; its URL already ends with
     * page=1, so a later page request appends a second page parameter.
     */
    static Intent discover(String genre) {
        return new Intent().putExtra("query", "http://api.themoviedb.org/3/discover/tv?api_key=YOUR_API_KEY&with_genres=" + genre + "&page=1");
    }

    @Test
    public void dpadWithNothingSelectedLeavesTheShowScreensUp() {
        // Each screen is paired with the id of the list view in its own layout;
        // SearchShowsActivity and Seasons also get the extras they open with.
        Host.dpadWithNothingSelected(TrendingShowsActivity.class, new Intent(), R.id.gridview);
        Host.dpadWithNothingSelected(TopRatedShowsActivity.class, new Intent(), R.id.gridview);
        Host.dpadWithNothingSelected(TVCalendar.class, new Intent(), R.id.listview);
        Host.dpadWithNothingSelected(SearchShowsActivity.class, discover("18"), R.id.gridview);
        Host.dpadWithNothingSelected(Seasons.class, seasons("201", "Night Harbor"), R.id.gridview);
    }

    @Test
    public void showPagesSeasonsEpisodesAndLinksReachTheirListsOnlyOnTheUiThread() {
        // The same screens plus Episodes and DisplayShows, each given the extras it reads from its
        // intent.
        Host.rowsArriveOnTheUiThread(TrendingShowsActivity.class, new Intent(), R.id.gridview);
        Host.rowsArriveOnTheUiThread(TopRatedShowsActivity.class, new Intent(), R.id.gridview);
        Host.rowsArriveOnTheUiThread(TVCalendar.class, new Intent(), R.id.listview);
        Host.rowsArriveOnTheUiThread(SearchShowsActivity.class, discover("18"), R.id.gridview);
        Host.rowsArriveOnTheUiThread(Seasons.class, seasons("201", "Night Harbor"), R.id.gridview);
        Host.rowsArriveOnTheUiThread(Episodes.class, new Intent().putExtra("season_number", "1").putExtra("url", "201"), R.id.gridview);
        Host.rowsArriveOnTheUiThread(DisplayShows.class, new Intent().putExtra("episode_number", "1").putExtra("url", "201")
                .putExtra("title", "Low Tide"), R.id.listview);
    }

    @Test
    public void genresOpenTheDiscoverResults() {
        GenreShows screen = Host.open(GenreShows.class, new Intent());
        ListView genres = (ListView) screen.findViewById(R.id.genre);
        // 15 genres with Action at index 0; the click at index 6 must send genre id 18 in the
        // discover URL.
        assertEquals(15, genres.getAdapter().getCount());
        assertEquals("Action", genres.getAdapter().getItem(0));
        genres.performItemClick(null, 6, 6);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchShowsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://api.themoviedb.org/3/discover/tv?api_key=YOUR_API_KEY&with_genres=18&page=1", next.getStringExtra("query"));
    }

    @Test
    public void discoverResultsPageOnAndOpenSeasons() {
        // REQUESTS is static and still holds earlier tests' requests, so it is cleared before
        // counting.
        StandInServer.REQUESTS.clear();
        SearchShowsActivity screen = Host.open(SearchShowsActivity.class, discover("18"));
        assertTrue(((AbsListView) screen.findViewById(R.id.gridview)).getAdapter() instanceof LazyAdapter);
        // Genre 18 shows sorted by popularity give three rows, all within the first page of 4.
        assertEquals("[Starward, Night Harbor, Harbor Patrol]", names(screen.list).toString());
        // The app appends &page=2 to a URL that already has page=1; StandInServer's parseQuery
        // keeps the last occurrence, so this request is answered as page 2.
        assertTrue(StandInServer.REQUESTS.contains("/3/discover/tv?api_key=YOUR_API_KEY&with_genres=18&page=1&page=2"));
        // Host.requests for this prefix must give 1, so only one follow-up page is asked for after
        // the clear.
        assertEquals(1, Host.requests("/3/discover/tv?api_key=YOUR_API_KEY&with_genres=18&page=1&page="));
        clickOpensSeasons(screen, R.id.gridview, 0, "203");
    }

    @Test
    public void tvSearchWithoutMatchToastsNoResult() {
        Host.open(SearchShowsActivity.class, new Intent().putExtra("query",
                "https://api.themoviedb.org/3/search/tv?query=zzz&api_key=YOUR_TMDB_API_KEY&region=EN"));
        // search/tv for zzz matches no show name, so the results are empty; the expected toast has
        // two trailing spaces and is compared exactly.
        assertEquals("No Result Found  ", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The intent a show cell opens Seasons with: the show id as both url and id, a backdrop path,
     * and the name under the key orignal_name.
     */
    static Intent seasons(String id, String name) {
        return new Intent().putExtra("url", id).putExtra("id", id).putExtra("backdrop_path", "/bg.jpg").putExtra("orignal_name", name);
    }

    @Test
    public void seasonsShowTheShowCountVisitsFavoriteAndOpenEpisodes() {
        Seasons screen = Host.open(Seasons.class, seasons("201", "Night Harbor"));
        // The title comes from the intent's name, and the description from the show's overview in
        // the catalog.
        assertEquals("Night Harbor", screen.title.getText().toString());
        assertEquals("Detectives work the docks of a port city.", screen.desc.getText().toString());
        // The catalog gives show 201 two seasons; the first cell's text comes from its
        // episode_count of 3.
        assertEquals(2, screen.gridview.getAdapter().getCount());
        assertEquals("3 Episodes", ((TextView) screen.gridview.getChildAt(0).findViewById(R.id.rating)).getText().toString());
        // Opening the page records one visit for show 201 in AlgoDBShows.
        assertEquals(1, Host.count(AlgoDBShows.Contenturi, "201"));

        // Favoriting toasts, stores the title under column titl in WatchedDBShows and swaps the
        // button background to the full favorite drawable.
        screen.favorite.performClick();
        assertEquals("ADDED TO FAVORITE", ShadowToast.getTextOfLatestToast());
        assertEquals("Night Harbor", Host.row(WatchedDBShows.Contenturi, "201", "titl"));
        assertEquals(R.drawable.ic_favorite_full, shadowOf(screen.favorite.getBackground()).getCreatedFromResId());

        // Position 1 is the second season, so season_number is 2; the backdrop sent on is the
        // API's, not the /bg.jpg from the intent.
        screen.gridview.performItemClick(screen.gridview.getChildAt(1), 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Episodes.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("season_number"));
        assertEquals("201", next.getStringExtra("url"));
        assertEquals("/night-harbor-bg.jpg", next.getStringExtra("backdrop_path"));
    }

    @Test
    public void favoriteFromSeasonsOpenedByTheFavoritesListWeighsTheSeasons() {
        ContentValues seen = new ContentValues();
        // 20101 is the season id StandInServer builds, 201 * 100 + season 1; it is seeded with a
        // count of 3.
        seen.put("id", "20101");
        seen.put("count", 3);
        RuntimeEnvironment.getApplication().getContentResolver().insert(AlgoDBShows.Contenturi, seen);
        // url is replaced with an image path, as when Seasons is opened from the favorites list,
        // going by this test's name; the id extra still says 201.
        Seasons screen = Host.open(Seasons.class, seasons("201", "Night Harbor").putExtra("url", "/night-harbor.jpg"));
        screen.favorite.performClick();
        assertEquals("ADDED TO FAVORITE", ShadowToast.getTextOfLatestToast());
        // Season 1 goes from the seeded 3 to 5 and season 2, not seeded, reaches 2, so each season
        // gains 2.
        assertEquals(5, Host.count(AlgoDBShows.Contenturi, "20101"));
        assertEquals(2, Host.count(AlgoDBShows.Contenturi, "20102"));
    }

    /** Seasons, then Episodes of its first season, as the user gets there. */
    static Episodes episodes(String id, String name) {
        // Opens the first season through a click so Episodes receives exactly the extras Seasons
        // puts on its intent.
        Seasons seasons = Host.open(Seasons.class, seasons(id, name));
        seasons.gridview.performItemClick(seasons.gridview.getChildAt(0), 0, 0);
        return Host.open(Episodes.class, shadowOf(seasons).getNextStartedActivity());
    }

    @Test
    public void episodesListTheSeasonAndOpenAnEpisode() {
        Episodes screen = episodes("201", "Night Harbor");
        // SEASONUMBER is static, so it holds the season of the last Episodes opened in this JVM.
        assertEquals("1", Episodes.SEASONUMBER);
        // Season 1 of show 201 has 3 episodes in the catalog, the first titled Low Tide.
        assertEquals(3, screen.gridview.getAdapter().getCount());
        assertEquals("Low Tide", ((TextView) screen.gridview.getChildAt(0).findViewById(R.id.title)).getText().toString());
        screen.gridview.performItemClick(screen.gridview.getChildAt(0), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DisplayShows.class.getName(), next.getComponent().getClassName());
        // StandInServer numbers episodes from 1 in catalog order, so position 0 is episode 1.
        assertEquals("1", next.getStringExtra("episode_number"));
        assertEquals("201", next.getStringExtra("url"));
        assertEquals("Low Tide", next.getStringExtra("title"));
    }

    static DisplayShows firstEpisode(String id, String name) {
        Episodes episodes = episodes(id, name);
        episodes.gridview.performItemClick(episodes.gridview.getChildAt(0), 0, 0);
        return Host.open(DisplayShows.class, shadowOf(episodes).getNextStartedActivity());
    }

    @Test
    public void episodeDetailsListTheShowsFilesOfItsYear() {
        DisplayShows screen = firstEpisode("201", "Night Harbor");
        assertEquals("Low Tide", screen.title.getText().toString());
        // The release text is the episode's air date followed by ( Initial Release ).
        assertEquals("2021-04-02 ( Initial Release )", screen.release.getText().toString());
        assertEquals("7.83", screen.rating.getText().toString());
        assertEquals("The first case.", screen.desc.getText().toString());
        // Opening the episode records one visit for show 201 in AlgoDB.
        assertEquals(1, Host.count(AlgoDB.Contenturi, "201"));
        // Of the files StandInServer's index lists from stubs/server/Serial, only the two carrying
        // the show's name, 2021 and S01 are expected, in sorted order.
        assertEquals("[http://s1.uploadiha.com/media/Serial/Night.Harbor.2021.S01E01.mkv, "
                + "http://s1.uploadiha.com/media/Serial/Night.Harbor.2021.S01E02.mkv]", screen.listMsg.toString());
        // Clicking row 1 must open the second link with ACTION_VIEW.
        screen.listView.performItemClick(null, 1, 1);
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://s1.uploadiha.com/media/Serial/Night.Harbor.2021.S01E02.mkv", link.getDataString());
    }

    @Test
    public void episodeWithAStoredLinkChecksItAndStillListsTheScrapedLinks() throws Exception {
        // A temporary JSON file maps show 201 to a stored link, and the firebase.database system
        // property names it, which this test expects the app to read.
        File database = File.createTempFile("links", ".json");
        database.deleteOnExit();
        Files.write(database.toPath(), "{\"201\": \"http://s1.uploadiha.com/media/Serial/Night.Harbor.2021.S01E01.mkv\"}"
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database", database.getPath());
        try {
            // Cleared so the count below sees only this test's requests.
            StandInServer.REQUESTS.clear();
            DisplayShows screen = firstEpisode("201", "Night Harbor");
            // The stored link is not added a second time: the list is still the same two scraped
            // links.
            assertEquals("[http://s1.uploadiha.com/media/Serial/Night.Harbor.2021.S01E01.mkv, "
                    + "http://s1.uploadiha.com/media/Serial/Night.Harbor.2021.S01E02.mkv]", screen.listMsg.toString());
            // The stored link is requested exactly once, the check the test's name refers to.
            assertEquals(1, Host.requests("/media/Serial/Night.Harbor.2021.S01E01.mkv"));
        } finally {
            // The property and the static Episodes.dlink are both reset so later tests in the JVM
            // start without the stored link.
            System.clearProperty("firebase.database");
            Episodes.dlink.clear();
        }
    }

    @Test
    public void episodeThatFailsToLoadClosesItsDialogAndEndsTheScrape() {
        // Episodes is opened first, as in normal navigation, so its static state such as
        // SEASONUMBER is in place.
        episodes("201", "Night Harbor");
        // Season 1 has no episode 9, so StandInServer answers the episode request with a 404.
        DisplayShows screen = Host.open(DisplayShows.class, new Intent().putExtra("episode_number", "9")
                .putExtra("url", "201").putExtra("title", "Low Tide"));
        // On that failure the loading dialog must be dismissed and the status text must report the
        // scrape as ended.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Scrapping Procces Done, Please Exit Now", ((TextView) screen.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void episodeWithoutFilesSaysTheScrapeIsDone() {
        // No link is expected for show 202, and the status text must still report the scrape as
        // finished.
        DisplayShows screen = firstEpisode("202", "Paper Moons");
        assertEquals(0, screen.listMsg.size());
        assertEquals("Scrapping Procces Done, Please Exit Now", ((TextView) screen.findViewById(R.id.text)).getText().toString());
    }
}
