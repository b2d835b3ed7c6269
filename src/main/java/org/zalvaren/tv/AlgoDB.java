package org.zalvaren.tv;

import android.net.Uri;

/**
 * View counts of movies (and episodes), which DisplayActivity1 and DisplayShows raise.
 */
public class AlgoDB extends TableProvider {
    static final Uri Contenturi = contentUri("org.zalvaren.tv.AlgoDB", "algo");

    public AlgoDB() {
        super("algo", "id TEXT, title TEXT, release TEXT, count INTEGER, iurl TEXT, backdrop_path TEXT");
    }
}
