/*
 * Checks that each list screen, once opened, holds every key and value of the database root in its
 * static dlink map. setUp writes a two-entry JSON file and points the firebase.database system
 * property at it. tearDown clears the property so later tests don't see it.
 */
package org.zalvaren.tv;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkMapTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
        File database = File.createTempFile("links", ".json");
        // The temporary file is deleted when the JVM exits.
        database.deleteOnExit();
        Files.write(database.toPath(), "{\"101\": \"http://files.example/101.mkv\", \"201\": \"http://files.example/201.mkv\"}"
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database", database.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("firebase.database");
    }

    static void copiesTheRoot(Class<? extends Activity> screen, HashMap<String, String> dlink) {
        // One intent with a search URL in "query" serves every screen listed, since the two search
        // screens need that extra.
        Host.open(screen, new Intent().putExtra("query", "https://api.themoviedb.org/3/search/movie?query=x"));
        assertEquals(screen.getSimpleName(), "http://files.example/101.mkv", dlink.get("101"));
        assertEquals(screen.getSimpleName(), "http://files.example/201.mkv", dlink.get("201"));
    }

    @Test
    public void everyListScreenCopiesTheDatabaseRootIntoItsLinkMap() {
        copiesTheRoot(PopularActivity.class, PopularActivity.dlink);
        copiesTheRoot(TrendingShowsActivity.class, TrendingShowsActivity.dlink);
        copiesTheRoot(TopRatedShowsActivity.class, TopRatedShowsActivity.dlink);
        copiesTheRoot(TVCalendar.class, TVCalendar.dlink);
        copiesTheRoot(SearchActivity.class, SearchActivity.dlink);
        copiesTheRoot(SearchShowsActivity.class, SearchShowsActivity.dlink);
    }
}
