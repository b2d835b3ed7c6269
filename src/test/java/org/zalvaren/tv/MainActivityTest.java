/*
 * Opens the home screen and types a query. It clicks each entry in turn and checks which activity
 * is started, and, for the two search entries, the exact query URL.
 */
package org.zalvaren.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @Test
    public void eachEntryOpensItsScreenAndSearchesCarryTheQueryUrl() {
        MainActivity home = Host.open(MainActivity.class, new Intent());
        home.search.setText("long harbor");
        ListView screens = (ListView) home.findViewById(R.id.screens);
        // The expected order is written out here separately. A change to SCREENS that doesn't
        // match it fails the test.
        Class<?>[] expected = {PopularActivity.class, TrendingActivity.class, SearchActivity.class,
                FavoritesActivity.class, TrendingShowsActivity.class, TopRatedShowsActivity.class, TVCalendar.class,
                GenreShows.class, SearchShowsActivity.class, FavoritesActivityShows.class, AlarmInfo.class};
        // The list's count must equal the number of screens, which ties R.array.screens to
        // SCREENS.
        assertEquals(expected.length, screens.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            // A null view is passed, since the click listener uses only the position.
            screens.performItemClick(null, i, i);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(expected[i].getName(), next.getComponent().getClassName());
            if (expected[i] == SearchActivity.class) {
                // "long harbor" must appear encoded as long%20harbor, between the movie search
                // base and the key and region parameters.
                assertEquals("https://api.themoviedb.org/3/search/movie?query=long%20harbor&api_key=YOUR_TMDB_API_KEY&region=EN", next.getStringExtra("query"));
            } else if (expected[i] == SearchShowsActivity.class) {
                assertEquals("https://api.themoviedb.org/3/search/tv?query=long%20harbor&api_key=YOUR_TMDB_API_KEY&region=EN", next.getStringExtra("query"));
            }
        }
    }
}
