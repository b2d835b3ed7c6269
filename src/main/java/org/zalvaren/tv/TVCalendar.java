/*
 * Shows a scrolling list of TV shows airing today and opens a Seasons screen for the show that is
 * tapped. The data comes from JSON pages of themoviedb's airing_today endpoint. onCreate starts
 * GetJSONFrom4 for the first page, and EndlessScrollListener starts extraLoading for later pages
 * as the list nears its end. Both tasks parse rows into string maps off the UI thread, append them
 * to popObject in onPostExecute and notify ShowAdapter, which renders popObject. Clicks and D-pad
 * center, up and down copy a row's overview and backdrop into shared views, while a Firebase
 * listener mirrors the database root into the static dlink map.
 */
package org.zalvaren.tv;

import adrt.ADRTLogCatReader;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TVCalendar extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    TextView title1;

    ListView gridview;

    /**
     * Root reference of the default Firebase database, assigned in onCreate and used again in
     * onDestroy to detach dcl; being static, it is shared by every instance of this activity.
     */
    public static DatabaseReference mDatabase;

    /**
     * Key to string value for each child of the database root, filled by DatabaseChangeListener.
     * Entries are overwritten on each change, but keys later removed from the database stay, since
     * nothing removes them.
     */
    public static HashMap<String,String> dlink = new HashMap<>();
    /** Added to the database root in onCreate and removed from it in onDestroy. */
    DatabaseChangeListener dcl = new DatabaseChangeListener();

    /**
     * Page number EndlessScrollListener requests next; it starts at 2 because onCreate fetches the
     * first page, and it rises by one per request.
     */
    private int pageCount = 2;
    /**
     * All rows ShowAdapter shows, in load order, so a list position is an index here. Each map
     * holds the keys name, vote_average, overview, release_date, image, backdrop and id as
     * strings, and is only appended to, on the UI thread.
     */
    ArrayList<HashMap<String,String>> popObject = new ArrayList<>();
    ArrayList<HashMap<String,String>> list = new ArrayList<>();
    String pos = "";
    String ico = "";
    TextView genre;

    /**
     * Prefix for poster paths (a row's image key); the row's path is appended unchanged.
     */
    static final String baseurl = "http://image.tmdb.org/t/p/w440_and_h660_face";
    static final String RELEASE = "release_date";
    static final String ID = "id";
    static final String BACKDROP = "backdrop";
    static final String OVERVIEW = "overview";
    static final String POSTER = "poster";
    /**
     * Prefix for backdrop paths (a row's backdrop key), used for the shared backdrop and hrow
     * views.
     */
    static final String baseurlpos = "http://image.tmdb.org/t/p/w1000_and_h563_face";
    static final String IMAGE = "image";
    static final String TITLE = "name";
    static final String VOTE = "vote_average";
    String titleText = "";
    String releaseDate = "";
    /**
     * Genre names, each followed by a space, appended by GetJSONFrom4; onCreate empties it before
     * the first download.
     */
    String gen = "N/A";

    int pos1;

    private BaseAdapter adapter = new ShowAdapter();
    String selectedItem;

    /** Called when the activity is first created.  */
    @Override

    protected void onCreate(Bundle savedInstanceState)
    {
        ADRTLogCatReader.onContext(this, "com.aide.clone");
        super.onCreate(savedInstanceState);

        // Gives the com.firebase.client library its context before the database and messaging
        // calls below.
        Firebase.setAndroidContext(this);

        // Database, messaging and layout setup share one try, so a failure in any step skips every
        // step after it, setContentView included; the exception is only printed.
        try {
            mDatabase = FirebaseDatabase.getInstance().getReference();
            // dcl fires once with the current root and again on each later change until onDestroy
            // removes it.
            mDatabase.addValueEventListener(dcl);


            String token = FirebaseInstanceId.getInstance().getToken();
            Log.i("Nottt", "Token [" + token + "]");

            FirebaseMessaging.getInstance().subscribeToTopic("new");

            // Only in landscape does the window get the fullscreen flag that hides the status bar.
            int orientation = this.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            setContentView(R.layout.tvcalendar);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Despite its name this is the ListView that shows popObject.
        gridview = (ListView) findViewById(R.id.listview);
        gen = "";
        try {


            // execute returns at once, so the adapter below is attached while popObject is still
            // empty; rows appear when onPostExecute appends them and notifies the adapter.
            new GetJSONFrom4().execute("https://api.themoviedb.org/3/tv/airing_today?api_key=YOUR_TMDB_API_KEY&language=en");

            gridview.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scroll listener is what drives paging after the first page.
        gridview.setOnItemClickListener(new ItemClickListener());
        gridview.setOnKeyListener(new KeyNavigationListener());
        gridview.setOnScrollListener(new EndlessScrollListener());}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the root listener so dlink stops being updated once the activity is gone.
        mDatabase.removeEventListener(dcl);
    }

    /**
     * Downloads the first page off the UI thread and appends its rows to popObject on it. Errors
     * are only logged, and rows read before the failure stay.
     */
    private class GetJSONFrom4 extends AsyncTask<String, Void, String> {
        /** The page's rows, added to popObject on the UI thread in onPostExecute. */
        ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();

        /**
         * Reads the whole body into one string, parses it and turns each object in results into a
         * row map. The show's first_air_date is stored under release_date and poster_path under
         * image. The return value is always null; rows reach the UI thread through page.
         */
        @Override
        protected String doInBackground(String... urls) {

            try {

                URL url4 = new URL(urls[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url4
                        .openConnection();
                InputStream in = new BufferedInputStream(
                        urlConnection.getInputStream());
                String response = convertStreamToString(in);
                JSONObject jObject = new JSONObject(response);
                // If results is absent optJSONArray yields null, and the length call below throws
                // into the catch, leaving page empty.
                JSONArray jArray = jObject.optJSONArray("results");

                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject object = jArray.getJSONObject(i);

                    HashMap<String, String> values = new HashMap<>();

                    values.put("name", object.optString("name").toString());
                    values.put("vote_average", object.optString("vote_average").toString());
                    values.put("overview", object.optString("overview").toString());
                    values.put("release_date", object.optString("first_air_date").toString());
                    values.put("image", object.optString("poster_path")
                            .toString());
                    values.put("backdrop", object.optString("backdrop_path")
                            .toString());
                    values.put("id", object.optString("id").toString());

                    page.add(values);
                    titleText = jObject.optString("name");
                }

                //Genres
                JSONArray jj = jObject.optJSONArray("genres");
                // Each genre name is appended to gen with a trailing space, so Drama then Comedy
                // gives "Drama Comedy ". Without a genres array jj is null and length throws into
                // the catch, after all rows are already in page.
                for (int i = 0; i < jj.length(); i++) {
                    JSONObject object = jj.getJSONObject(i);

                    gen += object.optString("name") + " ";
                }
            } catch (Exception e) {

                // onPostExecute still runs after this and appends whatever page holds.
                Log.e("TOP RATED", "Error in downloading: " + e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            // Appending here, on the UI thread, keeps changes to popObject on the thread that
            // ShowAdapter reads it from.
            popObject.addAll(page);
            try {
                // Runs on the UI thread, so the list learns here about the rows just appended.
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads the stream line by line and appends a newline after each line, so a body without a
     * final newline gains one. On an IOException it returns what was read so far, and it closes
     * the given stream in finally either way.
     */
    private String convertStreamToString(InputStream inputstream) {
        InputStreamReader is = new InputStreamReader(inputstream);
        BufferedReader reader = new BufferedReader(is);
        StringBuilder sb = new StringBuilder();
        try {
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputstream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Renders popObject one row per entry. getItem and getItemId both return the position, so
     * callers look rows up in popObject themselves.
     */
    class ShowAdapter extends BaseAdapter {



        @Override
        public int getCount() {
            return popObject.size();

        }

        @Override
        public Object getItem(int position) {
            return position;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates list_row only when no recycled view is passed in. On that inflation it also
         * fills the activity's overview, backdrop and hrow views, found through the activity's
         * findViewById, with this row's data. Every call then sets the row's title, year and
         * poster.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;



            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.list_row, parent, false);
                HashMap<String, String> shwpos = new HashMap<>();
                shwpos = popObject.get(position);
                String backdropUrl = baseurlpos + shwpos.get(BACKDROP);
                String o = shwpos.get(OVERVIEW);
                TextView ov = (TextView) findViewById(R.id.overview);
                ImageView backdrop = (ImageView) findViewById(R.id.backdrop);
                ImageView hrow = (ImageView) findViewById(R.id.hrow);

                ov.setText("" + o);
                Picasso.with(TVCalendar.this).load(backdropUrl).into(backdrop);
                Picasso.with(TVCalendar.this).load(backdropUrl).into(hrow);

            }
            HashMap<String, String> shw = new HashMap<>();
            shw = popObject.get(position);

            String name = shw.get("name");
            String rel = shw.get(VOTE);
            String rel1 = shw.get(RELEASE);
            String over = shw.get("overview");

            ImageView imageView = (ImageView) row.findViewById(R.id.hrow);
            TextView title = (TextView) row.findViewById(R.id.title);
            title.setText("" + name);

            // Strip punctuation from the shared title
            titleText = titleText.replaceAll(":", "");
            titleText = titleText.replaceAll("'", "");
            titleText = titleText.replaceAll(",", "");
            titleText = titleText.replaceAll("\\.", "");
            TextView txt = (TextView) row.findViewById(R.id.year);

            title.setText("" + name);

            titleText = titleText.replaceAll(":", "");
            titleText = titleText.replaceAll("'", "");
            titleText = titleText.replaceAll(",", "");
            titleText = titleText.replaceAll("\\.", "");

            // The year is the text before the first dash, so a date of the form YYYY-MM-DD gives
            // YYYY; an empty date splits to one empty string, which is shown as is.
            txt.setText(shw.get("release_date").split("-")[0]);

            // The poster URL is baseurl plus the row's poster path, and the poster drawable is
            // shown until it loads.
            Picasso.with(TVCalendar.this).load(baseurl + shw.get("image"))
                    .placeholder(R.drawable.poster).into(imageView);

            return (row);

        }

    }

    /**
     * Shows the clicked row's overview and backdrop in the shared views, then starts Seasons for
     * that show.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position,
                                long arg3) {

            // position indexes popObject directly, matching ShowAdapter's one row per entry.
            HashMap<String, String> shwpos = new HashMap<>();
            shwpos = popObject.get(position);
            String u = shwpos.get("id");


            HashMap<String, String> shwpos1 = new HashMap<>();
            shwpos1 = popObject.get(position);
            String backdropUrl = baseurlpos + shwpos1.get(BACKDROP);
            String o = shwpos1.get(OVERVIEW);


            ImageView hrow = (ImageView) findViewById(R.id.hrow);
            TextView ov = (TextView) findViewById(R.id.overview);
            ImageView backdrop = (ImageView) findViewById(R.id.backdrop);

            ov.setText("" + o);

            Picasso.with(TVCalendar.this).load(backdropUrl).into(backdrop);
            Picasso.with(TVCalendar.this).load(backdropUrl).into(hrow);

            // Redraws the rows after the shared views change.
            adapter.notifyDataSetChanged();

            Intent intent = null;

            intent = new Intent(TVCalendar.this, Seasons.class);
            // The show id is sent twice, as url and as id, alongside the raw backdrop path and the
            // show name.
            intent.putExtra("url", u);
            intent.putExtra("id", shwpos.get("id"));
            intent.putExtra("backdrop_path", shwpos.get("backdrop"));
            intent.putExtra("orignal_name", shwpos.get(TITLE));
            startActivity(intent);}
    }

    /**
     * Center, up and down each copy the selected row's overview and backdrop into the shared views
     * when a row is selected. Center also selects row 0 when nothing is selected. Returns false
     * for every key, so the ListView still handles the key and moves its selection itself.
     */
    class KeyNavigationListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            HashMap<String, String> shwpos1;
            String backdropUrl, o;
            ImageView hrow, backdrop;
            TextView ov;
            // The event action is never checked, so each case runs for both the press and the
            // release of a key.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // getSelectedItemPosition is -1 when no row is selected, for example in touch
                    // mode, and the lookup is then skipped.
                    if (gridview.getSelectedItemPosition() != -1) {
                    shwpos1 = new HashMap<>();
                    shwpos1 = popObject.get(gridview.getSelectedItemPosition());
                    backdropUrl = baseurlpos + shwpos1.get(BACKDROP);
                    o = shwpos1.get(OVERVIEW);


                    hrow = (ImageView) findViewById(R.id.hrow);
                    ov = (TextView) findViewById(R.id.overview);
                    backdrop = (ImageView) findViewById(R.id.backdrop);

                    ov.setText("" + o);

                    Picasso.with(TVCalendar.this).load(backdropUrl).into(backdrop);
                    Picasso.with(TVCalendar.this).load(backdropUrl).into(hrow);

                    adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(TVCalendar.this,
                            "CENTER", Toast.LENGTH_SHORT);

                    // A center key with no selection selects row 0 if the list has rows, so a
                    // later center key shows that row's details.
                    if(gridview.getSelectedItemPosition() == -1 && gridview.getCount() > 0)
                    {
                        gridview.setSelection(0);
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (gridview.getSelectedItemPosition() != -1) {
                    shwpos1 = new HashMap<>();
                    shwpos1 = popObject.get(gridview.getSelectedItemPosition());
                    backdropUrl = baseurlpos + shwpos1.get(BACKDROP);
                    o = shwpos1.get(OVERVIEW);


                    hrow = (ImageView) findViewById(R.id.hrow);
                    ov = (TextView) findViewById(R.id.overview);
                    backdrop = (ImageView) findViewById(R.id.backdrop);

                    ov.setText("" + o);

                    Picasso.with(TVCalendar.this).load(backdropUrl).into(backdrop);
                    Picasso.with(TVCalendar.this).load(backdropUrl).into(hrow);

                    adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(TVCalendar.this,
                            "UP", Toast.LENGTH_SHORT);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:

                    if (gridview.getSelectedItemPosition() != -1) {
                    shwpos1 = new HashMap<>();
                    shwpos1 = popObject.get(gridview.getSelectedItemPosition());
                    backdropUrl = baseurlpos + shwpos1.get(BACKDROP);
                    o = shwpos1.get(OVERVIEW);


                    hrow = (ImageView) findViewById(R.id.hrow);
                    ov = (TextView) findViewById(R.id.overview);
                    backdrop = (ImageView) findViewById(R.id.backdrop);

                    ov.setText("" + o);

                    Picasso.with(TVCalendar.this).load(backdropUrl).into(backdrop);
                    Picasso.with(TVCalendar.this).load(backdropUrl).into(hrow);

                    adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(TVCalendar.this,
                            "DOWN", Toast.LENGTH_SHORT);
                    break;
                default:
                    Toast.makeText(TVCalendar.this,
                            "ELSE" + keyCode, Toast.LENGTH_SHORT);
                    break;
            }
            return false;
        }
    }

    /**
     * Requests the next page when the end of the list comes within visibleThreshold rows of the
     * last visible row. loading stays true from a request until the list grows past previousTotal,
     * so each approach to the end starts at most one request.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {
        private int visibleThreshold = 20;
        private int currentPage = 0;
        private int previousTotal = 0;
        /**
         * Starts true so that the first growth, the first page arriving, is recorded before any
         * request is made.
         */
        private boolean loading = true;

        public EndlessScrollListener() {
        }

        /**
         * The no-argument constructor keeps a threshold of 20 rows.
         */
        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (loading) {
                // If a page adds no rows, totalItemCount never exceeds previousTotal, so loading
                // stays true and no later page is requested.
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // Example: with 20 rows, 8 visible and the first at 0, 20 - 8 = 12 <= 0 + 20, so a
            // page is requested at once. With 60 rows it waits until firstVisibleItem reaches 32.
            if (!loading
                    && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // Stop paging once the page limit is passed
                if (pageCount > 1000) {

                } else {
                    // The usashows preference, false by default, picks between the two URLs, which
                    // differ only by language=en. Either way pageCount advances and loading is set
                    // before the page arrives, so scrolling cannot start a second request for it.
                    if (PreferenceManager.getDefaultSharedPreferences(TVCalendar.this)
                            .getBoolean("usashows", false)) {
                        final String url = "https://api.themoviedb.org/3/tv/airing_today?api_key=YOUR_TMDB_API_KEY&language=en"
                                + "&page=" + pageCount;
                        pageCount++;
                        try {

                            new extraLoading().execute(url);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loading = true;

                    } else {
                        final String url = "https://api.themoviedb.org/3/tv/airing_today?api_key=YOUR_TMDB_API_KEY"
                                + "&page=" + pageCount;
                        pageCount++;
                        try {

                            new extraLoading().execute(url);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loading = true;
                    }
                }

            }
        }

        /**
         * Paging depends only on the positions passed to onScroll.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    /**
     * Fetches one later page the way GetJSONFrom4 does, but reads no genres. It appends the rows
     * to popObject on the UI thread, and errors are only logged.
     */
    private class extraLoading extends AsyncTask<String, Void, String> {
        /** The page's rows, added to popObject on the UI thread in onPostExecute. */
        ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();

        @Override
        protected String doInBackground(String... urls) {

            try {

                URL url4 = new URL(urls[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url4
                        .openConnection();
                InputStream in = new BufferedInputStream(
                        urlConnection.getInputStream());

                String response = convertStreamToString(in);
                JSONObject jObject = new JSONObject(response);
                JSONArray jArray = jObject.optJSONArray("results");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = jArray.getJSONObject(i);

                    HashMap<String, String> values = new HashMap<>();

                    // These keys are the same strings GetJSONFrom4 writes, so rows from every page
                    // read alike in ShowAdapter.
                    values.put(TITLE, object.optString("name").toString());
                    values.put(VOTE, object.optString("vote_average").toString());
                    values.put(OVERVIEW, object.optString("overview").toString());
                    values.put(RELEASE, object.optString("first_air_date").toString());
                    values.put(IMAGE, object.optString("poster_path").toString());
                    values.put(BACKDROP, object.optString("backdrop_path").toString());
                    values.put("id", object.optString("id").toString());

                    page.add(values);


                }

            } catch (Exception e) {

                Log.e("Get Url", "Error in downloading: " + e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            // An empty page changes nothing. Growth of the list is what lets EndlessScrollListener
            // clear loading and request the next page.
            popObject.addAll(page);
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts on no item; returning true reports the selection as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        item.getItemId();

        return true;
    }

    /**
     * Copies each direct child of the database root into dlink as key to value, on first attach
     * and on every change after. Each child value is cast to String, so children must hold string
     * values or the cast throws.
     */
    class DatabaseChangeListener implements ValueEventListener
    {

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {

            for (DataSnapshot child : dataSnapshot.getChildren()) {

                dlink.put(child.getKey(), (String) child.getValue());

            }
            // Logs the number of keys dlink now holds.
            Log.i("TAGG", dlink.size()+"");
        }

        /**
         * Cancellation is ignored, and dlink keeps the values it was last given.
         */
        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    }
}
