/*
 * Home screen. It lists the names in R.array.screens and, on a click, starts the activity at the
 * same index of SCREENS. The movie and TV search entries also send, in the "query" extra, a TMDB
 * search URL built from the search field's text. The other entries send no extras.
 */
package org.zalvaren.tv;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

/**
 * The start: one entry per top-level screen, in the order of R.array.screens, and a search field
 * whose text the two search entries hand on as a full search URL in the "query" extra.
 */
public class MainActivity extends AppCompatActivity {
    private String BaseUrl = "https://api.themoviedb.org/3/search/";
    private String apikey = "&api_key=YOUR_TMDB_API_KEY&region=EN";
    /**
     * Must line up, entry by entry, with R.array.screens, because the clicked position indexes
     * this array. A longer string array would make a click past the end throw
     * ArrayIndexOutOfBoundsException.
     */
    static final Class<?>[] SCREENS = {PopularActivity.class, TrendingActivity.class, SearchActivity.class,
            FavoritesActivity.class, TrendingShowsActivity.class, TopRatedShowsActivity.class, TVCalendar.class,
            GenreShows.class, SearchShowsActivity.class, FavoritesActivityShows.class, AlarmInfo.class};
    EditText search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.clone");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        search = (EditText) findViewById(R.id.search);
        ListView screens = (ListView) findViewById(R.id.screens);
        // The names come from the string array, not from SCREENS.
        screens.setAdapter(new ArrayAdapter<String>(this, R.layout.list_white_text,
                getResources().getStringArray(R.array.screens)));
        screens.setOnItemClickListener(new ScreenClickListener());
    }

    class ScreenClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(MainActivity.this, SCREENS[position]);
            // Uri.encode escapes the text for the URL: "long harbor" becomes "long%20harbor". It
            // is computed on every click but used only by the two search entries.
            String query = Uri.encode(search.getText().toString());
            if (SCREENS[position] == SearchActivity.class) {
                // apikey begins with '&', so it joins directly onto the query parameter.
                intent.putExtra("query", BaseUrl + "movie?query=" + query + apikey);
            } else if (SCREENS[position] == SearchShowsActivity.class) {
                intent.putExtra("query", BaseUrl + "tv?query=" + query + apikey);
            }
            startActivity(intent);
        }
    }
}
