/*
 * Shows a grid of now-playing movies fetched as JSON from a movie web API, with a panel that shows
 * the selected movie's backdrop and overview. GetJSONFrom4 loads the first page and extraLoading
 * loads each later page on a background thread; each task parses results into string maps and
 * appends them to popObject on the UI thread. MovieAdapter draws each grid cell from popObject.
 * EndlessScrollListener starts the next page request as the user nears the end of the grid. Clicks
 * and D-pad keys read the same list by position to refresh the panel, and a click opens
 * DisplayActivity1. FirebaseLinkListener copies the database root's children into the static dlink
 * map.
 */
package org.zalvaren.tv;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.Firebase;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * popObject is the one list that the adapter, the click listener and the key listener all index by
 * grid position; it is only appended to, cleared or shuffled on the UI thread, in onCreate and the
 * tasks' onPostExecute.
 */
public class PopularActivity extends AppCompatActivity
                implements NavigationView.OnNavigationItemSelectedListener {
        /**
         * Assigned in onCreate after setContentView; the listeners and tasks read its selection
         * and rebind it.
         */
        GridView gridview;
        /**
         * Static, so it holds the reference from the latest onCreate; onDestroy removes this
         * instance's listener through it.
         */
        public static DatabaseReference mDatabase;
        /**
         * Keys of each row map: both tasks fill the same seven keys and every reader looks them up
         * again by these constants.
         */
        static final String IMAGE = "image";
        static final String TITLE = "title";
        static final String RELEASE = "release_date";
        static final String OVERVIEW = "overview";
        static final String POSTER = "poster";
        static final String VOTE = "vote_average";
        static final String BACKDROP = "backdrop";
        static final String ID="id";
        /**
         * Poster prefix; the row's poster_path is appended as is, so a missing path (optString
         * gives "") leaves only this prefix as the URL.
         */
        static final String baseurl = "http://image.tmdb.org/t/p/w440_and_h660_face";
        /**
         * Backdrop prefix, used the same way with backdrop_path for the panel image.
         */
        static final String baseurlpos = "http://image.tmdb.org/t/p/w1000_and_h563_face";
        /**
         * Next page number that scroll loading asks for; the onCreate request carries no page
         * parameter, scroll requests start at 2 and stop once this passes 1000.
         */
        private int pageCount = 2;
        String selectedItem;
        /**
         * Filled by onPostExecute of both tasks; shuffled once after the first page when the
         * "randomorder" preference allows it.
         */
        ArrayList<HashMap<String, String>> popObject = new ArrayList<HashMap<String, String>>();
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        /**
         * A single adapter instance: it is set on the grid in onCreate, set again after the first
         * page, and notified after each later page.
         */
        private BaseAdapter adapter = new MovieAdapter();
        String pos="";
        String ico="";
        String tit= "";
        String rel="";
        /**
         * Reset to "" in onCreate before the first fetch, then each genre name from the first
         * response is appended with a trailing space.
         */
        String gen ="N/A";
        /**
         * Static, so its entries outlive this activity; FirebaseLinkListener overwrites values by
         * key and never removes keys.
         */
        public static HashMap<String, String> dlink = new HashMap<>();
        /** Added to the database root in onCreate and removed from it in onDestroy. */
        FirebaseLinkListener eventListener = new FirebaseLinkListener();
    TextView genre;
    TextView title1;

        /**
         * Both try blocks catch every Exception, so a failure in the first one skips the rest of
         * that block's setup (Firebase, layout, spinner) but the fetch and listener setup still
         * run.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {

            ADRTLogCatReader.onContext(this, "com.aide.clone");

            super.onCreate(savedInstanceState);
            // The legacy Firebase client needs its context set before use.
            Firebase.setAndroidContext(this);
            try {
                mDatabase = FirebaseDatabase.getInstance().getReference();
                // The listener gets the root's current value once and then again on every change,
                // until onDestroy removes it.
                mDatabase.addValueEventListener(eventListener);
                String token = FirebaseInstanceId.getInstance().getToken();
                // Logs only whether a token came back, not the token itself.
                Log.i("Nottt",  ("Token received: " + (token != null)));
                FirebaseMessaging.getInstance().subscribeToTopic("new");
                // The fullscreen window flag is set as both value and mask, in landscape only.
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                // Must run before every findViewById below, which would otherwise find no views.
                setContentView(R.layout.upcoming);
                ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
                this.gridview = (GridView) findViewById(R.id.gridview);
                ImageView backdrop = (ImageView) findViewById(R.id.backdrop);
                // Spins around the view's own centre, 900 ms per turn; a repeat count of -1 is
                // Animation.INFINITE, so it turns until cleared.
                RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(900);
                anim.setRepeatCount(-1);
                ImageView splash = (ImageView) findViewById(R.id.breadcrumb_image);
                splash.setVisibility(View.VISIBLE);
                splash.startAnimation(anim);
                // The Handler is created on the UI thread, so the runnable runs there 2000 ms
                // later; it stops the spin but leaves the image visible.
                new Handler().postDelayed(new ClearSplashRunnable(splash), 2000L);

            } catch (Exception e) {
                e.printStackTrace();
            }
            gen = "";
            // Empty before the fetch, so the adapter reports 0 items until the first page arrives.
            popObject.clear();
            try {
                final GetJSONFrom4 task = new GetJSONFrom4();

                // execute returns at once; rows appear only when onPostExecute runs on the UI
                // thread.
                task.execute(new String[]{"http://api.themoviedb.org/3/movie/now_playing?api_key=YOUR_TMDB_API_KEY&language=en"});
                gridview.setAdapter(adapter);
                gridview.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
                // Marks position 0 as the checked item in single-choice mode.
                gridview.setItemChecked(0, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            gridview.setOnItemClickListener(new MovieClickListener());
            gridview.setOnKeyListener(new KeyNavigationListener());
            // The scroll listener drives paging through pageCount; see EndlessScrollListener.
            gridview.setOnScrollListener(new EndlessScrollListener());
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Pairs with addValueEventListener in onCreate, so this instance stops writing to
            // dlink once it is destroyed.
            mDatabase.removeEventListener(eventListener);
        }

        /**
         * Stops the spinner's animation when the delayed handler runs it.
         */
        class ClearSplashRunnable implements Runnable {
            private final ImageView splash;

            ClearSplashRunnable(ImageView splash) {
                this.splash = splash;
            }

            @Override
            public void run() {
                this.splash.clearAnimation();
            }
        }

        /**
         * Sets or clears the given bits in the window's flags, keeping the others; for example
         * flags 0b0101 with bits 0b0100 and on false gives 0b0001, and with on true gives 0b0101
         * again.
         */
        public static void setWindowFlag(final Activity activity, final int bits, boolean on) {
            final Window win = activity.getWindow();
            final WindowManager.LayoutParams winParams = win.getAttributes();
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }

        /**
         * Every line, the last one included, gets a '\n'; an IOException mid-read returns the text
         * read so far; the reader decodes with the platform default charset.
         */
        private String convertStreamToString(InputStream is) {
        /*
        * To convert the InputStream to String we use the BufferedReader.readLine()
        * method. We iterate until the BufferedReader return null which means
        * there's no more data to read. Each line will appended to a StringBuilder
        * and returned as String.
        */
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append('\n');
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return sb.toString();
        }

        /**
         * Loads the first page; unlike extraLoading it also collects genre names and rebinds the
         * adapter instead of notifying it.
         */
        private class GetJSONFrom4 extends AsyncTask<String, Void, String> {
            /** The page's rows, added to popObject on the UI thread in onPostExecute. */
            ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();

            public GetJSONFrom4() {
            }

            /**
             * Always returns null; results reach the UI only through page. If "results" is
             * absent, optJSONArray gives null, the loop throws, the catch logs it and no rows are
             * added.
             */
            @Override
            protected String doInBackground(String[] urls) {
                try {
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(urls[0]).openConnection();
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    // The whole body is read into memory before parsing; a bad JSON body throws
                    // into the catch below.
                    JSONObject response = new JSONObject(convertStreamToString(in));
                    JSONObject dictionary;
                    JSONArray json = response.optJSONArray("results");
                    for (int i = 0; i < json.length(); i++) {
                        dictionary = json.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        // optString gives "" for a missing key and a number's text otherwise, so a
                        // vote_average of 7.5 is stored as "7.5" and an id of 123 as "123".
                        map.put(TITLE, dictionary.optString("title").toString());
                        map.put(VOTE, dictionary.optString("vote_average").toString());
                        map.put(OVERVIEW, dictionary.optString("overview").toString());
                        map.put(RELEASE, dictionary.optString("release_date").toString());
                        map.put(IMAGE, dictionary.optString("poster_path").toString());
                        map.put(BACKDROP, dictionary.optString("backdrop_path").toString());
                        map.put(ID, dictionary.optString("id").toString());
                        page.add(map);

                        // After the loop this holds the last result's title.
                        tit = dictionary.optString("title");
                    }
                    // Read after the results loop, so if "genres" is absent the null array throws
                    // here, the catch logs it, and the rows already in page are still shown.
                    JSONArray genres = response.optJSONArray("genres");
                    for(int i=0;i<genres.length();i++)
                    {
                        dictionary = genres.getJSONObject(i);
                        // With names "Action" and "Drama", gen grows by "Action Drama ".
                        gen = gen + dictionary.optString("name") + " ";
                    }
                } catch (Exception e) {
                    Log.e("TOP RATED", "Error in downloading: " + e.toString());
                }
                return null;
            }

            @Override
            protected void onPostExecute(String str) {
                // Runs on the UI thread, so popObject is never changed while the adapter reads it.
                popObject.addAll(page);
                try {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PopularActivity.this);
                    // The preference defaults to true when unset, so the first page is shuffled
                    // unless it was turned off.
                    if (prefs.getBoolean("randomorder", true)) {
                        // Only the first page is shuffled; later pages are appended in the order
                        // the API returns them.
                        Collections.shuffle(popObject);
                    }
                    // Setting the adapter again makes the grid rebind from its first position with
                    // the new rows.
                    gridview.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The movies check is a separate if ahead of the else-chain; ids differ, so at most one
         * branch acts, and returning true marks the item as selected.
         */
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Handle navigation view item clicks here.
            int id = item.getItemId();
            if (id == R.id.movies) {
                // Starts a new copy of this activity, which fetches the first page again.
                startActivity(new Intent(PopularActivity.this, PopularActivity.class));
            }

            if (id == R.id.tvshows) {
                startActivity(new Intent(this, GenreShows.class));
            } else if (id == R.id.share) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hello ");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share App using"));
            } else if (id == R.id.exit) {
                finish();
            }
            return true;
        }

        /**
         * getItem returns the position rather than the row; callers read the row from popObject
         * directly.
         */
        class MovieAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                return popObject.size();
            }

            @Override
            public Object getItem(int i) {
                return i;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;

                if (v == null) {
                    LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.hrow, parent, false);

                    @SuppressWarnings("unchecked")
                    HashMap<String, String> o = popObject.get(position);
                    String backdrop = baseurlpos + o.get(BACKDROP);
                    String overview =  o.get(OVERVIEW);

                    // These lookups use the activity, not the cell, so they find the panel outside
                    // the grid.
                    TextView textoverview = (TextView) findViewById(R.id.overview);
                    ImageView imgbackdrop = (ImageView) findViewById(R.id.backdrop);
                    textoverview.setText(("" + overview));
                    Picasso.with(PopularActivity.this).load(backdrop)
                            .into(imgbackdrop);


                }

                @SuppressWarnings("unchecked")
                HashMap<String, String> o = popObject.get(position);
                String poster = baseurl + o.get(IMAGE);
                String backpos=baseurlpos + o.get(BACKDROP);
                String title = o.get(TITLE);
                String vote = o.get(VOTE);
                String release = o.get(RELEASE);
                String overview =  o.get(OVERVIEW);

                ImageView imgpath = (ImageView) v.findViewById(R.id.hrow);
                TextView txttitle1 = (TextView) v.findViewById(R.id.title);
                txttitle1.setText((""+title));
                TextView txtreleas = (TextView) v.findViewById(R.id.year);
                TextView txtVote = (TextView) v.findViewById(R.id.rating);
                txttitle1.setText((""+title));
                txtVote.setText(("" + vote));
                // Strips ':', ''', ',' and '.' from tit; replaceAll takes a regex, hence the
                // escaped dot; "Spider-Man: Far, Far" becomes "Spider-Man Far Far".
                tit=tit.replaceAll(":","");
                tit=tit.replaceAll("'","");
                tit=tit.replaceAll(",","");
                tit=tit.replaceAll("\\.","");


                // Keeps the year part: "2019-07-02" gives "2019"; an empty date splits to [""] and
                // shows empty text.
                txtreleas.setText(o.get(RELEASE).split("-")[0]);

                // The placeholder shows until the poster loads; Picasso drops an earlier request
                // on the same ImageView, so a recycled cell does not end up with an old poster.
                Picasso.with(PopularActivity.this).load(poster)
                        .placeholder(R.drawable.poster)
                        .into(imgpath);

                return v;

            }
    }
    /**
     * Loads one later page with the same field parsing as GetJSONFrom4 but no genres; on failure
     * page stays empty, nothing is added, and that page number is not asked for again.
     */
    private class extraLoading extends AsyncTask<String, Void, String> {
        /** The page's rows, added to popObject on the UI thread in onPostExecute. */
        ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();

        public extraLoading() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                URL destinationUrl;

                destinationUrl = new URL(strings[0]);
                HttpURLConnection httpConnection = (HttpURLConnection) destinationUrl
                        .openConnection();
                InputStream inputStream = new BufferedInputStream(
                        httpConnection.getInputStream());
                String response = convertStreamToString(inputStream);
                JSONObject jsonobject = new JSONObject(response);

                JSONArray jArray = jsonobject.optJSONArray("results");

                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject dictionary = jArray.getJSONObject(i);

                    HashMap<String, String> map = new HashMap<>();
                    map.put(TITLE, dictionary.optString("title").toString());
                    map.put(VOTE, dictionary.optString("vote_average").toString());
                    map.put(OVERVIEW, dictionary.optString("overview").toString());
                    map.put(RELEASE, dictionary.optString("release_date").toString());

                    map.put(IMAGE, dictionary.optString("poster_path").toString());
                    map.put(BACKDROP, dictionary.optString("backdrop_path").toString());
                    map.put(ID, dictionary.optString("id").toString());

                    page.add(map);
                }

            } catch (Exception e) {
                Log.e("Get Url",
                        "Error in downloading: " + e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Appending and then notifying keeps the grid's scroll position, where setAdapter
            // would reset it.
            popObject.addAll(page);
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * loading starts true, so nothing is requested until the item count first grows past
     * previousTotal.
     */
    public class EndlessScrollListener implements GridView.OnScrollListener {
        private int visibleThreshold = 20;
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        /**
         * Example with the default threshold of 20: the first page brings the total from 0 to 20,
         * so loading turns false and previousTotal becomes 20; with 8 cells visible at the top, 20
         * - 8 = 12 <= 0 + 20, so page 2 is requested at once.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

		// If a page adds no rows the total never exceeds previousTotal, loading stays true, and no
		// further page is requested.
		if (loading) {
			if (totalItemCount > previousTotal) {
				loading = false;
                previousTotal = totalItemCount;
                currentPage++;
            }
        }
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {

			if(pageCount <= 1000)
			{
                String urlString =  "https://api.themoviedb.org/3/movie/now_playing?api_key=YOUR_TMDB_API_KEY&language=en";
                // For example "&page=2" on the first call.
                urlString = urlString + "&page=" + pageCount;
                // Incremented before the task finishes, so each trigger asks for the next number
                // even if the earlier request fails.
                pageCount++;
                try {

                    final extraLoading task = new extraLoading();

                    task.execute(new String[]{urlString});

                } catch (Exception e) {
                    e.printStackTrace();
                }
            // Blocks more requests until the next onScroll sees the total grow.
            loading = true;
        }}
    }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    /**
     * Refreshes the panel from the clicked row, then opens DisplayActivity1 with the extras
     * "movies", "url" (set to the row's id) and "title".
     */
    @SuppressWarnings("deprecation")
    class MovieClickListener implements GridView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            int pos = position;
            HashMap<String, String> map = new HashMap();
            map = popObject.get(pos);
           String url =(map.get(ID));
            // The literal "title" matches the TITLE key, so this reads the same value as
            // map.get(TITLE).
            String title = (map.get("title"));
            HashMap<String, String> hm = new HashMap();
            hm = popObject.get(pos);
            String backdrop = baseurlpos + hm.get(BACKDROP);
            String overview =  hm.get(OVERVIEW);

            TextView textoverview = (TextView) findViewById(R.id.overview);
            ImageView imgbackdrop = (ImageView) findViewById(R.id.backdrop);
            textoverview.setText(("" + overview));
            Picasso.with(PopularActivity.this).load(backdrop)
                    .into(imgbackdrop);
            adapter.notifyDataSetChanged();
            Intent movie = new Intent(PopularActivity.this, DisplayActivity1.class);
            movie.putExtra("movies","movies");
            movie.putExtra("url", url);
            movie.putExtra("title", title);

            startActivity(movie);

        }

    }
    /**
     * onKey gets both the down and the up event of each key, so the panel refresh below runs twice
     * per press; only left and right check the action and move the selection themselves.
     */
    class KeyNavigationListener implements GridView.OnKeyListener {

        @Override
        @SuppressWarnings("deprecation")
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

                int pos = gridview.getSelectedItemPosition();
                if (pos != GridView.INVALID_POSITION) {
                HashMap<String, String> map = new HashMap();
                map = popObject.get(pos);
                String backdrop = baseurlpos + map.get(BACKDROP);
                String overview =  map.get(OVERVIEW);

                TextView textoverview = (TextView) findViewById(R.id.overview);
                ImageView imgbackdrop = (ImageView) findViewById(R.id.backdrop);
                textoverview.setText(("" + overview));
                Picasso.with(PopularActivity.this).load(backdrop)
                        .into(imgbackdrop);
                adapter.notifyDataSetChanged();
                }
                Toast.makeText(PopularActivity.this, "CENTER", Toast.LENGTH_SHORT);
                // With no selection, the first item is selected when there is one, and false lets
                // the grid handle the key too.
                if (gridview.getSelectedItemPosition() == GridView.INVALID_POSITION) {
                    if (gridview.getCount() > 0) {
                        gridview.setSelection(0);
                    }
                    return false;
                }

            } else {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        int pos = gridview.getSelectedItemPosition();
                        if (pos != GridView.INVALID_POSITION) {
                        HashMap<String, String> map = new HashMap();
                        map = popObject.get(pos);
                        String backdrop = baseurlpos + map.get(BACKDROP);
                        String overview =  map.get(OVERVIEW);

                        TextView textoverview = (TextView) findViewById(R.id.overview);
                        ImageView imgbackdrop = (ImageView) findViewById(R.id.backdrop);
                        textoverview.setText(("" + overview));
                        Picasso.with(PopularActivity.this).load(backdrop)
                                .into(imgbackdrop);
                        adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(PopularActivity.this, "DOWN", Toast.LENGTH_SHORT);

                        // Returning false lets the grid move the selection itself for up and down.
                        return false;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        int pos1 = gridview.getSelectedItemPosition();
                        if (pos1 != GridView.INVALID_POSITION) {
                        HashMap<String, String> map1 = new HashMap();
                        map1 = popObject.get(pos1);
                        String backdrop1 = baseurlpos + map1.get(BACKDROP);
                        String overview1 =  map1.get(OVERVIEW);

                        TextView textoverview1 = (TextView) findViewById(R.id.overview);
                        ImageView imgbackdrop1 = (ImageView) findViewById(R.id.backdrop);
                        textoverview1.setText(("" + overview1));
                        Picasso.with(PopularActivity.this).load(backdrop1)
                                .into(imgbackdrop1);
                        adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(PopularActivity.this, "UP", Toast.LENGTH_SHORT);
                        return false;

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        int pos2 = gridview.getSelectedItemPosition();
                        if (pos2 != GridView.INVALID_POSITION) {
                        HashMap<String, String> map2 = new HashMap();
                        map2 = popObject.get(pos2);
                        String backdrop2 = baseurlpos + map2.get(BACKDROP);
                        String overview2 =  map2.get(OVERVIEW);

                        TextView textoverview2 = (TextView) findViewById(R.id.overview);
                        ImageView imgbackdrop2 = (ImageView) findViewById(R.id.backdrop);
                        textoverview2.setText(("" + overview2));
                        Picasso.with(PopularActivity.this).load(backdrop2)
                                .into(imgbackdrop2);
                        adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(PopularActivity.this, "LEFT", Toast.LENGTH_SHORT);
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            try {
                                // Moves one item back and consumes the key; at position 0 control
                                // reaches break and the method returns false.
                                if (gridview.getSelectedItemPosition() > 0) {
                                    gridview.setSelection(gridview.getSelectedItemPosition() - 1);
                                    return true;
                                }
                            } catch (Exception e) {
                                // On any exception the selection falls back to the first item.
                                gridview.setSelection(0);
                                return true;
                            }
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        int pos3 = gridview.getSelectedItemPosition();
                        if (pos3 != GridView.INVALID_POSITION) {
                        HashMap<String, String> map3 = new HashMap();
                        map3 = popObject.get(pos3);
                        String backdrop3 = baseurlpos + map3.get(BACKDROP);
                        String overview3 =  map3.get(OVERVIEW);

                        TextView textoverview3 = (TextView) findViewById(R.id.overview);
                        ImageView imgbackdrop3 = (ImageView) findViewById(R.id.backdrop);
                        textoverview3.setText(("" + overview3));
                        Picasso.with(PopularActivity.this).load(backdrop3)
                                .into(imgbackdrop3);
                        adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(PopularActivity.this, "RIGHT", Toast.LENGTH_SHORT);
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            try {
                                // Moves one item forward only while the selection is before the
                                // last item; at the last one the key is left to the grid.
                                if (gridview.getSelectedItemPosition() < (adapter
                                        .getCount() - 1)) {
                                    gridview.setSelection(gridview
                                            .getSelectedItemPosition() + 1);
                                    return true;
                                }
                            } catch (Exception e) {
                                // On any exception the selection jumps to the last item.
                                gridview.setSelection(adapter.getCount() - 1);
                                return true;
                            }
                        }
                        break;

                    default:

                        Toast.makeText(PopularActivity.this, "ELSE" + keyCode, Toast.LENGTH_SHORT);
                        return false;

                }
            }

            // Reached by left or right when no move was made, or by a center press with an item
            // already selected.
            return false;
        }
    }

    /**
     * Each onDataChange receives the whole root snapshot, so dlink is refreshed from every direct
     * child; every child's value must be a String, because the cast throws ClassCastException
     * otherwise.
     */
    class FirebaseLinkListener implements ValueEventListener {


        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            for(DataSnapshot postSnapShot: dataSnapshot.getChildren()){
                // Keys removed from the database stay in dlink; only keys present in the new
                // snapshot are overwritten.
                dlink.put(postSnapShot.getKey(),(String) postSnapShot.getValue());
            }
            Log.i("TAGG",dlink.size()+"");

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }

}
