package org.zalvaren.tv;

import android.net.Uri;

/**
 * Favorite movies, saved by DisplayActivity1 and listed by FavoritesActivity.
 */
public class WatchedDB extends TableProvider {
    static final Uri Contenturi = contentUri("org.zalvaren.tv.WatchedDB", "watched");

    public WatchedDB() {
        super("watched", "id TEXT, titl TEXT, iurl TEXT");
    }
}
