package org.zalvaren.tv;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid cells for movie search results: poster, title, year of release and rating.
 */
public class LazyAdapterMovies extends LazyAdapter {

    public LazyAdapterMovies(Activity activity, ArrayList<HashMap<String, String>> data) {
        super(activity, data, "title", "release_date");
    }
}
