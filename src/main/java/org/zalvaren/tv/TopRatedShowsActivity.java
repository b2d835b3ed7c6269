/*
 * Shows a paged grid of top-rated TV shows fetched from the TMDB web API, with a backdrop image
 * and overview text above it that follow the clicked or key-selected show. onCreate starts
 * GetJSONFrom4 for the first page. Each fetch task parses the "results" array into string maps on
 * a background thread, then appends them to popObject on the UI thread, and ShowAdapter reads
 * popObject for every grid cell. EndlessScrollListener requests later pages through extraLoading
 * as the grid nears its end, using the shared pageCount counter. The activity also listens to the
 * Firebase database root, copying its child key/value pairs into the static dlink map, and a click
 * opens Seasons with the show's id, backdrop path and title.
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

public class TopRatedShowsActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener{



    /**
     * Poster and backdrop paths from each row are appended directly to these prefixes, with no
     * separator added between them.
     */
    static final String baseurl = "http://image.tmdb.org/t/p/w440_and_h660_face";
    static final String baseurlpos = "http://image.tmdb.org/t/p/w1000_and_h563_face";
    /**
     * Keys of each row map. TITLE, VOTE, OVERVIEW and ID are also the JSON field names read.
     * RELEASE, IMAGE and BACKDROP are only map keys, filled from first_air_date, poster_path and
     * backdrop_path.
     */
    static final String TITLE = "name";
    static final String VOTE = "vote_average";
    static final String OVERVIEW = "overview";
    static final String POSTER = "poster";
    static final String RELEASE = "release_date";
    static final String IMAGE = "image";
    static final String BACKDROP = "backdrop";
    static final String ID = "id";
    /**
     * Assigned in onCreate and used again in onDestroy to detach the listener.
     */
    public static DatabaseReference mDatabase;

    /**
     * Filled by ShowsValueListener and keyed by each database child's key. It is static, so it
     * outlives this activity. Entries are only added or overwritten here.
     */
    public static HashMap<String, String> dlink = new HashMap<String,String>();
    GridView gridview;
    int pos1;
    TextView title1,genre;
    String selectedItem;
    /**
     * The next page number EndlessScrollListener asks for. It starts at 2 because the first fetch
     * in onCreate is sent without a page parameter.
     */
    private int pageCount = 2;
    /**
     * Rows backing the grid. It is changed only on the UI thread, in onCreate and in the tasks'
     * onPostExecute, so the adapter never reads it mid-update.
     */
    ArrayList<HashMap<String, String>> popObject = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    String pos = "" ,ico = "";
    String showTitle = "",releaseDate="",gen = "N/A";
    /**
     * Reads popObject on every call, so appending rows and notifying it is enough to show them.
     */
    private BaseAdapter adapter = new ShowAdapter();



    /** Added to the database root in onCreate and removed from it in onDestroy. */
    ValueEventListener listener = new ShowsValueListener();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching here stops the database from calling back into a destroyed activity.
        mDatabase.removeEventListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.clone");
        super.onCreate(savedInstanceState);


        // The legacy Firebase client needs its context set before it is used.
        Firebase.setAndroidContext(this);

        // Any failure in this block is only printed, and onCreate goes on to the fetch and
        // listener setup below.
        try{
        mDatabase = FirebaseDatabase.getInstance().getReference();
        // The listener is called once with the current root contents and again on every change
        // beneath it, until onDestroy removes it.
        mDatabase.addValueEventListener(listener);


        Log.i("Nottt","Token ["+ FirebaseInstanceId.getInstance().getToken() + "]");

        // subscribe to the "new" topic
        FirebaseMessaging.getInstance().subscribeToTopic("new");

            // Only landscape goes fullscreen; portrait keeps the status bar.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }



            setContentView(R.layout.upcoming_toprated_shows);

            gridview = (GridView) findViewById(R.id.gridview);
            ImageView backdrop = (ImageView) findViewById(R.id.backdrop);
            // Pivots at half the view's own width and height, so the image spins about its centre:
            // one full turn every 900 ms, repeated until cleared.
            RotateAnimation rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(900);
            rotate.setRepeatCount(Animation.INFINITE);

            ImageView splash = (ImageView) findViewById(R.id.breadcrumb_image);
            splash.setVisibility(View.VISIBLE);
            splash.startAnimation(rotate);

            Handler h = new Handler();
            // After 2000 ms SplashClearer stops the spin. The view stays visible because only its
            // animation is cleared.
            h.postDelayed(new SplashClearer(splash), 2000);
        }
        catch (Exception e){
            e.printStackTrace();
        }


        // Both are emptied before the first request, so the first page's rows are the grid's only
        // content until scrolling adds more.
        gen = "";
        popObject.clear();

        try{
            // The task runs asynchronously, so the adapter set on the next line starts empty. The
            // rows appear when onPostExecute sets the adapter again.
            new GetJSONFrom4().execute("https://api.themoviedb.org/3/tv/top_rated?api_key=YOUR_TMDB_API_KEY&language=en");
            gridview.setAdapter(adapter);

        }
        catch (Exception e){
            e.printStackTrace();
        }


        gridview.setOnItemClickListener(new ShowClickListener());
        gridview.setOnKeyListener(new KeyNavigationListener());


        gridview.setOnScrollListener(new EndlessScrollListener());

    }

    /**
     * Sets or clears the given bits and leaves every other window flag as it was. For example,
     * on=true ORs FLAG_FULLSCREEN in, and on=false ANDs the flags with its complement.
     */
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
     * Fetches the page at params[0] off the UI thread, then on the UI thread appends the rows to
     * popObject, may shuffle them, and re-sets the adapter. It also writes the activity fields
     * showTitle and gen from the background thread.
     */
    private class GetJSONFrom4 extends AsyncTask<String,Void,String> {
        /** The page's rows, added to popObject on the UI thread in onPostExecute. */
        ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();
        @Override
        protected String doInBackground(String... params) {
            String input = null;
            try {
                URL url = new URL(params[0]);

                HttpURLConnection con = (HttpURLConnection) url
                        .openConnection();
                // getInputStream throws for a response status of 400 or above, which lands in the
                // catch with page empty.
                InputStream is =  new BufferedInputStream(con.getInputStream());

                input = convertStreamToString(is);
                JSONObject jObj = new JSONObject(input);
                // optJSONArray gives null when "results" is missing or not an array. The length()
                // call then throws into the catch.
                JSONArray jPaths =  jObj.optJSONArray("results");




                for(int p =0;p<jPaths.length();p++) {
                    JSONObject a = jPaths.getJSONObject(p);
                    HashMap<String, String> element = new HashMap<String, String>();
                    // optString returns "" for a missing key, so every row holds all seven keys as
                    // text. A number such as vote_average 8.7 is stored as "8.7".
                    element.put(TITLE, a.optString(TITLE).toString());
                    element.put(VOTE, a.optString(VOTE).toString());
                    element.put(OVERVIEW, a.optString(OVERVIEW).toString());
                    element.put(RELEASE, a.optString("first_air_date").toString());
                    element.put(IMAGE, a.optString("poster_path").toString());
                    element.put(BACKDROP, a.optString("backdrop_path").toString());
                    element.put(ID, a.optString(ID).toString());
                    page.add(element);
                    // Read from the top-level object, not the row, so every pass stores the same
                    // value, or "" when it is absent.
                    showTitle = jObj.optString("name");
                }

                // When the response has no "genres" array, jPaths1 is null and the length() call
                // throws. The catch below only logs, and entries already added to page stay.
                JSONArray jPaths1 =  jObj.optJSONArray("genres");
                for(int i =0;i<jPaths1.length();i++) {
                    JSONObject a = jPaths1.getJSONObject(i);
                    // Each genre name is followed by a space, e.g. "Drama Crime ".
                    gen = gen + a.optString("name") + " ";
                }


            } catch (Exception e) {
                // Network and parse failures are only logged. page keeps whatever was added
                // before the failure.
                Log.e("TOP RATED", "Error in downloading: " + e.toString());

            }

            // The result is always null and onPostExecute ignores it. The data travels through
            // page.
            return null;
        }



        @Override
        protected void onPostExecute(String result) {
            // Appends rather than replaces, so rows already present stay.
            popObject.addAll(page);
            try {
                final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(TopRatedShowsActivity.this);
                // The preference defaults to true, so unless it is turned off, all of popObject is
                // shuffled, not only this page.
                if(sharedPrefs.getBoolean("randomordertv", true))
                    Collections.shuffle(popObject);
                // Setting the adapter again makes the grid rebuild every cell from the new
                // contents.
                gridview.setAdapter(adapter);

            }
            catch (Exception e) {
                e.printStackTrace();
            }


        }



    }
    void showToast(String m){
        Toast.makeText(getApplicationContext(),m,Toast.LENGTH_SHORT).show();
    }


    /**
     * Keeps the view so the delayed run can stop its animation on the main thread.
     */
    class SplashClearer implements Runnable
    {
        private final ImageView splash;

        @Override
        public void run()
        {
            splash.clearAnimation();
        }

        SplashClearer(ImageView splash)
        {
            this.splash = splash;
        }
    }


    /**
     * Reads line by line and appends '\n' after each line, so "a\r\nb" becomes "a\nb\n". An
     * IOException mid-read returns the text read so far. The finally block closes the stream on
     * both paths.
     */
    private String convertStreamToString(InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;

        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return sb.toString();
    }



    /**
     * getItem returns the position itself, not the row, so callers index popObject directly.
     */
    class ShowAdapter extends BaseAdapter {
        public int getCount() {
            return popObject.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled view skips the first block. Only a newly inflated cell also fills the
         * activity-level overview and backdrop from its own row, so that panel shows whichever
         * cell was inflated last.
         */
        public View getView(final int position, View view1, ViewGroup parent) {
            if (view1 == null) {
                LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view1 = inflater1.inflate(R.layout.hrow, parent, false);


                HashMap<String, String> element1 = new HashMap<String, String>();
                element1 = popObject.get(position);
                String backdrop_path_movie = baseurlpos + element1.get(BACKDROP);
                String overview = element1.get(OVERVIEW);

                // These lookups search the activity's layout, not the row view.
                TextView showOverview = (TextView) findViewById(R.id.overview);
                ImageView backdropImage = (ImageView) findViewById(R.id.backdrop);
                showOverview.setText("" + overview);

                Picasso.with(TopRatedShowsActivity.this).load(backdrop_path_movie).into(backdropImage);
            }


            HashMap<String, String> element = new HashMap<String, String>();
            element = popObject.get(position);
            String movieImg = baseurl + element.get(IMAGE);
            String backImg = baseurlpos + element.get(BACKDROP);
            String movieTitle = element.get(TITLE);
            String movieRating = element.get(VOTE);
            String movieReleaseDate = element.get(RELEASE);
            String movieoverview = element.get(OVERVIEW);

            ImageView movImg = (ImageView) view1.findViewById(R.id.hrow);
            TextView movieTitle1 = (TextView) view1.findViewById(R.id.title);
            movieTitle1.setText("" + movieTitle);



            // Strips colons, apostrophes, commas and dots from the shared showTitle. replaceAll
            // takes a regex, so the dot is escaped; "Mr. Robot: S1" becomes "Mr Robot S1".
            showTitle = showTitle.replaceAll(":","");
            showTitle = showTitle.replaceAll("'","");
            showTitle = showTitle.replaceAll(",","");
            showTitle = showTitle.replaceAll("\\.","");


            TextView movieReleaseDate1 = (TextView) view1.findViewById(R.id.year);
            TextView movieRating1 = (TextView) view1.findViewById(R.id.rating);

            movieTitle1.setText("" + movieTitle);
            movieRating1.setText("" + movieRating);


            showTitle = showTitle.replaceAll(":","");
            showTitle = showTitle.replaceAll("'","");
            showTitle = showTitle.replaceAll(",","");
            showTitle = showTitle.replaceAll("\\.","");

            movieReleaseDate = element.get(RELEASE);
            // Only the year is shown: "2008-01-20" splits to "2008". An empty date splits to [""]
            // and leaves the text blank.
            String parts[] = movieReleaseDate.split("-");
            movieReleaseDate1.setText(parts[0]);

            // The placeholder shows until the poster loads. Picasso cancels any earlier request
            // for a recycled ImageView.
            Picasso.with(TopRatedShowsActivity.this).load(baseurl + element.get(IMAGE)).placeholder(R.drawable.poster).into(movImg);


            return view1;
        }
    }




    /**
     * Copies each direct child of the root into dlink. Each child value must be a string for the
     * cast to succeed. Keys deleted in the database stay in dlink, and cancellation is ignored.
     */
    class ShowsValueListener implements ValueEventListener {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {

            for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                dlink.put(postSnapshot.getKey(),(String) postSnapshot.getValue());
            }

            Log.i("TAGG",""+dlink.size());
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {}
    }

    /**
     * Updates the top panel from the clicked row, then opens Seasons. The "url" and "id" extras
     * both carry the show id, and Seasons must read the same key names.
     */
    class ShowClickListener implements GridView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

            HashMap<String, String> element = new HashMap<String, String>();
            element = popObject.get(pos);
            String showID = element.get(ID);




            HashMap<String, String> element1 = new HashMap<String, String>();
            element1 = popObject.get(pos);
            String backdrop_path_movie = baseurlpos + element1.get(BACKDROP);
            String overview = element1.get(OVERVIEW);

            TextView showOverview = (TextView) findViewById(R.id.overview);
            ImageView backdropImage = (ImageView) findViewById(R.id.backdrop);
            showOverview.setText("" + overview);


            Picasso.with(TopRatedShowsActivity.this).load(backdrop_path_movie).into(backdropImage);
            ((BaseAdapter) gridview.getAdapter()).notifyDataSetChanged();
            adapter.notifyDataSetChanged();


            Intent intent = new Intent(TopRatedShowsActivity.this, Seasons.class);

            intent.putExtra("url",showID);
            intent.putExtra("id", element.get(ID));
            intent.putExtra("backdrop_path", element.get(BACKDROP));
            intent.putExtra("orignal_name", element.get(TITLE));
            startActivity(intent);
        }
    }



    /**
     * The listener runs before the grid handles the key, so the panel update uses the selection
     * from before the move. It runs for both key down and key up, since it does not check the
     * action.
     */
    class KeyNavigationListener implements View.OnKeyListener{


        @Override
        public boolean onKey(View view, int keycode, KeyEvent event) {
            switch (keycode){
                case KeyEvent.KEYCODE_DPAD_UP:

                    if (gridview.getSelectedItemPosition() != -1) {
                    HashMap<String, String> element1 = new HashMap<String, String>();
                    element1 = popObject.get(gridview.getSelectedItemPosition());
                    String backdrop_path_movie = baseurlpos + element1.get(BACKDROP);
                    String overview = element1.get(OVERVIEW);

                    TextView showOverview = (TextView) findViewById(R.id.overview);
                    ImageView backdropImage = (ImageView) findViewById(R.id.backdrop);
                    showOverview.setText("" + overview);


                    Picasso.with(TopRatedShowsActivity.this).load(backdrop_path_movie).into(backdropImage);
                    adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(TopRatedShowsActivity.this,"UP",Toast.LENGTH_SHORT);

                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:

                    if (gridview.getSelectedItemPosition() != -1) {
                    HashMap<String, String> element11 = new HashMap<String, String>();
                    element11 = popObject.get(gridview.getSelectedItemPosition());
                    String backdrop_path_movie1 = baseurlpos + element11.get(BACKDROP);
                    String overview1 = element11.get(OVERVIEW);

                    TextView showOverview1 = (TextView) findViewById(R.id.overview);
                    ImageView backdropImage1 = (ImageView) findViewById(R.id.backdrop);
                    showOverview1.setText("" + overview1);


                    Picasso.with(TopRatedShowsActivity.this).load(backdrop_path_movie1).into(backdropImage1);
                    adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(TopRatedShowsActivity.this,"DOWN",Toast.LENGTH_SHORT);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:

                    if (gridview.getSelectedItemPosition() != -1) {
                    HashMap<String, String> element12 = new HashMap<String, String>();
                    element12 = popObject.get(gridview.getSelectedItemPosition());
                    String backdrop_path_movie2 = baseurlpos + element12.get(BACKDROP);
                    String overview2 = element12.get(OVERVIEW);

                    TextView showOverview2 = (TextView) findViewById(R.id.overview);
                    ImageView backdropImage2 = (ImageView) findViewById(R.id.backdrop);
                    showOverview2.setText("" + overview2);


                    Picasso.with(TopRatedShowsActivity.this).load(backdrop_path_movie2).into(backdropImage2);
                    adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(TopRatedShowsActivity.this,"RIGHT",Toast.LENGTH_SHORT);

                    // On key down, RIGHT steps the selection linearly and consumes the event, so
                    // it wraps from row end to the next row. At position 4 of 20, it selects 5.
                    // With nothing selected, -1 is below the limit and it selects 0. At the last
                    // item it falls through to the grid's own handling.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        try {
                            if (gridview.getSelectedItemPosition() < adapter.getCount()-1) {
                                gridview.setSelection(gridview.getSelectedItemPosition() + 1);
                                return true;
                            }
                        } catch (Exception e) {
                            gridview.setSelection(adapter.getCount()-1);
                            return true;

                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:

                    if (gridview.getSelectedItemPosition() != -1) {
                    HashMap<String, String> element13 = new HashMap<String, String>();
                    element13 = popObject.get(gridview.getSelectedItemPosition());
                    String backdrop_path_movie3 = baseurlpos + element13.get(BACKDROP);
                    String overview3 = element13.get(OVERVIEW);

                    TextView showOverview3 = (TextView) findViewById(R.id.overview);
                    ImageView backdropImage3 = (ImageView) findViewById(R.id.backdrop);
                    showOverview3.setText("" + overview3);


                    Picasso.with(TopRatedShowsActivity.this).load(backdrop_path_movie3).into(backdropImage3);
                    adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(TopRatedShowsActivity.this,"LEFT",Toast.LENGTH_SHORT);

                    // LEFT mirrors RIGHT: position 5 selects 4. At position 0, or with nothing
                    // selected, the condition fails and the grid handles the key itself.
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
                case KeyEvent.KEYCODE_DPAD_CENTER:

                    if (gridview.getSelectedItemPosition() != -1) {
                    HashMap<String, String> element4 = new HashMap<String, String>();
                    element4 = popObject.get(gridview.getSelectedItemPosition());
                    String backdrop_path_movie4 = baseurlpos + element4.get(BACKDROP);
                    String overview4 = element4.get(OVERVIEW);

                    TextView showOverview4 = (TextView) findViewById(R.id.overview);
                    ImageView backdropImage4 = (ImageView) findViewById(R.id.backdrop);
                    showOverview4.setText("" + overview4);


                    Picasso.with(TopRatedShowsActivity.this).load(backdrop_path_movie4).into(backdropImage4);
                    adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(TopRatedShowsActivity.this,"CENTER",Toast.LENGTH_SHORT);

                    // With nothing selected and at least one item, CENTER selects the first item.
                    if (gridview.getSelectedItemPosition() == -1) {
                        if (gridview.getCount() > 0)
                            gridview.setSelection(0);
                    }

                    break;
                default:
                    Toast.makeText(TopRatedShowsActivity.this,"ELSE"+keycode,Toast.LENGTH_SHORT);
            }
            // Returning false lets the grid handle the key as usual, so UP and DOWN move the
            // selection.
            return false;
        }
    }

    /**
     * Like GetJSONFrom4, but it reads neither genres nor showTitle. It appends without shuffling
     * and notifies instead of re-setting the adapter, so the scroll position is kept.
     */
    private class extraLoading extends AsyncTask<String,Void,String>{
        /** The page's rows, added to popObject on the UI thread in onPostExecute. */
        ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();
        @Override
        protected String doInBackground(String... params) {
            String input = null;
            try {
                URL url = new URL(params[0]);


                HttpURLConnection con = (HttpURLConnection) url
                        .openConnection();
                InputStream is =  new BufferedInputStream(con.getInputStream());
                input = convertStreamToString(is);
                JSONObject json = new JSONObject(input);
                JSONArray paths =  json.optJSONArray("results");
                for(int p =0;p<paths.length();p++) {
                    JSONObject a = paths.getJSONObject(p);
                    HashMap<String, String> element = new HashMap<String, String>();
                    element.put(TITLE, a.optString(TITLE).toString());
                    element.put(VOTE, a.optString(VOTE).toString());
                    element.put(OVERVIEW, a.optString(OVERVIEW).toString());
                    element.put(RELEASE, a.optString("first_air_date").toString());
                    element.put(IMAGE, a.optString("poster_path").toString());
                    element.put(BACKDROP, a.optString("backdrop_path").toString());
                    element.put(ID, a.optString(ID).toString());
                    page.add(element);
                }


            } catch (Exception e) {
                Log.e("Get Url", "Error in downloading: " + e.toString());

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            popObject.addAll(page);
            try {
                adapter.notifyDataSetChanged();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * loading starts true and is cleared only once totalItemCount grows past previousTotal, i.e.
     * after a page's rows arrive. Until then no further page is requested, including when a fetch
     * adds no rows.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {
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
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // load the next page once the end of the list comes near, up to page 1000
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && pageCount <= 1000) {
                String url = "https://api.themoviedb.org/3/tv/top_rated?api_key=YOUR_TMDB_API_KEY&language=en";
                // Postfix increment: the URL carries the current page, e.g. 2, and the field
                // becomes 3 for the next request.
                url = url + "&page=" + pageCount++;
                try{
                    new extraLoading().execute(url);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                // Blocks further requests until the new rows raise totalItemCount.
                loading = true;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The selected item is ignored. Returning true marks the selection as handled.
        item.getItemId();
        return true;
    }
}
