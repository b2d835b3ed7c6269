/*
 * Builds a movie detail screen from a movie id passed in the launching intent, using the TMDB and
 * fanart.tv web APIs and a Firebase realtime database. onCreate reads the id and title, looks up a
 * stored video link, wires click listeners and an interstitial ad, then starts four AsyncTasks for
 * the logo, recommendations, details and trailer. Each task's doInBackground writes results into
 * shared activity fields (fanart, key, dataObject, tit, gen, pos, ico and others), and its
 * onPostExecute reads them back on the UI thread to fill views. The details task and the favorite
 * button both update two content providers, WatchedDB and AlgoDB, adjusting a per-movie "count"
 * column that rises as movies and their recommendations are viewed or favorited.
 */
package org.zalvaren.tv;

import adrt.ADRTLogCatReader;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.Firebase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most fields are written by the background tasks and read later on the UI thread, so a view that
 * reads a field before its task finishes sees the initial value.
 */
public class DisplayActivity1 extends AppCompatActivity{
        TextView title, info ,desc,release,rating,genre,sim,taglinetext,nosources,number;
        Button button,imdb,donate;
        Animation slideup;
        ImageView  poster,favorite,youtube,logoView,icon12,icon,nosourcesimage;
        HorizontalListView similar;	
        HorizontalListView c;
	ListView listView;
    ArrayAdapter<String> adapter;
	AsyncTask Server13,Server12,Server9,Server4,Server5,Server7,Server8,Server6,anna2,anna,ddlTask,sourceTask5,sourceTask2,sourceTask4,dlplayer,dlplayer2020,filmbaroon,oehmes;
    ArrayList<String> listMsg;
    LinearLayout error;
	ScrollView mScrollView;
    Toolbar toolbar;
	TextView text,  textview1;
    RelativeLayout ratingcontainer;
	ProgressBar loading;
	View view;
	private DatabaseReference id;
	public static DatabaseReference mDatabase;
	/**
	 * Trailer video key filled by the trailer task and read by TrailerClickListener; it stays
	 * empty if that task fails or has not finished.
	 */
	String key="";
	int flagOnStop = 0;
	String tit ="";
	String rel ="";
	/**
	 * The "N/A" start value is replaced by "" in onCreate, so the details task appends genre names
	 * onto an empty string.
	 */
	String gen ="N/A";
	String voteaverage ="";
	String fanart ="";
	String tagline ="";
	String runtime =""; 
	String language ="";
	String homepage ="";
	/**
	 * Poster base URL; a TMDB poster_path such as "/abc.jpg" is appended directly, giving
	 * ".../w440_and_h660_face/abc.jpg".
	 */
	String imgurl ="http://image.tmdb.org/t/p/w440_and_h660_face";
    /**
     * Backdrop base URL, used the same way as imgurl but for the wide backdrop image.
     */
    String imgurlp ="http://image.tmdb.org/t/p/w1000_and_h563_face";
	String rate;
	/**
	 * Cleared to 0 by the details task when the release date falls within the last seven days or
	 * later.
	 */
	int rele=1;
	String des="N/A";
    private String URL1 = "https://gaana.com/newrelease/bhojpuri";
    String base = "https://api.themoviedb.org/3/movie/";
    String api_key = "?api_key=YOUR_TMDB_API_KEY";
    String guestsessionid = "";
    ArrayList<HashMap<String, String>> cast = new ArrayList<HashMap<String, String>>();
    boolean isBackButtonDisabled = false;
    private static final int PERIOD = 2000;
	/**
	 * Holds the movie id from the "url" extra. Being static, it is shared by every instance of
	 * this activity, and each new instance's onCreate replaces it.
	 */
	static String URL = null;
	static String POS = null;
	static String pos = null;
	/**
	 * Poster path from the details task; the favorite button stores it as "iurl" without the base
	 * URL.
	 */
	static String ico = null;
     /**
      * Filled by DlinkLoadListener with every child key and string value found at the database
      * root.
      */
     public static HashMap<String, String> dlink= new HashMap<String, String>();
    /** Added to the database root in onCreate and removed from it in onDestroy. */
    DlinkLoadListener dlinkListener = new DlinkLoadListener();
	private static String Title="videourl";	
	static final String CID = "cid";
	/**
	 * ID, TITLE and IMAGE are the keys Similar writes into each dataObject map; other code reads
	 * them back by the literals "id", "title" and "image", so these values must stay equal to
	 * those literals.
	 */
	static final String ID = "id";
	static final String CPIC = "cpic";
	static final String TITLE = "title";
	static final String IMAGE = "image";
	static final String NAME = "name";
	static final String OVERVIEW = "overview";
	static final String RELEASE = "release_date";
	static final String BACKDROP = "backdrop_path";
    InterstitialAd mInterstitialAd;
    private long lastPressedTime;
    Animation mAnimation;
    String mlink;
	private RingProgressBar mRingProgressBar1;

	String videourl="";
	String videourl1="";
    /**
     * Recommendation list: Similar appends one map per result, and the grid adapter, the item
     * click listener and the favorite button all index into it by the same positions.
     */
    ArrayList<HashMap<String,String>> dataObject = new ArrayList<HashMap<String,String>>();
    private ExpandableListView expandableListView;
    private ExpandableListAdapter expandableListAdapter;
    private List<String> expandableListHeader;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
ADRTLogCatReader.onContext(this, "com.aide.clone");
		super.onCreate(savedInstanceState);
Firebase.setAndroidContext(this);
		
		try {
            // Registers a listener on the whole database root, so every change anywhere under it
            // refreshes dlink until onDestroy removes it.
            mDatabase = FirebaseDatabase.getInstance().getReference();
            mDatabase.addValueEventListener(dlinkListener);
String token = FirebaseInstanceId.getInstance().getToken();



// Logs only whether a messaging token was available, not the token itself.
Log.i("Nottt", "Token [" + (token != null ? "received" : "none") + "]");
FirebaseMessaging.getInstance().subscribeToTopic("new");
          // In landscape the window is made fullscreen before the layout is set.
          final int orientation = getResources().getConfiguration().orientation;
if(orientation == Configuration.ORIENTATION_LANDSCAPE){
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    WindowManager.LayoutParams.FLAG_FULLSCREEN);}
		setContentView(R.layout.movie_details);
		
		
		try{
			Intent i = getIntent();
            URL=i.getStringExtra("pos");
			// This second read replaces the "pos" value just assigned, so URL ends up holding the
			// "url" extra, which the rest of the class uses as the movie id.
			URL=i.getStringExtra("url");
			tit = i.getStringExtra("title");
			// Child reference keyed by the movie id under TrendingActivity's database root. A null
			// id makes child() throw, and the inner catch skips the remaining lookups.
			id=TrendingActivity.mDatabase.child(URL);
			
			Log.i("TAGG", ""+TrendingActivity.dlink.size());
				// The video link comes from TrendingActivity's map, not this class's dlink; a
				// missing key gives null, which is turned into "" so later string calls do not
				// fail.
				videourl=TrendingActivity.dlink.get(URL);
				if(videourl==null){
					videourl="";
					
				}
			Log.i("TAGG", "Y3"+videourl);
			// Strips colons, apostrophes, commas and periods, e.g. "Mr. Smith: Part 2" becomes "Mr
			// Smith Part 2". A null title throws here and is caught below.
			tit=tit.replaceAll(":", "");tit=tit.replaceAll("'", "");tit=tit.replaceAll(",", "");tit=tit.replaceAll("\\.", "");
		}catch(Exception e){
			e.printStackTrace();
		}
		}catch(Exception e){
	e.printStackTrace();
}
		// Initialises the shared ImageLoader with default settings; the grid adapter and the
		// details task both rely on this happening before they display images.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		slideup = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slideup);
		// Must stay before the details task starts, because that task appends to gen and
		// onPostExecute treats an empty result as "N/A".
		gen ="";
    	poster = (ImageView) findViewById(R.id.poster);
		sim = (TextView) findViewById(R.id.Similar);
        similar= ( HorizontalListView ) findViewById( R.id.similar );
		icon = (ImageView) findViewById(R.id.icon);
        logoView = (ImageView) findViewById(R.id.streams);
		taglinetext =(TextView) findViewById(R.id.tagline); 
		title = (TextView) findViewById(R.id.title);
		info = (TextView) findViewById(R.id.info);
		imdb = (Button) findViewById(R.id.homepage);

		button = (Button) findViewById(R.id.favorite);
		release = (TextView) findViewById(R.id.release);
        genre = (TextView)findViewById(R.id.genre);
		desc = (TextView)findViewById(R.id.desc);
		rating = (TextView)findViewById(R.id.rating);
		number = (TextView)findViewById(R.id.number);
button.setOnClickListener(new FavoriteClickListener());
imdb.setOnClickListener(new HomepageClickListener());
	((RelativeLayout) findViewById( R.id.trailer )).setOnClickListener(new TrailerClickListener());
	((RelativeLayout) findViewById( R.id.play )).setOnClickListener(new PlayClickListener());
	similar.setOnItemClickListener(new SimilarItemClickListener());
	// The ad is requested once per activity; showInterstitial shows it only after loading has
	// finished.
	mInterstitialAd = new InterstitialAd(this);
  mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
AdRequest adRequest = new AdRequest.Builder()
.build();
mInterstitialAd.loadAd(adRequest);
mInterstitialAd.setAdListener(new AdStateListener());
	// The four tasks are independent: each writes its own fields, and none waits for another.
	try {
                GetStringFromUrl1 logo = new GetStringFromUrl1();
                // fanart.tv logo lookup for the same movie id; its onPostExecute either loads the
                // logo or reveals the plain title.
                logo.execute("http://webservice.fanart.tv/v3/movies/" + URL+"?api_key=YOUR_FANART_API_KEY");
				Similar similar=new  Similar();
				// Recommendations end up in dataObject and the horizontal list once Similar
				// completes.
				similar.execute(base+URL+"/recommendations"+api_key);
				GetStringFromUrl details = new GetStringFromUrl();
                details.execute(base + URL + api_key);
				new  trailer().execute(base+URL+"/videos"+api_key);
            } catch (Exception e) {
                e.printStackTrace();
            }
   }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate so database changes stop touching dlink after
        // the activity is gone.
        mDatabase.removeEventListener(dlinkListener);
    }
  /**
   * Returns null when the view holds no BitmapDrawable or when writing fails. Otherwise it writes
   * the bitmap as a PNG to the app's external pictures folder under a time-stamped name and
   * returns a file Uri. PNG is lossless, so the quality value 25 does not reduce the image.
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
      File file = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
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
 * Reads the stream line by line and appends '\n' after each line, so the result always ends with a
 * newline when any line was read. On an IOException it returns whatever was read so far, and the
 * stream is closed in every case.
 */
private String convertStreamToString(InputStream is) {                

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
	 * Does nothing when the ad has not finished loading, so early taps show no ad.
	 */
	private void showInterstitial() {
    if (mInterstitialAd.isLoaded()) {
      mInterstitialAd.show();
    }
  }
    /**
     * Overrides no callbacks, so AdListener's default empty behaviour applies.
     */
    class AdStateListener extends AdListener {
    }
/*CHECK INTERNET CONNECTION*/
public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }
/**
 * Merges every child of the root into dlink. Keys that already exist are overwritten, and entries
 * removed from the database stay in the map.
 */
class DlinkLoadListener implements ValueEventListener {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            
            for (DataSnapshot noteDataSnapshot : dataSnapshot.getChildren()) {
                
                // Casts each value to String, so a child holding a number or nested object throws
                // ClassCastException inside the callback.
                dlink.put(noteDataSnapshot.getKey(), (String) noteDataSnapshot.getValue());
            }
Log.i("TAGG", ""+dlink.size());
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    }
    /**
     * Marks the current movie as watched and boosts its first ten recommendations in AlgoDB. A
     * recommended movie already in WatchedDB is left alone. One that exists in AlgoDB has its
     * count raised by 2, and a new one is inserted with count 2.
     */
    class FavoriteClickListener implements View.OnClickListener {
        public void onClick(View v) {
            showInterstitial();
    try{ 
    button.setText("FAVORITED");
    HashMap<String, String> map= new HashMap<String, String> ();
    int count;
                // Caps the loop at ten recommendations: 20 entries give 10, 4 give 4, and an empty
                // list skips the loop entirely.
                if (dataObject.size() > 10) {
                    count = 10;
                } else {
                    count = dataObject.size();
}
            ContentValues initialValues = new ContentValues();
            initialValues.put( "id", URL );
            initialValues.put( "titl", tit );
            initialValues.put( "iurl", ico );
            // The movie goes into WatchedDB and is then removed from AlgoDB, so a favorited movie
            // no longer carries a recommendation count.
            getContentResolver().insert(WatchedDB.Contenturi, initialValues);
            getContentResolver().delete(AlgoDB.Contenturi, "id = ?", new String[] { URL });
            // Disabling the button keeps repeated taps from inserting the same rows again.
            button.setEnabled(false);
            button.setText("FAVORITED");

            for (int i=0; i < count; i++) {
                map=dataObject.get(i);
                // Only recommendations that are not yet in WatchedDB are scored.
                Cursor c1 = getContentResolver().query(WatchedDB.Contenturi,null, "id = ?", new String[] { map.get("id") }, null);
                if(!c1.moveToFirst() || c1.getCount()==0) {

                // managedQuery ties this cursor to the activity's lifecycle, unlike c1, which is
                // closed explicitly further down.
                Cursor c = managedQuery(AlgoDB.Contenturi, null, "id = ?", new String[] { map.get("id") }, null);
                if(c.moveToFirst() && c.getCount()!=0) {
                        ContentValues update = new ContentValues();
                        int count2 = c.getInt(c.getColumnIndex("count"));
                        // Adds 2 to the stored count, e.g. a stored 3 becomes 5.
                        int total = 1+1+count2;
                        update.put("count", total);
                        getContentResolver().update(AlgoDB.Contenturi, update, "id = ?", new String[] { map.get("id") });
                }
                else{
                    ContentValues initialValues2 = new ContentValues();
                    initialValues2.put( "id", map.get("id") );
                    initialValues2.put( "title", map.get("title") );
                    initialValues2.put( "count", 2 );
                    // Unlike the favorite row, recommended rows store the full image URL (base
                    // plus poster path).
                    initialValues2.put( "iurl", (imgurl)+map.get("image") );
                    try {
                        getContentResolver().insert(AlgoDB.Contenturi, initialValues2);
                    } catch (Exception io) {
                        io.printStackTrace();
                    }
                }
                
            }
                // Closes each WatchedDB cursor inside the loop, once per recommendation checked.
                c1.close();
}
                
            Toast.makeText(DisplayActivity1.this, "ADDED TO FAVORITES", Toast.LENGTH_SHORT).show();
        }catch(Exception e){
	e.printStackTrace();
}
        }
    }
    /**
     * Opens whatever homepage the details task stored; any exception from parsing or starting the
     * viewer is caught and logged.
     */
    class HomepageClickListener implements View.OnClickListener {
        public void onClick(View v) {
            showInterstitial();
            try{
                String link = homepage;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(link));
        startActivity(i);
            }catch(Exception e){
                e.printStackTrace();
            }
            
        }
    }
    class TrailerClickListener implements View.OnClickListener {
        public void onClick(View v) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(DisplayActivity1.this);
            if (sharedPref.getBoolean("youtube", false)) {
                Intent in = new Intent(DisplayActivity1.this, YoutubeAct.class);
                Bundle b = new Bundle();
                b.putString("yid", key);
                in.putExtras(b);
                startActivity(in);
            } else {
                String x = "https://www.youtube.com/watch?v=" + key;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(x));
                startActivity(i);
            }
        }
    }
    /**
     * Opens the details screen again with this movie's id as the "url" extra.
     */
    class PlayClickListener implements View.OnClickListener {
        public void onClick(View v) {
            Intent intent = new Intent(DisplayActivity1.this, DisplayActivity1.class);
            intent.putExtra("movies", "movies");
            intent.putExtra( "url", URL );
            // The new instance receives the literal string "title" as its title, which its own
            // details task later replaces.
            intent.putExtra("title", "title");
            startActivity(intent);
            
        }
    }
    /**
     * The row position indexes dataObject in the same order the adapter shows it.
     */
    class SimilarItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * The row position indexes dataObject directly; an out-of-range position throws and is
         * caught. The new screen gets the recommendation's id and title.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> map= new HashMap<String, String> ();
        try{
            map=dataObject.get(position);
            String task1 = map.get("id");
            Intent i = new Intent(DisplayActivity1.this, DisplayActivity1.class);
            i.putExtra("movies", "movies");
            i.putExtra("url", task1);
            i.putExtra("title", map.get("title"));
            startActivity(i);
        }catch(Exception e){
            e.printStackTrace(); 
        }
        
        }
    }

    /**
     * Each message with what equal to 0 advances progress by one and pushes it to the ring bar,
     * stopping once progress reaches 100. Other messages are ignored.
     */
    class ProgressHandler extends Handler{
    public void handleMessage(Message msg) {
            if(msg.what == 0){
                if(progress < 100){
                    progress++;
                    mRingProgressBar1.setProgress(progress);
                    mRingProgressBar1.setOnProgressListener(new ProgressCompleteListener());
                }
            }
        }
    }
    /**
     * Shared by the handler across messages and never reset in this class.
     */
    private int progress = 0;
    private Handler mHandler = new ProgressHandler();
    /**
     * Created with the activity, so Similar can attach it as soon as its results are in.
     */
    private BaseAdapter mAdapter = new MovieGridAdapter();

    /**
     * Row count follows dataObject's size at call time. getItem returns the position itself rather
     * than the map.
     */
    class MovieGridAdapter extends BaseAdapter {
        public int getCount() {
            return dataObject.size();
        }
        public Object getItem(int position) {
            return position;
        }
         public long getItemId(int position) {
            return position;
        }
         /**
          * Inflates a fresh row on every call instead of reusing convertView, then starts an async
          * poster load into it. Any failure is caught, and in that case the method may return
          * null.
          */
         public View getView(int position, View convertView, ViewGroup parent) {
            View v = null;
            try {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hrowp, null);
                HashMap<String,String> map= new HashMap<String, String> ();
                map=dataObject.get(position);
                ImageView image=(ImageView) v.findViewById(R.id.hrow);
                ProgressBar loading=(ProgressBar) v.findViewById(R.id.loading);
ImageLoader imageLoader = ImageLoader.getInstance();
// Load the poster into the row, showing the spinner while it loads
DisplayImageOptions options = new DisplayImageOptions.Builder()
        .imageScaleType(ImageScaleType.EXACTLY)
        .cacheInMemory(true)
            .cacheOnDisk(true)
            .resetViewBeforeLoading(true)
        .build();
// Builds the poster URL from the w440 base plus the entry's "image" path, e.g. "/abc.jpg".
imageLoader.displayImage("http://image.tmdb.org/t/p/w440_and_h660_face"+map.get("image"), image,options,new GridSpinnerImageListener(loading));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return v;
        }
      /**
       * Shows the row's spinner when loading starts and hides it when loading fails or completes.
       */
      class GridSpinnerImageListener extends SimpleImageLoadingListener {

    private final ProgressBar spinner;

        @Override
    public void onLoadingStarted(String imageUri, View view) {
spinner.setVisibility(View.VISIBLE);
     }
         @Override
    public void onLoadingFailed(String imageUri, View view,
            FailReason failReason) {
spinner.setVisibility(View.GONE);
     }
         @Override
    public void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
spinner.setVisibility(View.GONE);
     }

GridSpinnerImageListener(ProgressBar spn) {
    spinner = spn;
    
        }
}
    }
    /**
     * Empty completion callback for the ring progress bar; ProgressHandler attaches a new instance
     * on each step.
     */
    class ProgressCompleteListener implements
            RingProgressBar.OnProgressListener {
        @Override
        public void progressToComplete() {}
    }
  /**
   * Empty callbacks used when loading the backdrop into the poster view.
   */
  class BackdropLoadingListener extends SimpleImageLoadingListener {

    @Override
    public void onLoadingStarted(String imageUri, View view) {
       
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
            FailReason failReason) {
       
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
       }
}

/**
 * Empty callbacks used when loading the poster into the icon view.
 */
class PosterLoadingListener extends SimpleImageLoadingListener {

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
            FailReason failReason) {
        
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
        
    }
}
    /**
     * Reads the "hdmovielogo" array and keeps the url of the last entry whose "lang" is "en": for
     * entries en A, de B, en C, fanart ends as C. If the array is missing, optJSONArray returns
     * null and the loop throws, which leaves fanart empty.
     */
    private class GetStringFromUrl1 extends AsyncTask<String,String,String> {
        protected String doInBackground(String... url) {
            try {
                URL url1 = new URL(url[0]);
                HttpURLConnection connection1 = (HttpURLConnection) url1.openConnection();
                InputStream in = new BufferedInputStream(connection1.getInputStream());
                String jsonData = convertStreamToString(in);
                JSONObject jObject = new JSONObject(jsonData);
                JSONArray tv_thumb = jObject.optJSONArray("hdmovielogo");
                for (int i = 0; i < tv_thumb.length(); i++) {
                    JSONObject object = tv_thumb.getJSONObject(i);
                    // Writes the shared language field from the worker thread; it ends holding the
                    // last entry's language.
                    language = object.optString("lang");
                    if (language.equals("en")) {
                        fanart = object.optString("url");
                    }
                }
            } catch (Exception e) {
                Log.e("TOP RATED", "Error in downloading: " + e.toString());
            }
            return null;
        }
        protected void onPostExecute(String words) {

            try {
                // Without a logo the plain title is shown instead
                if (fanart.contentEquals("")) {
                    title.setVisibility(View.VISIBLE);
                    
                }
                // Picasso rejects an empty path by throwing, which the catch absorbs, so in that
                // case only the text title is visible.
                Picasso.with(DisplayActivity1.this).load(fanart).into(logoView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    	/**
    	 * Stores the first video's key from the "results" array. An empty or missing array throws
    	 * and the task returns null, leaving key as it was.
    	 */
    	private class trailer extends AsyncTask<String,String,String> {
    protected String doInBackground(String... url) {
            try {
                URL url1 = new URL(url[0]);
                HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
                InputStream in = new BufferedInputStream(connection.getInputStream());
                String jsonData = convertStreamToString(in);
                JSONObject jObject = new JSONObject(jsonData);  
                JSONArray jk = jObject.optJSONArray("results");
            // Only index 0 is used, whatever type of video it is.
            JSONObject object = jk.getJSONObject(0);
key = object.optString("key");
            } catch (Exception e) {
                Log.e("Get Url", "Error in downloading: " + e.toString());
                return null;
            } 
            return key;
        }
        protected void onPostExecute(String words) {
            if(key.contentEquals("")){
            	
            }
           }
        }
        /**
         * Appends each result's poster_path, title and id to dataObject without clearing it first.
         * If parsing fails midway, the entries added before the failure stay.
         */
        private class Similar extends AsyncTask<String,String,String> {
        protected String doInBackground(String... url) {
            try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url[0]).openConnection();
                    BufferedInputStream in1 = new BufferedInputStream(connection.getInputStream());
                    String jsonData1 = convertStreamToString(in1);
                    JSONObject json = new JSONObject(jsonData1);
                    Log.i("a","yes");
                    JSONArray arr = json.optJSONArray("results");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject i1 = arr.getJSONObject(i);
                        HashMap<String,String> map= new HashMap<String, String> ();
                        map.put( IMAGE, i1.optString( "poster_path" ) );
                        map.put(TITLE,i1.optString("title") );
                        map.put(ID,i1.optString("id"));
                        dataObject.add( map );
                        }
            } catch (Exception e) {
                Log.e("Get Url", "Error in downloading: " + e.toString());
}
            return null;
        }
        protected void onPostExecute(String words) {
// The header and adapter are set even when the request failed and dataObject is empty.
sim.setText(" Similar Movies");           
            try{
                similar.setAdapter(mAdapter);  
            }catch(Exception e){
e.printStackTrace();    
            }
        }
    }
    /**
     * Loads the main movie details into activity fields. doInBackground returns the cleaned title
     * on success and "" on any failure, and onPostExecute uses that "" to skip all view updates.
     */
    private class GetStringFromUrl extends AsyncTask<String,String,String> {
        /**
         * The dialog is configured in onPreExecute and dismissed near the end of onPostExecute.
         */
        private ProgressDialog dialog = new ProgressDialog(DisplayActivity1.this);
        protected void onPreExecute() {
            dialog.setMessage("LOADING ");
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setCancelable(true);             
            dialog.setOnCancelListener(new DialogCancelListener());
        }
        protected String doInBackground(String... url) {
            try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url[0]).openConnection();
                    BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
                    String jsonData = convertStreamToString(in);
                    JSONObject object = new JSONObject(jsonData);
                    // optString returns "" for a missing key, and onPostExecute relies on this: an
                    // empty backdrop path falls back to the poster path.
                    pos= object .optString( "backdrop_path" ); 
                    ico=object .optString( "poster_path" ); 
                    tit = object .optString( "title" );
                    tagline = object .optString( "tagline" );
                    rel = object .optString( "release_date" );
                    des = object .optString( "overview" );
                    homepage = object.optString( "homepage" );
                    runtime = object.optString( "runtime" ); 
                    rate = object.optString("vote_average");
                    // Genre names are joined with a trailing space, e.g. Drama and Crime give
                    // "Drama Crime ". A missing "genres" array throws, so the task returns "".
                    JSONArray jk = object.optJSONArray("genres");
                    for (int i = 0; i < jk.length(); i++) {
                        JSONObject c1 = jk.getJSONObject(i);
                                gen += c1.optString("name")+ " ";
                            }
                    // Same character stripping as in onCreate, applied to the title from the API.
                    tit=tit.replaceAll(":", "");tit=tit.replaceAll("'", "");tit=tit.replaceAll(",", "");tit=tit.replaceAll("\\.", "");
                    return tit;
            } catch (Exception e) {
                Log.e("Get Url", "Error in downloading: " + e.toString());
                return "";
}
        }
        protected void onPostExecute(String words) {
            Animation mAnimation = new AlphaAnimation(0, 1);
mAnimation.setDuration(500);
mAnimation.setStartOffset(20);
mAnimation.setRepeatMode(Animation.REVERSE);
mAnimation.setRepeatCount(Animation.INFINITE);

            // All view and database updates below run only when the details request succeeded.
            if(!words.contentEquals("")){
                if (pos.contentEquals("")) {
                    pos = ico;
                   }
                if(gen.contentEquals("")){
                    gen="N/A";
                }
                
ImageLoader imageLoader = ImageLoader.getInstance();
DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cacheInMemory(false)
        .cacheOnDisk(true)
        .resetViewBeforeLoading(true)
        .build();
// Backdrop at w1000 goes into the large poster view with memory caching off, while the smaller
// poster below is cached in memory.
imageLoader.displayImage( imgurlp+pos, poster, options, new BackdropLoadingListener());

ImageLoader imageLoader2 = ImageLoader.getInstance();
DisplayImageOptions options2 = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .resetViewBeforeLoading(true)
        .build();
imageLoader2.displayImage( imgurl+ico, icon, options2, new PosterLoadingListener());
                try {
                    // On Android, optString turns a JSON null into the text "null", so that text
                    // is replaced with "N/A".
                    if(des.contentEquals("null")){
                        des="N/A";
                    }
                    if(gen.contentEquals("null")){
                        gen="N/A";
                    }
                    title.setText(""+tit);
                    taglinetext.setText(""+tagline);
                    
                    tit=tit.replaceAll(":", "");tit=tit.replaceAll("'", "");tit=tit.replaceAll(",", "");tit=tit.replaceAll("\\.", "");
                    release.setText(""+rel+" ( Initial Release )");
                    desc.setText(des); 
                    rating.setText(""+rate+" |");
                    genre.setText(""+gen);
                    // Produces text like " 2017-07-05| 133m | Drama Crime ", with runtime in
                    // minutes and the genre string's trailing space kept.
                    info.setText( " "+rel+"| "+runtime+"m | "+gen );
                    try {
                        // View counting: nothing changes for a movie already in WatchedDB. An
                        // existing AlgoDB row gains 2 (1 becomes 3), and a movie seen for the
                        // first time is inserted with count 1.
                        Cursor c1 = getContentResolver().query(WatchedDB.Contenturi,null, "id = ?", new String[] { URL }, null);
                    if(!c1.moveToFirst() || c1.getCount()==0) {

                    Cursor c = managedQuery(AlgoDB.Contenturi, null, "id = ?", new String[] { URL }, null);
                    if(c.moveToFirst() && c.getCount()!=0) {
                            ContentValues update = new ContentValues();
                            int count = c.getInt(c.getColumnIndex("count"));
                            count=count+2;
                            update.put("count", count);
                            getContentResolver().update(AlgoDB.Contenturi, update, "id = ?", new String[] { URL });
                    }
                    else{
                        ContentValues initialValues = new ContentValues();
                        initialValues.put( "id", URL );
                        initialValues.put( "title", tit );
                        initialValues.put("release",rel);
                        initialValues.put( "count", 1 );
                        initialValues.put( "iurl", (imgurl)+ico );
                        initialValues.put( "backdrop_path", (imgurlp)+pos );
                        try {
                            getContentResolver().insert(AlgoDB.Contenturi, initialValues);
                        } catch (Exception u) {
                            u.printStackTrace();
                        }
                    }
                        
                    }
                    // Closed after the AlgoDB branch, whichever way it went.
                    c1.close();
                    }catch(Exception e){
e.printStackTrace();
}
                    // Compares the release date with the date seven days ago, both as yyyy-MM-dd.
                    // A release six days ago or in the future sets rele to 0. An empty or
                    // malformed date makes parse throw, and the catch then skips dialog.dismiss.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String releaseDate = rel;
                    Calendar todaysDate = Calendar.getInstance();
                    todaysDate.add(Calendar.DATE, -7);
                    String todaysDateString = format.format(todaysDate.getTime());
                    Date releaseDateDate = format.parse(releaseDate);
                    Date todaysDateCompare = format.parse(todaysDateString);
                    if (releaseDateDate.compareTo(todaysDateCompare) > 0) {
                        rele=0;
                        
                    }
                    dialog.dismiss();
				Log.i("TAGG", "V"+videourl);			
                	if(videourl.contains("")){
				Log.i("TAGG", "NAHI");
                		
					if(flagOnStop==0){

					}
                	}

				Log.i("TAGG", "V"+videourl);			
                }catch(Exception e){
            e.printStackTrace();    
                }
            }
        }
         /**
          * Empty handler, so cancelling the dialog does not stop the task.
          */
         class DialogCancelListener implements  DialogInterface.OnCancelListener{

            public void onCancel(DialogInterface dialog) {

        }
    	}
             	
    }

    /**
     * RecyclerView adapter over the same dataObject list as MovieGridAdapter; it binds each
     * position by loading that entry's poster with a spinner listener.
     */
    public class AlbumAdapter1 extends RecyclerView.Adapter<AlbumAdapter1.MyViewHolder> {
        private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
        private static final int REQUEST_PERMISSION_SETTING = 101;
        String category;
        DownloadManager downloadManager;
        String name;
        private SharedPreferences permissionStatus;
        String title;
        String trailer;
        String year;
        public String Title = "urlvideo";
        public String Title2 = "name";
        public String Trailer = "trailer";
        private boolean sentToSettings = false;
        private Context context;
        private int selectedItem;

        /**
         * selectedItem starts at the first position.
         */
        public AlbumAdapter1(Context context) {
            this.context = context;
            selectedItem = 0;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hrow, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            HashMap<String,String> map= new HashMap<String, String> ();
            map=dataObject.get(position);
            // The image and spinner are looked up through the activity's findViewById, not through
            // the holder's itemView.
            ImageView image=(ImageView) findViewById(R.id.hrow);
            ProgressBar loading=(ProgressBar) findViewById(R.id.loading);
            ImageLoader imageLoader = ImageLoader.getInstance();
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .resetViewBeforeLoading(true)
                    .build();
            imageLoader.displayImage("http://image.tmdb.org/t/p/w440_and_h660_face"+map.get("image"), image,options,new AlbumSpinnerImageListener(loading));
        }

        @Override
        public int getItemCount() {
            // Item count and ids follow dataObject, so positions line up with the grid adapter and
            // the click listener.
            return dataObject.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the row's category and runtime text views, and fills name with 31 rating labels
         * from "7.0" to "10.0" in steps of 0.1.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private static final String _MX_PLAYER_CLASS_NAME = "com.mxtech.videoplayer.ad.ActivityScreen";
            private static final String _MX_PLAYER_CLASS_NAME_PRO = "com.mxtech.videoplayer.pro.ActivityScreen";
            private static final String _MX_PLAYER_PACKAGE_NAME = "com.mxtech.videoplayer.ad";
            private static final String _MX_PLAYER_PACKAGE_NAME_PRO = "com.mxtech.videoplayer.pro";
            public Button button;
            public LinearLayout colors;
            Context context;
            public TextView gl;
            private int selectedItem;
            String[] name;
            public TextView category;
            public TextView runtime;

            public MyViewHolder(View view) {
                super(view);
                name = new String[] {
                        "7.0", "7.1", "7.2", "7.3", "7.4", "7.5", "7.6", "7.7", "7.8", "7.9",
                        "8.0", "8.1", "8.2", "8.3", "8.4", "8.5", "8.6", "8.7", "8.8", "8.9",
                        "9.0", "9.1", "9.2", "9.3", "9.4", "9.5", "9.6", "9.7", "9.8", "9.9",
                        "10.0"
                };
                category = (TextView) view.findViewById(R.id.category);
                runtime = (TextView) view.findViewById(R.id.runtime);
            }
        }

        /**
         * Same spinner behaviour as the grid's listener: visible while loading, hidden on failure
         * or completion.
         */
        class AlbumSpinnerImageListener extends SimpleImageLoadingListener {

            private final ProgressBar spinner;

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                spinner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                    FailReason failReason) {
                spinner.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                    Bitmap loadedImage) {
                spinner.setVisibility(View.GONE);
            }

            AlbumSpinnerImageListener(ProgressBar spn) {
                spinner = spn;
            }
        }
    }

}
