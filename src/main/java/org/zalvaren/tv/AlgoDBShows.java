package org.zalvaren.tv;

import android.net.Uri;

/**
 * View counts of TV shows, which Seasons raises.
 */
public class AlgoDBShows extends TableProvider {
    static final Uri Contenturi = contentUri("org.zalvaren.tv.AlgoDBShows", "algoshows");

    public AlgoDBShows() {
        super("algoshows", "id TEXT, title TEXT, release TEXT, count INTEGER, iurl TEXT");
    }
}
