/*
 * Robolectric tests for both favorites screens, run through one shared scenario. An empty table
 * gives a toast and saved rows fill the grid. A click opens the detail screen with the row's id, a
 * long click deletes one row and the trash button deletes the rest. Rows are written through the
 * content resolver, so each screen reads them from the same provider the app uses.
 */
package org.zalvaren.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Before
    public void setUp() throws Exception {
        // Sets up the test server and makes AsyncTask work run at once on the calling thread.
        Host.start();
    }

    /**
     * The column names match WatchedDB and WatchedDBShows, including "titl".
     */
    static void save(Uri table, String id, String title, String image) {
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("titl", title);
        row.put("iurl", image);
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, row);
    }

    /** Rows shown; a click opens target with the row's id; long click deletes one; trash all. */
    static void favorites(Class<? extends Activity> screenClass, Uri table, Class<?> target, String idExtra) {
        // The first open happens before any save, so the table is empty and the "No Info
        // Available" toast is expected.
        Host.open(screenClass, new Intent());
        assertEquals("No Info Available", ShadowToast.getTextOfLatestToast());

        save(table, "101", "The Long Harbor", "/long-harbor.jpg");
        save(table, "104", "Orbit of Glass", "/orbit-of-glass.jpg");
        Activity screen = Host.open(screenClass, new Intent());
        GridView grid = (GridView) screen.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Child 1 must be the second row saved, so the grid shows rows in insertion order.
        assertEquals("Orbit of Glass", ((TextView) grid.getChildAt(1).findViewById(R.id.title)).getText().toString());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        assertEquals("104", next.getStringExtra(idExtra));

        // The long-click listener is called directly for position 0, the "101" row. It must delete
        // that row from the provider and from the grid.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        assertEquals("Deleted Successfully ", ShadowToast.getTextOfLatestToast());
        assertNull(Host.row(table, "101", "titl"));
        assertEquals(1, grid.getAdapter().getCount());

        screen.findViewById(R.id.trash).performClick();
        assertEquals("Deleted All Successfully ", ShadowToast.getTextOfLatestToast());
        assertNull(Host.row(table, "104", "titl"));
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void favoriteMoviesAreListedOpenedAndDeleted() {
        // The movie screen passes the row's id in "url", the shows screen in "id".
        favorites(FavoritesActivity.class, WatchedDB.Contenturi, DisplayActivity1.class, "url");
    }

    @Test
    public void favoriteShowsAreListedOpenedAndDeleted() {
        favorites(FavoritesActivityShows.class, WatchedDBShows.Contenturi, Seasons.class, "id");
    }
}
