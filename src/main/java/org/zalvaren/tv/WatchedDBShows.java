package org.zalvaren.tv;

import android.net.Uri;

/**
 * Favorite TV shows, saved by Seasons and listed by FavoritesActivityShows.
 */
public class WatchedDBShows extends TableProvider {
    static final Uri Contenturi = contentUri("org.zalvaren.tv.WatchedDBShows", "watchedshows");

    public WatchedDBShows() {
        super("watchedshows", "id TEXT, titl TEXT, iurl TEXT");
    }
}
