/*
 * Shows one TV episode's details and a list of candidate video links for it. onCreate reads the
 * episode number, key and title from the launching intent and takes any stored link from
 * Episodes.dlink. It then starts two background downloads of the same TMDB episode JSON.
 * GetStringFromUrl fills the views, updates a recommendation count through a content provider,
 * checks the stored link with a HEAD request, and starts ScrapeEpisodeLinksTask. That task reads
 * rel, so it runs only after the episode JSON is parsed. The tasks share instance fields such as
 * tit, rel, des, rate, gen, ico and videourl: background threads write them and the UI thread
 * reads them. Tapping a list row opens that link in a browser.
 */
package org.zalvaren.tv;

import adrt.ADRTLogCatReader;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.icu.math.BigDecimal;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DatabaseReference;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Most state lives in instance fields rather than being passed between methods. Each AsyncTask
 * writes fields in doInBackground that a later onPostExecute or task reads.
 */
public class DisplayShows extends AppCompatActivity {

    InterstitialAd mInterstitialAd;


    ScrollView mScrollView;

    ImageView poster, icon;
    TextView title, release, genre, rating, desc;
    private DatabaseReference id;

    public static DatabaseReference mDatabase;
    Animation slideup, mAnimation;
    Toolbar toolbar;
    /**
     * Set from the intent's "url" extra. It is the key for the Firebase child, for Episodes.dlink
     * and for the id column in WatchedDB and AlgoDB. Inside the tasks, `URL url = new URL(...)`
     * still means java.net.URL, because Java keeps type names and variable names apart.
     */
    static String URL = null;
    static final String ID = "id";
    static final String NAME = "name";
    static final String CID = "cid";
    static final String TITLE = "title";
    static final String CPIC = "cpic";
    static final String IMAGE = "image";
    String rate;

    String mlink;
    ArrayList<String> listMsg;
    ArrayAdapter<String> adapter;
    LinearLayout  error;
    TextView text;
    ListView listView;
    /**
     * Starts as the link stored in Episodes.dlink, or "" when none is stored. The scrape then
     * replaces it with its last match.
     */
    String videourl = "";
    /**
     * Filled with one TITLE/IMAGE map per entry of an "episodes" array by GetJSONFrom4.
     */
    ArrayList<HashMap<String, String>> dataObject = new ArrayList<HashMap<String, String>>();
    String key = "";
    String pos = "";
    String ico = "";

    public  static HashMap<String, String> dlink = new HashMap<String, String>();
    View view;
    private static String Title = "videourl";
    String tit = "";
    String rel = "";
    /**
     * onCreate resets this to "" before the tasks start, so genre names are appended to an empty
     * string.
     */
    String gen = "N/A";
    String episodenumber = "";
    /**
     * Both bases are joined directly to image paths such as still_path and Seasons.backdrop1,
     * which carry their own leading part.
     */
    String imgurl = "http://image.tmdb.org/t/p/w500";
    String imgurlp = "http://image.tmdb.org/t/p/w1000_and_h563_face";
    /**
     * Stays 1 unless the air date falls within the last seven days, in which case GetStringFromUrl
     * sets it to 0.
     */
    int rele = 1;
    String des = "N/A";
    String base = "https://api.themoviedb.org/3/movie/";

    String api_key = "?api_key=YOUR_MOVIE_API_KEY";

    String guestsessionid = "";

    ArrayList<HashMap<String, String>> cast = new ArrayList<HashMap<String, String>>();
    /** The episode task, whose loading dialog is closed with the screen. */
    GetStringFromUrl getJSONFrom;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task's onPostExecute dismisses the same dialog. This call covers a screen closed
        // while the download is still running.
        getJSONFrom.dialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.clone");
        super.onCreate(savedInstanceState);

        // The window flags are set before setContentView, so a landscape start lays out fullscreen
        // from the first frame.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.display_episode);

        String[] gnarray;
        gnarray = new String[]{"28", "12", "16", "35", "80", "99", "18", "10751", "14", "36", "27", "9648", "10749", "878", "53"};


        listView = (ListView) findViewById(R.id.listview);
        listMsg = new ArrayList<String>();
        // The adapter wraps listMsg itself, so rows appended to listMsg are what the list shows
        // once it is refreshed.
        adapter = new ArrayAdapter<String>(this, R.layout.list_white_text ,listMsg);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ListItemClickListener());


        Log.i("JDOE", "ONACT");

        Log.i("JDOE", "ONSTART");
        // Any failure in this block, such as a missing "title" extra making tit null, is caught.
        // The screen then carries on with whichever fields were already set.
        try{
            Intent intent = getIntent();
                       episodenumber = intent.getStringExtra("episode_number");

                        URL = intent.getStringExtra("url");
                        tit = intent.getStringExtra("title");
            id=Episodes.mDatabase.child(URL);
            Log.i("TAGG",""+Episodes.dlink.size());
                        videourl = Episodes.dlink.get(URL);
            // Replacing null with "" lets the later contentEquals checks run without a null test.
            if(videourl==null)
            {
                videourl="";
            }
                        Log.i("TAGG","Y3"+videourl);
                        // replaceAll takes a regex, so the dot must be escaped; a bare "." would
                        // match every character and empty the title. For example, "Pilot: Part 1."
                        // becomes "Pilot Part 1".
                        tit = tit.replaceAll(":", "");
            tit = tit.replaceAll("'", "");
            tit = tit.replaceAll(",", "");
            tit = tit.replaceAll("\\.", "");
        }catch(Exception e){
            e.printStackTrace();

        }




        slideup = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slideup);

        // GetJSONFrom4 builds the genre text by appending to gen, so it must start empty.
        gen = "";

        poster = (ImageView) findViewById(R.id.poster);
        icon = (ImageView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);
        title.setSelected(true);
        release = (TextView) findViewById(R.id.release);
        genre = (TextView) findViewById(R.id.genre);
        desc = (TextView) findViewById(R.id.desc);
        rating = (TextView) findViewById(R.id.rating);

        // The ad loads in the background. showInterstitial shows it only after loading has
        // finished.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new InterstitialAdListener());


        try{


            // Both tasks get the same URL. With AsyncTask's default serial executor, GetJSONFrom4
            // starts downloading only after this task's doInBackground returns. The genre text
            // shown by GetStringFromUrl may therefore still be empty.
            getJSONFrom = new GetStringFromUrl();
            getJSONFrom.execute("https://api.themoviedb.org/3/tv/"+ Seasons.ID +"/season/"+Episodes.SEASONUMBER+"/episode/"+episodenumber + "?api_key=YOUR_TV_API_KEY&language=en-US");

            GetJSONFrom4 genreTask= new GetJSONFrom4();
            genreTask.execute("https://api.themoviedb.org/3/tv/"+ Seasons.ID +"/season/"+Episodes.SEASONUMBER+"/episode/"+episodenumber + "?api_key=YOUR_TV_API_KEY&language=en-US");

        }catch(Exception e)
        {
            e.printStackTrace();
        }





    }


    /**
     * Returns null when the view holds no BitmapDrawable, or when writing the file fails. Each
     * call writes a new file whose name carries the current time in milliseconds. The quality
     * argument has no effect for PNG, which is lossless.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable){
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the app's external pictures directory
        Uri bmpUri = null;
        try {
            File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 25, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    /**
     * Appends '\n' after every line, so the result ends with a newline even if the input did not.
     * On a read error it returns what was read so far. The stream is closed in every case.
     */
    private  String convertStreamToString(InputStream is) {

        InputStreamReader is1 = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(is1);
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
     * Returns false when there is no active network. Returns true while a connection is still
     * being set up.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    private class GetStringFromUrl extends AsyncTask<String, Void, String> {

        /**
         * Built with the activity as its context when the task object is created. The dialog is
         * shown in onPreExecute and dismissed in onPostExecute and in onDestroy.
         */
        private ProgressDialog dialog = new ProgressDialog(DisplayShows.this);

        public GetStringFromUrl() {}

        @Override
        protected void onPreExecute(){

            dialog.setMessage("LOADING ");
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Back closes only the dialog. The download keeps running and onPostExecute still
            // fills the screen.
            dialog.setCancelable(true);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            String result;
            try{
                URL  url = new URL(params[0]);
                HttpURLConnection  urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                String jsonString = convertStreamToString(in);
                JSONObject arrayObj = new JSONObject(jsonString);
                // optString gives "" for a missing key. A JSON null comes back as the text "null",
                // which onPostExecute turns into N/A for the description.
                ico = arrayObj.optString("still_path");

                tit = arrayObj.optString("name");
                rel = arrayObj.optString("air_date");
                des = arrayObj.optString("overview");
                rate = arrayObj.optString("vote_average");

                tit = tit.replaceAll(":", "");
                tit = tit.replaceAll("'", "");
                tit = tit.replaceAll(",", "");
                tit = tit.replaceAll("\\.", "");
                result = tit;
            }catch(Exception e ){
                Log.e("Get Url", "Error in downloading: " + e.toString());
                // onPostExecute ignores this result. On failure the fields keep their earlier
                // values: tit from the intent, rel "", des "N/A", and rate unset.
                result = "jdoe";

            }


            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // The large image is the season's backdrop from Seasons. The small one is this
            // episode's still.
            Picasso.with(DisplayShows.this).load(Uri.parse(imgurlp + Seasons.backdrop1)).into(poster);

            Picasso.with(DisplayShows.this).load(Uri.parse(imgurl+ ico)).into(icon);
            try {

                if(des.contentEquals("null"))
                    des = "N/A";
                if(gen.contentEquals("null"))
                    gen="N/A";


                title.setText(tit);
                tit = tit.replaceAll(":", "");
                tit = tit.replaceAll("'", "");
                tit = tit.replaceAll(",", "");
                tit = tit.replaceAll("\\.", "");
                release.setText(rel + " ( Initial Release )");

                // A missing or empty rate throws here. That skips the description, rating and
                // genre text and the recommendation update. Otherwise the value is rounded half up
                // to two places; for example, "7.456" shows as 7.46.
                float ratings = Float.parseFloat(rate);
                BigDecimal rat = new BigDecimal(Double.toString(ratings));
                BigDecimal x = rat.setScale(2, BigDecimal.ROUND_HALF_UP);
                double finalrat = x.doubleValue();
                desc.setText("" + des);
                rating.setText("" + finalrat);
                genre.setText("" + gen);


                // Shows not yet watched get a recommendation count: new ones start at 1, known ones gain 2
                try{
                    Cursor cursor = getContentResolver().query(WatchedDB.Contenturi, null,
                            "id = ?", new String[]{URL}, null);
                    if(!cursor.moveToFirst() || cursor.getCount() == 0) {
                        // managedQuery ties this cursor to the activity's lifecycle, which is why
                        // only the first cursor is closed here.
                        Cursor cursor2 = managedQuery(AlgoDB.Contenturi, null, "id = ?", new String[]{URL}, null);
                        if(!cursor2.moveToFirst() || cursor2.getCount() == 0) {
                            ContentValues values = new ContentValues();
                            values.put("id", URL);
                            values.put("title", tit);
                            values.put("count", 1);
                            // Stores the full still-image URL so the row can be shown without
                            // rebuilding it.
                            values.put("iurl", imgurl + ico);
                            try{
                                getContentResolver().insert(AlgoDB.Contenturi, values);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                        else{
                            ContentValues values = new ContentValues();
                            int count = 2+cursor2.getInt(cursor2.getColumnIndex("count"));
                            values.put("count", count);
                            getContentResolver().update(AlgoDB.Contenturi, values, "id = ?", new String[]{URL});
                        }
                    }
                    cursor.close();
                }catch(Exception e){
                    e.printStackTrace();
                }

                @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String airDate=rel;
                Calendar cal = Calendar.getInstance();
                // Both dates go through the same yyyy-MM-dd format, so the time of day is dropped.
                // An air date exactly seven days back compares equal and leaves rele at 1.
                cal.add(Calendar.DATE, -7);
                String weekAgo = simpleDateFormat.format(cal.getTime());

                // Only a fully parsed air date gets here. An empty or malformed rel throws into
                // the catch below, and dialog.dismiss() and the link lookup still run. For example,
                // if today is the 10th, the cutoff is the 3rd, and an air date of the 4th or later
                // sets rele to 0.
                if(simpleDateFormat.parse(airDate).compareTo(simpleDateFormat.parse(weekAgo))>0){
                    rele = 0;
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
            try {

                // The dialog closes before the follow-up tasks start, so the user can use the
                // screen while links are checked and scraped.
                dialog.dismiss();


                Log.i("TAGG","V" + videourl);
                if (!videourl.contentEquals("")) {
                    Log.i("TAGG","HA");
                    // The HEAD check runs only for a stored link and only while the "checkurl"
                    // preference is on, which is the default. Its outcome is only logged.
                    if (PreferenceManager.getDefaultSharedPreferences(DisplayShows.this).getBoolean("checkurl", true)) {
                        checkurl check = new checkurl();
                        check.execute(videourl);
                    }
                }
                Log.i("TAGG","NAHI");
                // The scrape starts whether or not the stored link was checked. Its result
                // replaces videourl.
                new ScrapeEpisodeLinksTask().execute();
                Log.i("TAGG","V" + videourl);

            }
            catch(Exception e){
                e.printStackTrace();
            }


        }	}


    /**
     * Reads an "episodes" array and a "genres" array from the JSON. optJSONArray returns null for
     * an absent key, so the length() call then throws. The error is caught and logged, leaving
     * whatever was collected up to that point.
     */
    private class GetJSONFrom4 extends AsyncTask<String, Void, String> {

        public GetJSONFrom4() {}

        @Override
        protected String doInBackground(String... params) {

            try{
                URL  url = new URL(params[0]);
                HttpURLConnection  urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                String jsonString = convertStreamToString(in);

                JSONObject parentObject = new JSONObject(jsonString);
                JSONArray parentArray = parentObject.optJSONArray("episodes");

                for(int i = 0 ; i < parentArray.length(); i++)
                {
                    JSONObject object = parentArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(TITLE, object.optString("name").toString());
                    map.put(IMAGE, object.optString("still_path").toString());

                    dataObject.add(map);
                    tit = parentObject.optString("name");
                }


                JSONArray genArray = parentObject.optJSONArray("genres");
                for(int i = 0 ; i < genArray.length(); i++)
                {
                    JSONObject object = genArray.getJSONObject(i);
                    // Each name is followed by a space; for example, two genres give "Drama Comedy
                    // ".
                    gen = gen + object.optString("name") + " ";
                }


            }catch(Exception e ) {
                Log.e("TOP RATED", "Error in downloading: " + e.toString());

            }
            return  null;
        }


        @Override
        protected void onPostExecute(String result) {

        }


    }

    public static class Post {

        public String link;

    }

    class ListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // Each row's text is a full link built by the scrape, so it can be parsed and opened
            // as is.
            String lin = listMsg.get(position);
            Uri webpage = Uri.parse(lin);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(browserIntent);


        }
    }

    /**
     * Fetches a directory listing page and keeps each anchor whose href matches the show title and
     * release year. Matches gather in a local list because listMsg may only be changed on the UI
     * thread.
     */
    public class ScrapeEpisodeLinksTask extends AsyncTask<Void, Void, Void> {
        /** The links found, added to listMsg on the UI thread in onPostExecute. */
        ArrayList<String> found = new ArrayList<String>();

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try{
            // First four characters of the release date, i.e. the year
String showlink = Character.toString(rel.charAt(0));
String showlink2 = showlink + rel.charAt(1);
String showlink3 = showlink2 + rel.charAt(2);
// rel must have at least four characters. A shorter date throws into the catch before any page is
// fetched.
String showlink4 = showlink3 + rel.charAt(3);

     String providerurl = "http://s1.uploadiha.com/media/Serial/";
            Log.i("filmurl",providerurl);
                Document doc =    Jsoup.connect(providerurl).get();
                Elements links  = doc.select("a");

                String link = "";
                for(Element element: links){
                    String t = element.attr("href");
                    if (t.contains(episodenumber)) {

                    }
                    String href = element.attr("href");
                // A match needs Seasons.tit with spaces turned into dots, the four-character year,
                // no case-sensitive "Dub", and no "dubbed" in any case. For example, a title of
                // "Show Name" with rel "2008-01-20" needs "Show.Name" and "2008" in the href.
                if (href.contains(Seasons.tit.replaceAll(" ", ".")) && href.contains(showlink4) && !href.contains("Dub") && !href.toLowerCase().contains("dubbed")) {
                    // The href is treated as relative and appended to the listing's base URL.
                    link = providerurl + href;
                    found.add(link);
                }
                }

                // Ends as the last match, or "" when nothing matched. An exception earlier in the
                // block leaves videourl as it was.
                videourl = link;
                    Log.i("filmurl",videourl);
                }
            catch (Exception e)
            {

            }

            return  null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Appending here, on the UI thread, keeps listMsg from changing while the adapter
            // reads it.
            listMsg.addAll(found);
            try {
               Log.i("filmurl",videourl);
                text = (TextView) findViewById(R.id.text);
                error = (LinearLayout) findViewById(R.id.error_notification);
                // The error panel appears when there are no rows at all, including rows left from
                // an earlier run.
                if (adapter != null && adapter.getCount()<=0) {
                    error.setVisibility(View.VISIBLE);
                }

                if (videourl.contentEquals("") || videourl == null) {
                    text.setText("Scrapping Procces Done, Please Exit Now");



                } else {
                    // Setting the adapter again makes the list redraw with the rows just added.
                    listView.setAdapter(adapter);
                    error.setVisibility(View.GONE);

                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        protected void onCancelled() {
            // Runs on the UI thread only when this task has been cancelled.
            Toast.makeText(getApplicationContext(), "asynctack cancelled.....", Toast.LENGTH_SHORT).show();
            ScrapeEpisodeLinksTask  mAuthTask = null;
            mAuthTask = new ScrapeEpisodeLinksTask();
            mAuthTask.cancel(true);


            super.onCancelled();
        }

    }

    /**
     * Reports whether a HEAD request to the given link returns 200. Any exception counts as false.
     */
    public class checkurl extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // setFollowRedirects is static, so this preference changes redirect handling for
                // every HttpURLConnection created afterwards in the process, not just this one.
                if(PreferenceManager.getDefaultSharedPreferences(DisplayShows.this).getBoolean("followredirects", true))
                    HttpURLConnection.setFollowRedirects(true);
                else
                    HttpURLConnection.setFollowRedirects(false);
                HttpURLConnection con =  (HttpURLConnection) new URL(params[0]).openConnection();
                con.setRequestMethod("HEAD");
                // The second getResponseCode call reuses the response already read; it does not
                // send another request.
                System.out.println(con.getResponseCode());
                return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
            }
            catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(!result){
                Log.i("TAGG", "NOVALID");
            } else {
                Log.i("TAGG", "VALID");
            }
        }
    }


    /**
     * Adds no overrides, so every ad event runs AdListener's default empty callback.
     */
    class InterstitialAdListener extends AdListener {
    }

    private void showInterstitial()  {
        // Does nothing if the ad has not finished loading, so the call is harmless before loading
        // completes.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


}
