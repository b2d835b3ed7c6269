/*
 * Lists the episodes of one season in a grid and opens DisplayShows for the episode clicked.
 * onCreate reads the season number, show URL, name and backdrop from the intent. It attaches a
 * listener that copies each child of the Firebase root into dlink, then starts a task that fetches
 * the season JSON from the TMDB API. The task builds one map per episode off the UI thread.
 * popObject, the list the adapter reads, grows only in onPostExecute. A click sends the episode
 * number, the unchanged show URL and the episode name onward.
 */
package org.zalvaren.tv;

import adrt.ADRTLogCatReader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the episodes of the season chosen in Seasons, and opens DisplayShows for the one clicked.
 * SEASONUMBER, mDatabase and dlink are static because DisplayShows reads them.
 */
public class Episodes extends AppCompatActivity {
    /**
     * Set anew by each onCreate, so it holds the season of the most recently created Episodes
     * screen.
     */
    static String SEASONUMBER = null;
    public static DatabaseReference mDatabase;
    /**
     * Shared by every instance. Entries are added or overwritten on each database change and are
     * never removed here, so keys deleted from the database stay in the map.
     */
    public static HashMap<String, String> dlink = new HashMap<String, String>();
    /**
     * These are both the JSON keys read per episode and the map keys of each row. EPISODE is also
     * the extra name DisplayShows receives.
     */
    static final String NAME = "name", IMAGE = "still_path", EPISODE = "episode_number";
    /**
     * The episode's still_path is appended as is. A still path "/a.jpg" yields this base followed
     * by "/a.jpg".
     */
    String imgurl = "http://image.tmdb.org/t/p/w500";
    String imgurlp = "http://image.tmdb.org/t/p/w1000_and_h563_face";
    String URL = null;
    GridView gridview;
    TextView desc;
    /**
     * Rows the grid shows, indexed by grid position. The adapter and the click listener both read
     * it directly.
     */
    ArrayList<HashMap<String, String>> popObject = new ArrayList<HashMap<String, String>>();
    private BaseAdapter adapter = new EpisodeAdapter();
    /** Added to the database root in onCreate and removed from it in onDestroy. */
    DlinkListener dlinkListener = new DlinkListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.clone");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.season_list);
        try {
            // If getting the reference or adding the listener throws, the trace is printed and the
            // screen carries on without filling dlink.
            mDatabase = FirebaseDatabase.getInstance().getReference();
            mDatabase.addValueEventListener(dlinkListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        // Seasons.SEASONUMBER is only the extra's key. The value read here goes into the request
        // path next to Seasons.ID.
        SEASONUMBER = intent.getStringExtra(Seasons.SEASONUMBER);
        URL = intent.getStringExtra("url");
        ((TextView) findViewById(R.id.breadcrumb_title)).setText("" + intent.getStringExtra("orignal_name"));
        Picasso.with(this).load(Uri.parse(imgurlp + intent.getStringExtra("backdrop_path")))
                .into((ImageView) findViewById(R.id.backdrop));
        findViewById(R.id.favorite).setVisibility(View.GONE);
        desc = (TextView) findViewById(R.id.desc);
        gridview = (GridView) findViewById(R.id.gridview);
        // The adapter and click listener are in place before the task starts, so rows from
        // onPostExecute are drawn and clickable at once.
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new ItemClickListener());
        new GetJSONFrom4().execute("https://api.themoviedb.org/3/tv/" + Seasons.ID + "/season/" + SEASONUMBER + "?api_key=YOUR_TMDB_API_KEY");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops a destroyed screen from receiving root changes. What it
        // already put in dlink stays.
        mDatabase.removeEventListener(dlinkListener);
    }

    class DlinkListener implements ValueEventListener {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Each child becomes one entry, key to value, with the value cast to String.
            for (DataSnapshot child : dataSnapshot.getChildren()) {
                dlink.put(child.getKey(), (String) child.getValue());
            }
            Log.i("TAGG", "" + dlink.size());
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    }

    /**
     * Reads the season's overview and its episodes; errors are only logged.
     */
    private class GetJSONFrom4 extends AsyncTask<String, Void, String> {
        /** The episodes, added to popObject on the UI thread in onPostExecute. */
        ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();

        /**
         * The body is read in one token, because the "\\A" delimiter matches only at the start of
         * input, and then parsed. optString yields "" for a missing field. On any exception "" is
         * returned. page keeps whatever episodes were added before the failure, and onPostExecute
         * still shows them.
         */
        @Override
        protected String doInBackground(String... urls) {
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(urls[0]).openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                in.close();
                JSONArray episodes = json.getJSONArray("episodes");
                for (int i = 0; i < episodes.length(); i++) {
                    JSONObject episode = episodes.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(NAME, episode.optString(NAME));
                    map.put(IMAGE, episode.optString(IMAGE));
                    map.put(EPISODE, episode.optString(EPISODE));
                    page.add(map);
                }
                return json.optString("overview");
            } catch (Exception e) {
                Log.e("EPISODES", "Error in downloading: " + e.toString());
                return "";
            }
        }

        /**
         * Runs on the UI thread, so setting the text and growing popObject here cannot race with
         * the grid's reads.
         */
        @Override
        protected void onPostExecute(String overview) {
            desc.setText(overview);
            popObject.addAll(page);
            adapter.notifyDataSetChanged();
        }
    }

    class EpisodeAdapter extends BaseAdapter {
        public int getCount() {
            return popObject.size();
        }

        public Object getItem(int position) {
            // The position itself is returned, not the row map. Callers needing the row index
            // popObject.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled view is reused as it is. hrow is inflated only when the grid has none to
            // give.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.hrow, parent, false);
            }
            HashMap<String, String> map = popObject.get(position);
            ((TextView) v.findViewById(R.id.title)).setText(map.get(NAME));
            Picasso.with(Episodes.this).load(imgurl + map.get(IMAGE)).placeholder(R.drawable.poster)
                    .into((ImageView) v.findViewById(R.id.hrow));
            return v;
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
            // The click position indexes popObject the same way getView does.
            HashMap<String, String> map = popObject.get(position);
            Intent intent = new Intent(Episodes.this, DisplayShows.class);
            intent.putExtra(EPISODE, map.get(EPISODE));
            intent.putExtra("url", URL);
            intent.putExtra("title", map.get(NAME));
            startActivity(intent);
        }
    }
}
