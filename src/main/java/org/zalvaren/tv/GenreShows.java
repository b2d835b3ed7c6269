/*
 * Shows a list of TV genre names and, when one is tapped, opens SearchShowsActivity with a
 * discover-query URL for the matching genre id. onCreate sets the layout, fullscreen in landscape.
 * onStart fills the ListView and attaches GenreClickListener, which keeps the id array and maps a
 * tapped row position to its id. The id and name arrays must keep the same length and order.
 */
package org.zalvaren.tv;

import adrt.ADRTLogCatReader;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class GenreShows extends AppCompatActivity {

	ListView listView;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	ADRTLogCatReader.onContext(this, "com.aide.clone");
    	super.onCreate(savedInstanceState);
    	Configuration configuration;
    	configuration = getResources().getConfiguration();
        // The status bar is hidden only in landscape.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.genre);
    }
    
    @Override
    public void onStart() {super.onStart();
    	// Genre ids, index-aligned with the genre names below
    	String[] serviceresponseid = new String[]{"28", "12", "16", "35", "80", "99", "18", "10751", "14", "36", "27", "9648", "10749", "878", "53"};
    	// This lookup relies on setContentView in onCreate, which always runs before onStart.
    	listView=(ListView)findViewById(R.id.genre);
        String[] services = new String[] {"Action", "Adventure", "Animation", "Comedy", "Crime", "Documentary", "Drama", "Family", "Fantasy", "History", "Horror", "Mystery", "Romance", "Science Fiction", "Thriller"};
        ArrayAdapter<String> adapterServices = new ArrayAdapter<String>(this, R.layout.list_white_text, services);
    	try {
    		listView.setAdapter(adapterServices);
    		// Each onStart builds a new listener, replacing the one set before.
    		listView.setOnItemClickListener(new GenreClickListener(serviceresponseid));
    	} catch (Exception ex) {ex.printStackTrace();}
    }
    
    @Override
    public void onPause() {super.onPause();}
    
    class GenreClickListener implements AdapterView.OnItemClickListener {
		private final String[] ids;
    	private final GenreShows activity;
    	 
        GenreClickListener(String[] serviceresponses) {
        	// The enclosing activity serves as the Intent's context and starts the next screen.
        	activity = GenreShows.this;
        	this.ids = serviceresponses;
        }
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			// Position indexes ids directly: tapping "Comedy" at position 3 gives ids[3] = "35",
			// so with_genres=35.
			String str = "http://api.themoviedb.org/3/discover/tv?api_key=YOUR_API_KEY&with_genres=" + ids[position] + "&page=1";
			Intent searchActivity = new Intent(activity, SearchShowsActivity.class);
			// The whole URL travels under the "query" extra key.
			searchActivity.putExtra("query", str);
			activity.startActivity(searchActivity);
		}
	}
}
