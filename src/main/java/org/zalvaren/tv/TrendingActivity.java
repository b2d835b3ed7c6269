/*
 * Shows a grid of movie posters loaded as JSON from a remote discover endpoint, with a header
 * backdrop image and overview text that follow the clicked or D-pad-selected item. onCreate starts
 * GetJSONFrom4 for the first page, whose rows are appended to popObject on the UI thread,
 * optionally shuffled, and bound through PosterAdapter. EndlessScrollListener then requests later
 * pages with extraLoading, which appends more rows and notifies the adapter. popObject is the
 * shared state: PosterAdapter, MovieClickListener and DpadKeyListener all index it by grid
 * position, and only the UI-thread callbacks change it. Clicking an item opens DisplayActivity1
 * with that movie's id and title.
 */
package org.zalvaren.tv;

import adrt.ADRTLogCatReader;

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

import com.google.firebase.database.DatabaseReference;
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
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class TrendingActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /* Define the default variables */

    static final String IMAGE = "image";
    /**
     * Keys of each row map in popObject. Most equal the JSON field they are copied from, but IMAGE
     * holds the value of poster_path and BACKDROP holds the value of backdrop_path.
     */
    static final String TITLE = "title";
    static final String POSTER = "poster";
    static final String BACKDROP = "backdrop";
    static final String VOTE = "vote_average";
    static final String RELEASE = "release_date";
    static final String OVERVIEW = "overview";
    static final String ID = "id";
    public static DatabaseReference mDatabase;
    public static HashMap<String, String> dlink = new HashMap<String, String>();
    /**
     * Prefixes joined directly to the JSON paths, so a poster path of "/abc.jpg" loads baseurl +
     * "/abc.jpg". baseurl is used for grid posters and baseurlpos for the header backdrop.
     */
    static final String baseurl = "http://image.tmdb.org/t/p/w440_and_h660_face";
    static final String baseurlpos = "http://image.tmdb.org/t/p/w1000_and_h563_face";
    String imgurl = baseurl;
    int pos1;
    /* Define objects */
    GridView gridview;
    /* Define array lists and hashmaps */
    ArrayList<HashMap<String, String>> popObject = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

    /* Define strings and other types */
    String pos = "";
    String ico = "";
    String selectedItem;
    String tit = "";
    String rel = "";
    String gen = "N/A";
    /* Define Elements */
    TextView title1;
    TextView genre;
    /**
     * Next page number to request. The onCreate request carries no page parameter, so the first
     * scroll-triggered load asks for page 2. Each request then increments this, and no request is
     * made once it passes 500.
     */
    private int pageCount = 2;
    private String BaseUrl = "https://api.themoviedb.org/3/search/movie?query=";
    private String apikey = "&api_key=YOUR_TMDB_API_KEY&region=EN";
    /**
     * Set by PosterAdapter.getItem to the position last asked for.
     */
    private int selectedPosition = -1;
    Date release_date;
    /**
     * A single adapter instance is shared by the grid, both download tasks and the listeners, and
     * it always reads the live popObject list.
     */
    private BaseAdapter adapter = new PosterAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ADRTLogCatReader.onContext(this, "com.aide.clone");
        super.onCreate(savedInstanceState);
        // In landscape the window drops the status bar before the layout is set.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.upcoming_trending);

        gridview = (GridView) findViewById(R.id.gridview);

        final ImageView backdrop = (ImageView) findViewById(R.id.backdrop);

        // Spinner that turns about its own centre once every 900 ms and repeats until
        // ClearSplashRunnable stops it. That stop is timed at 2000 ms and does not wait for the
        // download to finish.
        final RotateAnimation anim = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(900);
        anim.setRepeatCount(Animation.INFINITE);

        final ImageView splash = (ImageView) findViewById(R.id.breadcrumb_image);
        splash.setVisibility(View.VISIBLE);
        splash.startAnimation(anim);
        Handler h = new Handler();
        h.postDelayed(new ClearSplashRunnable(splash), 2000);

        // gen is reset to empty here, so the genre names appended by GetJSONFrom4 start from ""
        // rather than the "N/A" default.
        gen = "";
        popObject.clear();
        try {
            // execute returns at once. The adapter is bound here to an empty popObject, so the
            // grid shows no items until onPostExecute adds rows and binds it again.
            GetJSONFrom4 conn = new GetJSONFrom4();
            conn.execute("https://api.themoviedb.org/3/discover/movie?api_key=" + "YOUR_TMDB_DISCOVER_API_KEY" + "&language=en");
            gridview.setAdapter(adapter);
            gridview.setSelection(1);

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Click, key and scroll handling are attached after the first request starts. The scroll
        // listener issues no request until that first page has arrived.
        gridview.setOnItemClickListener(new MovieClickListener());
        gridview.setOnKeyListener(new DpadKeyListener());
        gridview.setOnScrollListener(new EndlessScrollListener());
    }

    void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private String convertStreamToString(InputStream is) {
        /*
         * To convert the InputStream to String we use the
         * BufferedReader.readLine() method. We iterate until the BufferedReader
         * return null which means there's no more data to read. Each line will
         * appended to a StringBuilder and returned as String.
         */
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        // On an IOException the text read so far is returned. The stream is closed in finally
        // whether or not reading failed. Each line is re-terminated with '\n', so the result
        // always ends with a newline when any line was read.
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

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every menu item is reported as handled and no action is taken for any id.
        int id = item.getItemId();

        return true;
    }

    /**
     * Binds popObject rows to hrow views. getCount follows popObject's current size, so rows
     * appended later appear after notifyDataSetChanged.
     */
    class PosterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return popObject.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed as an Integer, rather than the row map, and
            // records it in selectedPosition.
            selectedPosition = position;
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // Only when a fresh row view must be inflated, rather than a recycled one reused, are
            // the activity's header overview and backdrop also set from this row.
            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                vi = inflater.inflate(R.layout.hrow, parent, false);

                HashMap<String, String> product;
                product = new HashMap<String, String>();
                product = popObject.get(position);
                final String image1 = baseurlpos + product.get(BACKDROP);
                final String overview = product.get(OVERVIEW);


                TextView overview1 = (TextView) findViewById(R.id.overview);
                ImageView backdrop = (ImageView) findViewById(R.id.backdrop);
                overview1.setText("" + overview);
                Picasso.with(TrendingActivity.this).load(image1).into(backdrop);
            }

            HashMap<String, String> product;
            product = new HashMap<String, String>();
            product = popObject.get(position);
            final String image = baseurl + product.get(IMAGE);
            final String image1 = baseurlpos + product.get(BACKDROP);
            final String title1 = product.get(TITLE);
            // Despite its name, release1 holds the vote average, which is shown in the rating
            // view.
            final String release1 = product.get(VOTE);
            final String release2 = product.get(RELEASE);
            final String overview = product.get(OVERVIEW);

            ImageView movie = (ImageView) vi.findViewById(R.id.hrow);
            TextView title = (TextView) vi.findViewById(R.id.title);
            TextView year = (TextView) vi.findViewById(R.id.year);
            TextView rating = (TextView) vi.findViewById(R.id.rating);

            // Concatenating with "" shows a null value as the text "null". Values parsed with
            // optString are never null, though.
            title.setText("" + title1);
            rating.setText("" + release1);

            tit = tit.replaceAll(":", "");
            tit = tit.replaceAll("'", "");
            tit = tit.replaceAll(",", "");
            tit = tit.replaceAll("\\.", "");

            // Keeps the part of the date before the first '-', so "2019-05-01" shows "2019". An
            // empty date gives "", because splitting "" yields one empty element.
            year.setText(product.get(RELEASE).split("-")[0]);


            // The bundled poster drawable shows until the remote image finishes loading.
            Picasso.with(TrendingActivity.this).load(image).placeholder(R.drawable.poster).into(movie);

            return vi;
        }

    }

    /**
     * Downloads and parses the first page off the UI thread. Rows collect in its own list so that
     * popObject is changed only on the UI thread.
     */
    private class GetJSONFrom4 extends AsyncTask<String, Void, String> {
        /** The page's rows, added to popObject on the UI thread in onPostExecute. */
        ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();

        @Override
        protected String doInBackground(String... urlString) {
            try {
                URL url = new URL(urlString[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                BufferedInputStream in = new BufferedInputStream(
                        urlConnection.getInputStream());
                String jsonData = convertStreamToString(in);
                JSONObject json = new JSONObject(jsonData);

                // optJSONArray returns null when the field is absent. The following length() call
                // then throws, and the catch below leaves page empty.
                JSONArray results = json.optJSONArray("results");

                for (int k = 0; k < results.length(); k++) {
                    JSONObject c = results.getJSONObject(k);
                    HashMap<String, String> temp = new HashMap<String, String>();
                    // optString turns a missing field into "" and a number into its text, so
                    // vote_average 7.5 is stored as "7.5". Every row therefore has all seven keys
                    // with non-null values.
                    temp.put(TITLE, c.optString(TITLE).toString());
                    temp.put(OVERVIEW, c.optString(OVERVIEW).toString());
                    temp.put(RELEASE, c.optString(RELEASE).toString());
                    temp.put(VOTE, c.optString(VOTE).toString());
                    temp.put(IMAGE, c.optString("poster_path").toString());
                    temp.put(BACKDROP, c.optString("backdrop_path").toString());
                    temp.put(ID, c.optString(ID).toString());


                    page.add(temp);
                    tit = json.optString(TITLE);
                }

                // An exception here, including a missing genres array, is caught below after every
                // result row is already in page, so those rows are still appended.
                JSONArray genres = json.optJSONArray("genres");

                for (int k = 0; k < genres.length(); k++) {
                    JSONObject c = genres.getJSONObject(k);
                    gen = gen + c.optString("name") + " ";

                }


            } catch (Exception e) {
                Log.e("TOP RATED", "Error in downloading: " + e.toString());
            }
            // The result is always null; onPostExecute works on page instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground, even if the download failed, in which
            // case nothing is added. The randomorder preference defaults to true when it has never
            // been set.
            popObject.addAll(page);
            try {

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TrendingActivity.this);
                boolean randomorder = sharedPreferences.getBoolean("randomorder", true);
                if (randomorder)
                    Collections.shuffle(popObject);
                // Binding the adapter again makes the grid re-read the count and rows after the
                // append and shuffle.
                gridview.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the spinner's rotation. The view's visibility is left as it was.
     */
    class ClearSplashRunnable implements Runnable {

        private final ImageView splash;

        ClearSplashRunnable(ImageView splash) {
            this.splash = splash;
        }

        @Override
        public void run() {
            splash.clearAnimation();
        }
    }

    /**
     * Shows the clicked row's overview and backdrop in the header, then opens the detail screen
     * for it.
     */
    class MovieClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

            HashMap<String, String> product;
            product = new HashMap<String, String>();
            product = popObject.get(position);
            String image1 = baseurlpos + product.get(BACKDROP);
            final String release3 = product.get(OVERVIEW);

            TextView overview1 = (TextView) findViewById(R.id.overview);
            ImageView backdrop = (ImageView) findViewById(R.id.backdrop);
            overview1.setText("" + release3);
            Picasso.with(TrendingActivity.this).load(image1).into(backdrop);
            adapter.notifyDataSetChanged();

            HashMap<String, String> search;
            search = new HashMap<String, String>();
            search = popObject.get(position);
            String newSearch = search.get(ID);

            // The "url" extra carries the movie id rather than a URL. The "movies" extra holds a
            // value equal to its own key.
            Intent i = new Intent(TrendingActivity.this, DisplayActivity1.class);
            i.putExtra("movies", "movies");
            i.putExtra("url", newSearch);
            i.putExtra("title", search.get(TITLE));
            startActivity(i);
        }

    }

    /**
     * Refreshes the header from the grid's selected item for each D-pad key. This listener runs
     * before the grid's own key handling and fires for both key down and key up. On key down the
     * header therefore shows the item selected before the move, and on key up it catches up with
     * the new selection.
     */
    class DpadKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {

            HashMap<String, String> product;
            product = new HashMap<String, String>();
            String image1, release3;
            TextView overview1;
            ImageView backdrop;

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:


                    if (gridview.getSelectedItemPosition() != -1) {
                    product = popObject.get(gridview.getSelectedItemPosition());
                    image1 = baseurlpos + product.get(BACKDROP);
                    release3 = product.get(OVERVIEW);

                    overview1 = (TextView) findViewById(R.id.overview);
                    backdrop = (ImageView) findViewById(R.id.backdrop);
                    overview1.setText("" + release3);
                    Picasso.with(TrendingActivity.this).load(image1).into(backdrop);
                    adapter.notifyDataSetChanged();
                    }

                    Toast.makeText(TrendingActivity.this, "CENTER", Toast.LENGTH_SHORT);

                    // With nothing selected, CENTER selects the first item when there is one.
                    // Returning false lets the grid also handle the key.
                    if (gridview.getSelectedItemPosition() == -1) {
                        if(gridview.getCount() > 0)
                            gridview.setSelection(0);
                        return false;
                    }
                    break;


                case KeyEvent.KEYCODE_DPAD_UP:

                    if (gridview.getSelectedItemPosition() != -1) {
                    product = popObject.get(gridview.getSelectedItemPosition());
                    image1 = baseurlpos + product.get(BACKDROP);
                    release3 = product.get(OVERVIEW);

                    overview1 = (TextView) findViewById(R.id.overview);
                    backdrop = (ImageView) findViewById(R.id.backdrop);
                    overview1.setText("" + release3);
                    Picasso.with(TrendingActivity.this).load(image1).into(backdrop);
                    adapter.notifyDataSetChanged();
                    }

                    Toast.makeText(TrendingActivity.this, "UP", Toast.LENGTH_SHORT);
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:

                    if (gridview.getSelectedItemPosition() != -1) {
                    product = popObject.get(gridview.getSelectedItemPosition());
                    image1 = baseurlpos + product.get(BACKDROP);
                    release3 = product.get(OVERVIEW);

                    overview1 = (TextView) findViewById(R.id.overview);
                    backdrop = (ImageView) findViewById(R.id.backdrop);
                    overview1.setText("" + release3);
                    Picasso.with(TrendingActivity.this).load(image1).into(backdrop);
                    adapter.notifyDataSetChanged();
                    }

                    Toast.makeText(TrendingActivity.this, "DOWN", Toast.LENGTH_SHORT);
                    break;


                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (gridview.getSelectedItemPosition() != -1) {
                    product = popObject.get(gridview.getSelectedItemPosition());
                    image1 = baseurlpos + product.get(BACKDROP);
                    release3 = product.get(OVERVIEW);

                    overview1 = (TextView) findViewById(R.id.overview);
                    backdrop = (ImageView) findViewById(R.id.backdrop);
                    overview1.setText("" + release3);
                    Picasso.with(TrendingActivity.this).load(image1).into(backdrop);
                    adapter.notifyDataSetChanged();
                    }

                    Toast.makeText(TrendingActivity.this, "LEFT", Toast.LENGTH_SHORT);
                    // Only key down moves the selection. It steps back one item and consumes the
                    // key. At position 0 or with no selection, it falls through to return false
                    // and leaves the key to the grid.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        try {
                            if (gridview.getSelectedItemPosition() > 0) {
                                gridview.setSelection(gridview.getSelectedItemPosition() - 1);
                                return true;
                            }
                        } catch (Exception e) {
                            gridview.setSelection(0);
                            return true;
                        }

                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (gridview.getSelectedItemPosition() != -1) {
                    product = popObject.get(gridview.getSelectedItemPosition());
                    image1 = baseurlpos + product.get(BACKDROP);
                    release3 = product.get(OVERVIEW);

                    overview1 = (TextView) findViewById(R.id.overview);
                    backdrop = (ImageView) findViewById(R.id.backdrop);
                    overview1.setText("" + release3);
                    Picasso.with(TrendingActivity.this).load(image1).into(backdrop);
                    adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(TrendingActivity.this, "RIGHT", Toast.LENGTH_SHORT);
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        try {
                            // Steps forward only while not on the last item. For example, with 20
                            // items and 19 selected, 19 < 19 fails and the key goes to the grid.
                            if (gridview.getSelectedItemPosition() < adapter.getCount() - 1) {
                                gridview.setSelection(gridview.getSelectedItemPosition() + 1);

                                return true;
                            }
                        } catch (Exception e) {
                            gridview.setSelection(adapter.getCount() - 1);
                            return true;
                        }

                    }
                    break;

                default:
                    Toast.makeText(TrendingActivity.this, "ELSE" + keyCode, Toast.LENGTH_SHORT);
            }
            // Unconsumed keys, including UP, DOWN and CENTER once a selection exists, are passed
            // on to the GridView.
            return false;
        }
    }

    /**
     * Requests the next page once scrolling comes near the end of the loaded rows, allowing one
     * request at a time.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        /**
         * How many items from the end trigger the next page request.
         */
        private int visibleThreshold = 20;
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;


        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }


        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // loading starts true with previousTotal 0, so no request is made while the grid is
            // empty. When the first page raises the count to, say, 20, loading turns false and
            // previousTotal becomes 20. If a page adds no rows, the count never grows, loading
            // stays true and no further page is requested.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // Fires when no more than visibleThreshold items lie beyond the visible ones. For
            // example, with 40 total, 12 visible and first visible 8, the test 28 <= 28 holds and
            // the next page is requested.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && pageCount <= 500) {

                String newURL = "https://api.themoviedb.org/3/discover/movie?api_key=" + "YOUR_TMDB_API_KEY" + "&language=en" + "&page=" + pageCount;
                pageCount++;
                try {
                    extraLoading conn = new extraLoading();
                    conn.execute(newURL);

                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Blocks further requests until onScroll sees totalItemCount exceed previousTotal.
                loading = true;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

    }

    /**
     * Parses a further page the same way as GetJSONFrom4, without reading genres and without
     * shuffling.
     */
    private class extraLoading extends AsyncTask<String, Void, String> {
        /** The page's rows, added to popObject on the UI thread in onPostExecute. */
        ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();


        @Override
        protected String doInBackground(String... urlString) {
            try {
                URL url = new URL(urlString[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                BufferedInputStream in = new BufferedInputStream(
                        urlConnection.getInputStream());
                String jsonData = convertStreamToString(in);
                JSONObject json = new JSONObject(jsonData);

                JSONArray results = json.optJSONArray("results");

                for (int k = 0; k < results.length(); k++) {
                    JSONObject c = results.getJSONObject(k);
                    HashMap<String, String> temp = new HashMap<String, String>();
                    temp.put(TITLE, c.optString(TITLE).toString());
                    temp.put(OVERVIEW, c.optString(OVERVIEW).toString());
                    temp.put(RELEASE, c.optString(RELEASE).toString());
                    temp.put(VOTE, c.optString(VOTE).toString());
                    temp.put(IMAGE, c.optString("poster_path").toString());
                    temp.put(BACKDROP, c.optString("backdrop_path").toString());
                    temp.put(ID, c.optString(ID).toString());

                    page.add(temp);
                }


            } catch (Exception e) {
                Log.e("Get Url", "Error in downloading: " + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // New rows are added at the end in server order, so the positions of rows already
            // shown do not change. notifyDataSetChanged refreshes the grid without rebinding the
            // adapter, which keeps the scroll position.
            popObject.addAll(page);
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
