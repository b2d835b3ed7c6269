/*
 * Shows a grid of popular TV shows loaded page by page from the TMDB tv/popular endpoint, and
 * opens a seasons screen for the chosen show. onCreate starts a Firebase root listener that copies
 * every top-level key into the static dlink map, subscribes to the "new" messaging topic, and runs
 * GetJSONFrom4 for the first page. Each fetched row becomes a string map in popObject, which
 * PosterAdapter reads by grid position. EndlessScrollListener fetches later pages with
 * extraLoading and appends them to popObject. The D-pad listener, the click listener and getView
 * all index popObject by grid position to fill the shared backdrop and overview views.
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
import android.widget.RelativeLayout;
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrendingShowsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    String ico = "";
    String tit = "";
    String rel = "";
    /**
     * onCreate resets this to an empty string before the first fetch, and GetJSONFrom4 appends
     * each genre name followed by a space.
     */
    String gen = "N/A";
    /**
     * This is the one list behind the grid, so position n in the grid is always popObject.get(n).
     * It is changed only in onPostExecute (addAll and shuffle), which runs on the UI thread.
     */
    ArrayList<HashMap<String, String>> popObject = new ArrayList<>();
    GridView gridview;
    String pos = "";
    /**
     * ID, TITLE, VOTE, OVERVIEW and SEASONUMBER serve as both JSON field names and map keys.
     * RELEASE, IMAGE and BACKDROP are map keys only, filled from first_air_date, poster_path and
     * backdrop_path.
     */
    static final String ID = "id";
    static final String TITLE = "name";
    static final String VOTE = "vote_average";
    static final String RELEASE = "release_date";
    static final String OVERVIEW = "overview";
    static final String POSTER = "poster";
    static final String SEASONUMBER ="season_number";
    static final String IMAGE = "image";
    static final String BACKDROP = "backdrop";
    /**
     * The inner class reads popObject directly, so appending rows and calling notifyDataSetChanged
     * is enough to show them.
     */
    private BaseAdapter adapter = new PosterAdapter();
    /**
     * The poster_path from each row is appended to this prefix as is. baseurlpos is used the same
     * way for backdrop_path.
     */
    static final String baseurl = "http://image.tmdb.org/t/p/w440_and_h660_face";
    static final String baseurlpos = "http://image.tmdb.org/t/p/w1000_and_h563_face";
    TextView title1;
    TextView genre;
    int pos1;
    /**
     * Starts at 2 because the request in onCreate carries no page parameter. Each scroll trigger
     * sends the current value and then increments it, and requests stop once it passes 1000.
     */
    private int pageCount = 2;

    String selectedItem;
    ArrayList<HashMap<String, String>> list = new ArrayList<>();


    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.clone");

        super.onCreate(savedInstanceState);

        // The legacy Firebase client needs the Android context set before it is used.
        Firebase.setAndroidContext(this);
        //Download URL map in background


        try {
            // The listener is attached to the database root, so every change anywhere delivers the
            // whole tree to DlinkListener.
            mDatabase = FirebaseDatabase.getInstance().getReference();
            mDatabase.addValueEventListener(listener);

            // The token is only logged here.
            String token = FirebaseInstanceId.getInstance().getToken();
            // Log
            String msg = "Token [" + token + "]";
            Log.i("Nottt", msg);

            //Subscribe to topic new
            FirebaseMessaging.getInstance().subscribeToTopic("new");

            // Get the orientation of screen

            int orientation = getResources().getConfiguration().orientation;
            // The fullscreen flag is set only in landscape, and before setContentView, so the
            // first layout already fills the screen.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            // The layout must be set before any findViewById below. The grid lookups after this
            // try depend on it.
            setContentView(R.layout.upcoming_trending);
            // creating GridView Object
            gridview = (GridView) findViewById(R.id.gridview);
            ImageView backdrop = (ImageView) findViewById(R.id.backdrop);

            // Animations to show while loading
            RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(900);
// Repeat count -1 loops forever
            anim.setRepeatCount(-1);
            ImageView breadcrumbImage = (ImageView) findViewById(R.id.breadcrumb_image);
            breadcrumbImage.setVisibility(View.VISIBLE);
            breadcrumbImage.startAnimation(anim);
            Handler handler = new Handler();
            Runnable runnable = new ClearSplashRunnable(breadcrumbImage);
            // After 2000 ms the runnable clears the animation, so the image spins about 2.2 turns
            // and then stops while still visible.
            handler.postDelayed(runnable, 2000);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Get data via the URL

        gen = "";
        popObject.clear();
        String urlMovie = "https://api.themoviedb.org/3/tv/popular?api_key=YOUR_TMDB_API_KEY&language=en";
        try {
            // execute returns at once. The adapter is attached to the still-empty list here and
            // attached again in onPostExecute once the rows arrive.
            new GetJSONFrom4().execute(urlMovie);
            gridview.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Grid needed listeners - they are self explanatory

        gridview.setOnItemClickListener(new ShowClickListener());
        gridview.setOnKeyListener(new DpadKeyListener());
        // Scrolling near the end of the grid is what triggers the next page.
        gridview.setOnScrollListener(new EndlessScrollListener());
    }

    /**
     * Uses the application context, so the toast does not hold a reference to this activity.
     */
    void showToast(String msg) {
        Context context = getApplicationContext();
        int duration = Toast.LENGTH_SHORT;

        Toast toast = Toast.makeText(context, msg, duration);
        toast.show();
    }

    /**
     * Turns only the given bits on or off and keeps every other window flag. For example, bits =
     * FLAG_FULLSCREEN with on = false clears just that bit.
     */
    @SuppressWarnings("unused")
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Reads the stream line by line and appends '\n' after each line, so CRLF line endings come
     * back as '\n'. On an IOException it returns whatever text was read so far, and it always
     * closes the stream in finally.
     */
    @SuppressWarnings("unused")
    private String convertStreamToString(java.io.InputStream is) {

        java.io.InputStreamReader inputStreamReader = new java.io.InputStreamReader(is);
        BufferedReader reader = new BufferedReader(inputStreamReader);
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
     * Static, so it is shared by every instance of this activity. It is filled only by
     * DlinkListener and is never cleared here.
     */
    public static HashMap<String, String> dlink = new HashMap<>();
    public static DatabaseReference mDatabase;

    /**
     * Only stops the rotation. The image keeps its visibility.
     */
    class ClearSplashRunnable implements Runnable {

        private final ImageView splash;

        ClearSplashRunnable(ImageView splash) {
            this.splash = splash;
        }

        public void run() {
            splash.clearAnimation();
        }
    }

    /**
     * Each delivery copies every child of the root into dlink. Keys deleted from the database stay
     * in the map, and a child whose value is not a String makes the cast throw.
     */
    class DlinkListener implements ValueEventListener {

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            for(DataSnapshot e:dataSnapshot.getChildren()){
                dlink.put(e.getKey(),(String)e.getValue());
            }
            Log.i("TAGG",""+dlink.size());
        }

        /**
         * Cancellation is ignored, so dlink keeps its last contents.
         */
        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }

    /** Added to the database root in onCreate and removed from it in onDestroy. */
    ValueEventListener listener = new DlinkListener();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same listener instance that onCreate registered, so root updates stop
        // reaching dlink once the activity is gone.
        mDatabase.removeEventListener(listener);
    }

    /**
     * Loads the first page. doInBackground fills this task's own page list off the UI thread, and
     * onPostExecute hands the rows to popObject. The String result is always null and is never
     * read.
     */
    private class GetJSONFrom4 extends AsyncTask<String, Void, String> {
        /** The page's rows, added to popObject on the UI thread in onPostExecute. */
        ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();
        @SuppressWarnings("unchecked")
        @Override
        protected String doInBackground(String... urls) {
            URL url;
            try {
                url = new URL(urls[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // An HTTP error status makes getInputStream throw, which skips the loop and leaves
                // page empty.
                BufferedInputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                String data = convertStreamToString(inputStream);
                JSONObject responseObject = new JSONObject(data);
                // optJSONArray returns null when "results" is absent, and the loop's
                // array.length() then throws into the catch.
                JSONArray array = responseObject.optJSONArray ("results");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    // optString returns "" for a missing field and turns numbers into text, so
                    // every map holds all eight keys and a vote of 7.5 is stored as "7.5".
                    map.put(TITLE, object.optString(TITLE).toString());
                    map.put(VOTE, object.optString(VOTE).toString());
                    map.put(SEASONUMBER,object.optString(SEASONUMBER).toString());
                    map.put(OVERVIEW, object.optString(OVERVIEW).toString());
                    map.put(RELEASE, object.optString("first_air_date").toString());
                    map.put(IMAGE, object.optString("poster_path").toString());
                    map.put(BACKDROP, object.optString("backdrop_path").toString());
                    map.put(ID, object.optString(ID).toString());
                    page.add(map);
                    // Reads the top-level "name" of the response, not the row's, so each pass
                    // writes the same value.
                    tit = responseObject.optString(TITLE);

                }
                // When the response has no genres array, genres is null and this throws only after
                // every row is already in page.
                JSONArray genres = responseObject.optJSONArray("genres");
                for (int j = 0; j < genres.length(); j++) {
                    JSONObject object = genres.getJSONObject(j);
                    // Written from the background thread. For example, two genres named Drama and
                    // Comedy leave gen as "Drama Comedy ".
                    gen = gen + object.optString(TITLE) + " ";
                }
            } catch (Exception e) {
                // Any network or parse failure ends the batch. Maps added before the failure stay
                // in page.
                Log.e("TOP RATED", "Error in downloading: " + e.toString());

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so the list the adapter reads is never changed mid-layout by
            // the download.
            popObject.addAll(page);
            try {
                SharedPreferences manager = PreferenceManager.getDefaultSharedPreferences(TrendingShowsActivity.this);
                //retrieve a value
                boolean randomOrder = manager.getBoolean("randomordertv", true);
                if (randomOrder) {
                    // Only the first page is ever shuffled. Later pages are appended by
                    // extraLoading in server order.
                    Collections.shuffle(popObject); // SHUFFLE ON REQUIRED

                }
                // Setting the adapter again, rather than notifying it, rebuilds the grid from the
                // top.
                gridview.setAdapter(adapter);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * loading starts true and flips to false the first time the grid reports more items than
     * previousTotal. For example, after a 20-row first page: the total goes from 0 to 20, loading
     * becomes false, and with 12 visible items at first position 0, 20 - 12 = 8 <= 0 + 20, so page
     * 2 is requested at once.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        /**
         * How many items from the end the first visible item may be before the next page is
         * requested.
         */
        private int visibleThreshold = 20;

        /**
         * Counts each time the total grows. The page number in the URL comes from the activity's
         * pageCount instead.
         */
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;


        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {


            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // The next page is requested once the items left below the visible ones are within
            // visibleThreshold of firstVisibleItem, and only while pageCount is at most 1000.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)
                    && pageCount <= 1000) {


                String urlMovie = "https://api.themoviedb.org/3/tv/popular?api_key=YOUR_TMDB_API_KEY&language=en";

                // For example, pageCount 2 adds "&page=2" and leaves pageCount at 3 for the next
                // request.
                urlMovie = urlMovie + "&page=" + pageCount;
                pageCount++;
                try {
                    new extraLoading().execute(urlMovie);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Blocks further requests until the total grows past previousTotal. A page that
                // adds no rows therefore leaves loading true, and no later page is asked for.
                loading = true;

            }
        }

        /**
         * All paging logic lives in onScroll.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {


        }
    }

    /**
     * Same parsing as GetJSONFrom4, but without the title and genre updates and without shuffling.
     */
    private class extraLoading extends AsyncTask<String, Void, String> {
        /** The page's rows, added to popObject on the UI thread in onPostExecute. */
        ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();

        @SuppressWarnings("unchecked")
        @Override
        protected String doInBackground(String... urls) {
            URL url;
            try {
                url = new URL(urls[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                BufferedInputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
                String data = convertStreamToString(inputStream);
                JSONObject responseObject = new JSONObject(data);
                JSONArray array = responseObject.optJSONArray("results");

                // Items are collected in page. onPostExecute appends them to the list the adapter
                // reads and calls notifyDataSetChanged.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    map.put(TITLE, object.optString(TITLE).toString());
                    map.put(VOTE, object.optString(VOTE).toString());
                    map.put(SEASONUMBER,object.optString(SEASONUMBER).toString());
                    map.put(OVERVIEW, object.optString(OVERVIEW).toString());
                    map.put(RELEASE, object.optString("first_air_date").toString());
                    map.put(IMAGE, object.optString("poster_path").toString());
                    map.put(BACKDROP, object.optString("backdrop_path").toString());
                    map.put(ID, object.optString(ID).toString());
                    page.add(map);

                }
            } catch (Exception e) {
                Log.e("Get Url", "Error in downloading: " + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Appending and then notifying, instead of setting the adapter again, keeps the grid's
            // scroll position while the new rows appear at the end.
            popObject.addAll(page);
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the item id but takes no action, and always returns true so the item counts as
     * handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        return true;
    }

    // Listener for D-PAD

    class DpadKeyListener implements View.OnKeyListener {


        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            HashMap<String, String> map;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (gridview.getSelectedItemPosition() != -1) {
                    map = new HashMap<>();
                    map = popObject.get(gridview.getSelectedItemPosition());
                    String backdrop1 = baseurlpos + map.get(BACKDROP);
                    String overview1 = map.get(OVERVIEW);
                    TextView overview2 = (TextView) findViewById(R.id.overview);
                    ImageView back = (ImageView) findViewById(R.id.backdrop);
                    overview2.setText("" + overview1);
                    Picasso.with(TrendingShowsActivity.this).load(backdrop1).into(back);
                    adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(TrendingShowsActivity.this, "CENTER", Toast.LENGTH_SHORT);
                    // When nothing is selected, center selects the first item if the grid has any.
                    // It returns false so the grid still gets the key.
                    if (gridview.getSelectedItemPosition() == -1) {
                        if (gridview.getCount() > 0) {
                            gridview.setSelection(0);
                        }
                        return false;
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:

                    if (gridview.getSelectedItemPosition() != -1) {
                    map = new HashMap<>();
                    map = popObject.get(gridview.getSelectedItemPosition());
                    String backdrop = baseurlpos + map.get(BACKDROP);
                    String overview = map.get(OVERVIEW);
                    TextView overview5 = (TextView) findViewById(R.id.overview);
                    ImageView back4 = (ImageView) findViewById(R.id.backdrop);
                    overview5.setText("" + overview);
                    Picasso.with(TrendingShowsActivity.this).load(backdrop).into(back4);
                    adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(TrendingShowsActivity.this, "DOWN", Toast.LENGTH_SHORT);
                    break;


                case KeyEvent.KEYCODE_DPAD_UP:

                    if (gridview.getSelectedItemPosition() != -1) {
                    map = new HashMap<>();
                    map = popObject.get(gridview.getSelectedItemPosition());
                    String backdrop4 = baseurlpos + map.get(BACKDROP);
                    String overview4 = map.get(OVERVIEW);
                    TextView overview6 = (TextView) findViewById(R.id.overview);
                    ImageView back6 = (ImageView) findViewById(R.id.backdrop);
                    overview6.setText("" + overview4);
                    Picasso.with(TrendingShowsActivity.this).load(backdrop4).into(back6);
                    adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(TrendingShowsActivity.this, "UP", Toast.LENGTH_SHORT);
                    break;


                case KeyEvent.KEYCODE_DPAD_LEFT:


                    if (gridview.getSelectedItemPosition() != -1) {
                    map = new HashMap<>();
                    map = popObject.get(gridview.getSelectedItemPosition());
                    String backdrop3 = baseurlpos + map.get(BACKDROP);
                    String overview3 = map.get(OVERVIEW);
                    TextView overview7 = (TextView) findViewById(R.id.overview);
                    ImageView back7 = (ImageView) findViewById(R.id.backdrop);
                    overview7.setText("" + overview3);
                    Picasso.with(TrendingShowsActivity.this).load(backdrop3).into(back7);
                    adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(TrendingShowsActivity.this, "LEFT", Toast.LENGTH_SHORT);
                    // On the press, left moves back by exactly one position and consumes the key,
                    // so at the first column it goes to the last item of the previous row. For
                    // example, 5 becomes 4. At position 0 it falls through and lets the grid
                    // handle the key.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        try {
                            if (gridview.getSelectedItemPosition() > 0) {
                                gridview.setSelection(gridview.getSelectedItemPosition() - 1);
                                return true;
                            }
                        } catch (Exception e) {
                            // Any failure while moving falls back to the first item.
                            gridview.setSelection(0);
                            return true;
                        }
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:

                    if (gridview.getSelectedItemPosition() != -1) {
                    map = new HashMap<>();
                    map = popObject.get(gridview.getSelectedItemPosition());
                    String backdrop2 = baseurlpos + map.get(BACKDROP);
                    String overviewText = map.get(OVERVIEW);
                    TextView overview8 = (TextView) findViewById(R.id.overview);
                    ImageView back2 = (ImageView) findViewById(R.id.backdrop);
                    overview8.setText("" + overviewText);
                    Picasso.with(TrendingShowsActivity.this).load(backdrop2).into(back2);
                    adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(TrendingShowsActivity.this, "RIGHT", Toast.LENGTH_SHORT);
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        try {
                            // Moves forward by one while below the last index and consumes the
                            // key. For example, with 40 items, 38 becomes 39, and at 39 the key
                            // falls through to the grid.
                            if (gridview.getSelectedItemPosition() < adapter.getCount() - 1) {
                                gridview.setSelection(gridview.getSelectedItemPosition() + 1);
                                return true;
                            }
                        } catch (Exception e) {
                            // Any failure while moving falls back to the last item.
                            gridview.setSelection(adapter.getCount() - 1);
                            return true;
                        }
                    }
                    break;
                default:
                    Toast.makeText(TrendingShowsActivity.this, "ELSE" + keyCode, Toast.LENGTH_SHORT);
                    break;
            }
            // Up, down and any key not consumed above go on to the grid's own handling.
            return false;
        }
    }

    // Shows the clicked show's backdrop and overview, then opens its seasons

    class ShowClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


            HashMap<String, String> map1 = new HashMap<>();
            map1 = popObject.get(position);
            final String showID = map1.get(ID);
            map1 = new HashMap<>();

            map1 = popObject.get(position);
            String backdrop1 = baseurlpos + map1.get(BACKDROP);
            String overview1 = map1.get(OVERVIEW);
            TextView overview3 = (TextView) findViewById(R.id.overview);
            ImageView back = (ImageView) findViewById(R.id.backdrop);
            overview3.setText("" + overview1);
            Picasso.with(TrendingShowsActivity.this).load(backdrop1).into(back);
            ((BaseAdapter) gridview.getAdapter()).notifyDataSetChanged();
            adapter.notifyDataSetChanged();
            Intent intent = new Intent(TrendingShowsActivity.this, Seasons.class);
            intent.putExtra("url", showID);
            intent.putExtra(ID, map1.get(ID));
            intent.putExtra("backdrop_path", map1.get(BACKDROP));
            intent.putExtra("orignal_name", map1.get(TITLE));
            startActivity(intent);
        }

    }

    // Adapter to display posters

    class PosterAdapter extends BaseAdapter {

        /**
         * The count follows popObject, so rows appended by the loaders appear after
         * notifyDataSetChanged.
         */
        public int getCount() {

            return popObject.size();
        }

        /**
         * Returns the position itself, not the row map. Callers must look the row up in popObject.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Only when a cell is freshly inflated, the shared backdrop and overview views are set
            // to this row, so the last newly inflated cell decides what they show. Recycled views
            // skip this.
            if (view == null) {

                LayoutInflater inflater = (LayoutInflater)
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                HashMap<String, String> map = new HashMap<>();
                view = inflater.inflate(R.layout.hrow, parent, false);
                map = popObject.get(position);
                String backdrop1 = baseurlpos + map.get(BACKDROP);
                String overview1 = map.get(OVERVIEW);
                TextView overview = (TextView) findViewById(R.id.overview);
                ImageView back = (ImageView) findViewById(R.id.backdrop);
                overview.setText("" + overview1);
                Picasso.with(TrendingShowsActivity.this).load(backdrop1).into(back);


            }

            HashMap<String, String> map1 = new HashMap<>();
            map1 = popObject.get(position);
            // Each cell loads its poster from baseurl plus the row's poster_path.
            String picture = baseurl + map1.get(IMAGE);
            String picture2 = baseurlpos + map1.get(BACKDROP);
            String picture2name = map1.get(TITLE);
            String vote = map1.get(VOTE);
            String pos = map1.get(OVERVIEW);
            final ImageView album = view.findViewById(R.id.hrow);
            final TextView title = view.findViewById(R.id.title);
            RelativeLayout selector = view.findViewById(R.id.selector);
            title.setText("" + picture2name);
            // Removes colons, apostrophes, commas and dots from tit. For example, "A: B's, C."
            // becomes "A Bs C". The second identical pass below finds nothing left to remove.
            tit = tit.replaceAll(":", "");
            tit = tit.replaceAll("'", "");
            tit = tit.replaceAll(",", "");
            tit = tit.replaceAll("\\.", "");


            TextView genre = view.findViewById(R.id.year);

            TextView rating = view.findViewById(R.id.rating);

            title.setText("" + picture2name);
            rating.setText("" + vote);

            tit = tit.replaceAll(":", "");
            tit = tit.replaceAll("'", "");
            tit = tit.replaceAll(",", "");
            tit = tit.replaceAll("\\.", "");
            // first_air_date is split on "-" and its first part is shown as the year. A missing
            // date is stored as "", so the cell shows no year.
            String id = map1.get(RELEASE);
            String[] parts = id.split("-");
            String year = parts[0];
            genre.setText(year);
            int loader = R.drawable.poster;
            // The poster drawable shows until Picasso finishes loading the image into the cell.
            Picasso.with(TrendingShowsActivity.this).load(picture).placeholder(loader).into(album);

            return view;
        }
    }
}
