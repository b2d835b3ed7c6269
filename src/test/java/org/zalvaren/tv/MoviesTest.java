/*
 * Robolectric tests for the now-playing, discover and search movie grids, the movie details screen
 * and the YouTube player. They run against the server Host.start installs. Each test opens a
 * screen through Host, which runs AsyncTask work at once and idles the main looper, so the
 * assertions see loaded data. The details tests also read AlgoDB and WatchedDB through Host to
 * check view counts and favorites.
 */
package org.zalvaren.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoviesTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    /**
     * Builds the same extras the grids send: a "movies" marker, the id in "url" and the title in
     * "title".
     */
    static Intent details(String id, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), DisplayActivity1.class)
                .putExtra("movies", "movies").putExtra("url", id).putExtra("title", title);
    }

    /** Clicks the grid's first cell: the panel shows its overview and the details screen opens. */
    static void clickOpensDetails(android.app.Activity screen, HashMap<String, String> first) {
        // A click on cell 0 must put that row's overview in the panel and start DisplayActivity1
        // with the row's id and title.
        GridView grid = (GridView) screen.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(first.get("overview"), ((TextView) screen.findViewById(R.id.overview)).getText().toString());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DisplayActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals(first.get("id"), next.getStringExtra("url"));
        assertEquals(first.get("title"), next.getStringExtra("title"));
    }

    @Test
    public void nowPlayingFillsTheGridPagesOnWhileScrollingAndOpensDetails() {
        PopularActivity screen = Host.open(PopularActivity.class, new Intent());
        GridView grid = (GridView) screen.findViewById(R.id.gridview);
        // Nine cells after opening, and the request log holds a page-2 request, so a further page
        // was fetched while the screen opened.
        assertEquals(9, grid.getAdapter().getCount());
        assertTrue(StandInServer.REQUESTS.contains("/3/movie/now_playing?api_key=YOUR_TMDB_API_KEY&language=en&page=2"));
        HashMap<String, String> first = screen.popObject.get(0);
        View cell = grid.getChildAt(0);
        assertEquals(first.get("title"), ((TextView) cell.findViewById(R.id.title)).getText().toString());
        // The year cell holds the first four characters of a yyyy-mm-dd release_date, matching
        // LazyAdapter's split on '-'.
        assertEquals(first.get("release_date").substring(0, 4), ((TextView) cell.findViewById(R.id.year)).getText().toString());
        clickOpensDetails(screen, first);
    }

    @Test
    public void dpadShowsTheSelectedMovieAndMovesTheSelection() {
        PopularActivity screen = Host.open(PopularActivity.class, new Intent());
        GridView grid = (GridView) screen.findViewById(R.id.gridview);
        // The looper is idled after setting selection 1 so the selection is in place before any
        // key is sent.
        grid.setSelection(1);
        Host.settle();
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The panel trails the selection by one step. After RIGHT moves it from 1 to 2 the panel
        // shows row 1, and after LEFT moves it back to 1 the panel shows row 2.
        assertEquals(2, grid.getSelectedItemPosition());
        assertEquals(screen.popObject.get(1).get("overview"), ((TextView) screen.findViewById(R.id.overview)).getText().toString());
        grid.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(1, grid.getSelectedItemPosition());
        assertEquals(screen.popObject.get(2).get("overview"), ((TextView) screen.findViewById(R.id.overview)).getText().toString());
    }

    /**
     * Uses the same URL form MainActivity sends for a movie search.
     */
    static Intent search(String query) {
        return new Intent().putExtra("query", "https://api.themoviedb.org/3/search/movie?query=" + query
                + "&api_key=YOUR_TMDB_API_KEY&region=EN");
    }

    @Test
    public void dpadWithNothingSelectedLeavesTheMovieScreensUp() {
        // For each screen, every D-pad key from UP through CENTER is sent with no cell selected,
        // and the screen must stay up.
        Host.dpadWithNothingSelected(PopularActivity.class, new Intent(), R.id.gridview);
        Host.dpadWithNothingSelected(TrendingActivity.class, new Intent(), R.id.gridview);
        Host.dpadWithNothingSelected(SearchActivity.class, search("harbor"), R.id.gridview);
    }

    @Test
    public void moviePagesReachTheGridOnlyOnTheUiThread() {
        // The grid's count must stay unchanged while each background task runs and may change only
        // once the UI thread is idled.
        Host.rowsArriveOnTheUiThread(PopularActivity.class, new Intent(), R.id.gridview);
        Host.rowsArriveOnTheUiThread(TrendingActivity.class, new Intent(), R.id.gridview);
        Host.rowsArriveOnTheUiThread(SearchActivity.class, search("e"), R.id.gridview);
    }

    @Test
    public void drawerItemsReopenOpenTvGenresShareAndExit() {
        PopularActivity screen = Host.open(PopularActivity.class, new Intent());
        // The menu items run in order: movies restarts PopularActivity, tvshows opens GenreShows,
        // share opens a chooser around the text "Hello " and exit finishes the screen.
        NavigationView drawer = (NavigationView) screen.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.movies, 0);
        assertEquals(PopularActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.tvshows, 0);
        assertEquals(GenreShows.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.share, 0);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Hello ", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Checked before the exit item, so the finishing asserted afterwards comes from that item.
        assertFalse(screen.isFinishing());
        drawer.getMenu().performIdentifierAction(R.id.exit, 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void discoverFillsTheGridAndOpensDetails() {
        TrendingActivity screen = Host.open(TrendingActivity.class, new Intent());
        assertEquals(9, ((GridView) screen.findViewById(R.id.gridview)).getAdapter().getCount());
        // The discover request carries its own api_key value, unlike now playing.
        assertTrue(StandInServer.REQUESTS.contains("/3/discover/movie?api_key=YOUR_TMDB_DISCOVER_API_KEY&language=en"));
        clickOpensDetails(screen, screen.popObject.get(0));
    }

    @Test
    public void searchShowsTheMatchesAndOpensDetails() {
        // The log is cleared so exactly one search request is counted. The "&page=" prefix matches
        // any page number.
        StandInServer.REQUESTS.clear();
        SearchActivity screen = Host.open(SearchActivity.class, search("harbor"));
        GridView grid = (GridView) screen.findViewById(R.id.gridview);
        assertEquals(1, Host.requests("/3/search/movie?query=harbor&api_key=YOUR_TMDB_API_KEY&region=EN&page="));
        // Search results use LazyAdapterMovies, so cells read "title" and "release_date".
        assertTrue(grid.getAdapter() instanceof LazyAdapterMovies);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("The Long Harbor", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("2024", ((TextView) grid.getChildAt(0).findViewById(R.id.year)).getText().toString());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DisplayActivity1.class.getName(), next.getComponent().getClassName());
        // The second match carries id "105".
        assertEquals("105", next.getStringExtra("url"));
    }

    @Test
    public void searchWithoutMatchToastsNoResult() {
        Host.open(SearchActivity.class, search("zzz"));
        // "zzz" matches nothing. The toast text, including its two trailing spaces, must match
        // exactly.
        assertEquals("No Result Found  ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsShowTheMovieSimilarMoviesAndCountVisits() {
        DisplayActivity1 screen = Host.open(DisplayActivity1.class, details("101", "The Long Harbor"));
        // For 101 the title text is set but hidden, while 102 in detailsWithoutLogoShowTheTitle
        // shows it. The other fields are checked to the exact spacing and separators the screen
        // writes.
        assertEquals("The Long Harbor", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.title).getVisibility());
        assertEquals("Every ship comes home.", screen.taglinetext.getText().toString());
        assertEquals("2024-03-08 ( Initial Release )", screen.release.getText().toString());
        assertEquals("7.4 |", screen.rating.getText().toString());
        assertEquals("Drama Thriller ", screen.genre.getText().toString());
        assertEquals(" 2024-03-08| 118m | Drama Thriller ", screen.info.getText().toString());
        assertEquals("A harbor pilot guides one last ship through a winter storm.", screen.desc.getText().toString());
        assertEquals("https://assets.fanart.tv/movies/101/long-harbor.png", screen.fanart);
        assertEquals(" Similar Movies", screen.sim.getText().toString());
        assertEquals(3, screen.similar.getAdapter().getCount());
        // The first visit leaves a count of 1 in AlgoDB.
        assertEquals(1, Host.count(AlgoDB.Contenturi, "101"));

        // A click on similar movie 0 must open DisplayActivity1 with that movie's id from
        // dataObject.
        screen.similar.performItemClick(null, 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DisplayActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals(screen.dataObject.get(0).get("id"), next.getStringExtra("url"));

        Host.open(DisplayActivity1.class, details("101", "The Long Harbor"));
        // A second open of 101 takes the count from 1 to 3, not to 2.
        assertEquals(3, Host.count(AlgoDB.Contenturi, "101"));
    }

    @Test
    public void detailsThatFailToLoadOnTheFirstScreenShowAndCountNothing() {
        // pos is static, so it is set to null before the open to give the first-screen state the
        // test name describes.
        DisplayActivity1.pos = null;
        DisplayActivity1 screen = Host.open(DisplayActivity1.class, details("999", "Missing"));
        // A failed load leaves the release text empty and adds no AlgoDB row, hence -1.
        assertEquals("", screen.release.getText().toString());
        assertEquals(-1, Host.count(AlgoDB.Contenturi, "999"));
    }

    @Test
    public void detailsWithoutLogoShowTheTitle() {
        DisplayActivity1 screen = Host.open(DisplayActivity1.class, details("102", "Copper Sky"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.title).getVisibility());
        assertEquals("Copper Sky", ((TextView) screen.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void favoriteSavesTheMovieAndWeighsItsRecommendations() {
        DisplayActivity1 screen = Host.open(DisplayActivity1.class, details("101", "The Long Harbor"));
        // Favoriting must disable the button with "FAVORITED", toast and save the title and image
        // path. It removes 101's count row, and each similar movie is left with a count of 2.
        screen.button.performClick();
        assertEquals("FAVORITED", screen.button.getText().toString());
        assertFalse(screen.button.isEnabled());
        assertEquals("ADDED TO FAVORITES", ShadowToast.getTextOfLatestToast());
        assertEquals("The Long Harbor|/long-harbor.jpg", Host.row(WatchedDB.Contenturi, "101", "titl", "iurl"));
        assertEquals(-1, Host.count(AlgoDB.Contenturi, "101"));
        for (HashMap<String, String> similar : screen.dataObject) {
            assertEquals(2, Host.count(AlgoDB.Contenturi, similar.get("id")));
        }
        // A favorited movie stays uncounted when it is opened again.
        Host.open(DisplayActivity1.class, details("101", "The Long Harbor"));
        assertEquals(-1, Host.count(AlgoDB.Contenturi, "101"));
    }

    @Test
    public void homepageTrailerAndPlayOpenTheirTargets() {
        DisplayActivity1 screen = Host.open(DisplayActivity1.class, details("101", "The Long Harbor"));
        // The homepage opens as an ACTION_VIEW intent. The trailer opens the YouTube watch page
        // unless the "youtube" preference is true, in which case YoutubeAct gets the video id in
        // "yid". Play restarts DisplayActivity1 with the same id.
        screen.imdb.performClick();
        Intent homepage = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, homepage.getAction());
        assertEquals("https://example.org/the-long-harbor", homepage.getDataString());
        screen.findViewById(R.id.trailer).performClick();
        assertEquals("https://www.youtube.com/watch?v=lhTrailer01", shadowOf(screen).getNextStartedActivity().getDataString());
        // commit() writes synchronously, so the next click already sees the preference.
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putBoolean("youtube", true).commit();
        screen.findViewById(R.id.trailer).performClick();
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(YoutubeAct.class.getName(), player.getComponent().getClassName());
        assertEquals("lhTrailer01", player.getStringExtra("yid"));
        screen.findViewById(R.id.play).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(DisplayActivity1.class.getName(), play.getComponent().getClassName());
        assertEquals("101", play.getStringExtra("url"));
    }

    @Test
    public void youtubePlayerLoadsTheVideo() {
        YoutubeAct player = Host.open(YoutubeAct.class, new Intent().putExtra("yid", "lhTrailer01"));
        // Only the prefix is checked, since the autoplay parameter follows the id.
        assertTrue(shadowOf(Host.webView(player)).getLastLoadedUrl().startsWith("https://www.youtube.com/embed/lhTrailer01"));
    }
}
