/*
 * Shows the seasons of one TV show in a grid, under the show's backdrop, title and overview.
 * onCreate reads the show's id, url and title from the launching Intent and starts two background
 * requests for the same show path, each with its own key. GetStringFromUrl fills the header and
 * raises the show's AlgoDBShows count, while GetJSONFrom4 builds one map per season into popObject
 * for SeasonAdapter. Tapping a season opens Episodes, the D-pad keys move the selection and show
 * the selected season's overview, and the favorite button records the show in WatchedDBShows and
 * raises counts for its first ten seasons. The tasks, listeners and adapter share static fields
 * (tit, URL, ID, backdrop1).
 */
package org.zalvaren.tv;

import adrt.ADRTLogCatReader;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DatabaseReference;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Seasons extends AppCompatActivity {
	Toolbar toolbar;
	View view;
	GridView gridview;
	TextView desc,title;
	ImageView backdrop,favorite;
	ScrollView mScrollView;
	Animation mAnimation;
	String mlink,rate;
	private static String Title = "videourl";
	InterstitialAd mInterstitialAd;

	public static DatabaseReference mDatabase;
	/**
	 * Child of TrendingShowsActivity.mDatabase keyed by the show's url, set in onCreate.
	 */
	private DatabaseReference id;
	ArrayList<String> listMsg;
	/**
	 * Link for this show taken from TrendingShowsActivity.dlink, kept as an empty string when
	 * dlink has no entry for URL.
	 */
	String videourl="";
	private int selectedPosition = -1;
	

	public void setSelectedPosition(int selectedPosition)
	{
		this.selectedPosition = selectedPosition;
		
	}
	
	/**
	 * These are static, so every Seasons instance and its inner classes read one shared copy, and
	 * opening another Seasons screen overwrites them.
	 */
	static String ID=null;
    static String URL=null;
    String key = "";
    static String backdrop1=null,BACKDROP=null;
    /**
     * One map per season, in the order the API lists them, appended by GetJSONFrom4.onPostExecute
     * and indexed by grid position everywhere else.
     */
    ArrayList<HashMap<String, String>> popObject=new ArrayList<HashMap<String, String>>();
    /**
     * Show title with colons, apostrophes, commas and periods removed, so "Mr. Robot: S1" becomes
     * "Mr Robot S1".
     */
    static String tit=null;
    String pos="";
    String ico="";
    String rel="";
    String gen="N/A";
    /**
     * AMOUNT, SEASONUMBER, OVERVIEW, SHOWID and IMAGE equal the JSON field names, so each serves
     * both as the lookup name in the response and as the key in the season maps.
     */
    static final String TITLE="title", IMAGE="poster_path",OVERVIEW="overview",SHOWID="show_id",AMOUNT="episode_count",SEASONUMBER="season_number";
    static final String CID="cid",CPIC="cpic";
	String seasonumber="";
	String name= "";
    /**
     * Image size prefixes; a path from the JSON is appended directly, so "/abc.jpg" becomes imgurl
     * followed by "/abc.jpg".
     */
    String imgurl = "http://image.tmdb.org/t/p/w440_and_h660_face";
    String imgurlp = "http://image.tmdb.org/t/p/w1000_and_h563_face";
	int rele=1;
	public static HashMap<String,String> dlink=new HashMap<String, String>();

	String des="N/A";


    /**
     * base, ID and api_key are concatenated into the details URL: ID 1399 gives base, then "1399",
     * then the key query string.
     */
    String base="https://api.themoviedb.org/3/tv/";
    String api_key="?api_key=YOUR_TMDB_API_KEY";
    String guestsessionid="";
    
    /**
     * Reads popObject directly, so the grid shows whatever that list holds when it is next drawn.
     */
    private  BaseAdapter adapter=new SeasonAdapter();
    /** The details task, whose loading dialog is closed with the screen. */
    GetStringFromUrl x;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        x.dialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	ADRTLogCatReader.onContext(this,"com.aide.clone");
	super.onCreate(savedInstanceState);

	int currentOrientation = getResources().getConfiguration().orientation;


		// The window goes fullscreen in landscape, and the flag is set before setContentView
		// inflates the layout.
		if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		}


	setContentView(R.layout.season_list);
		gridview=(GridView) findViewById(R.id.gridview);
		backdrop=(ImageView)findViewById(R.id.backdrop);


		// getStringExtra returns null for a missing extra; a missing title makes tit.replaceAll
		// throw, which is logged here, and onCreate then goes on to start both tasks.
		try {
			Intent intent = getIntent();

						BACKDROP = intent.getStringExtra("backdrop_path");

			URL = intent.getStringExtra("url");
			ID = intent.getStringExtra("id");
			tit = intent.getStringExtra("title");
			name = intent.getStringExtra("orignal_name");

			id = TrendingShowsActivity.mDatabase.child(URL);
			Log.i("TAGG", ""+TrendingShowsActivity.dlink.size());
			// A null from dlink becomes "", so later code can treat videourl as a string.
			videourl = TrendingShowsActivity.dlink.get(URL);
			if(videourl==null) {
				videourl="";
			}
			Log.i("TAGG","Y3"+videourl);

			// The same four characters are removed wherever tit is assigned, so the header and
			// database rows use one form of the name.
			tit = tit.replaceAll(":", "");
			tit = tit.replaceAll("'", "");
			tit = tit.replaceAll(",", "");
			tit = tit.replaceAll("\\.", "");
		}
		catch(Exception e){
			e.printStackTrace();
		}

		
	// x is kept in a field so onDestroy can reach its dialog; y needs no later access.
	x= new GetStringFromUrl();
    GetJSONFrom4 y= new GetJSONFrom4();
    
    
        // y fills the season list and genres, x fills the header; their results arrive on the UI
        // thread only after onCreate returns, so the views looked up below are ready by then.
        y.execute("https://api.themoviedb.org/3/tv/"+ID+"?api_key=YOUR_SECOND_TMDB_API_KEY");
        x.execute(base+ID+api_key);

    // Attached while popObject may still be empty; GetJSONFrom4.onPostExecute sets it again once
    // the seasons are in.
    gridview.setAdapter(adapter);
	
	// gen starts empty so genre names can be appended; an empty gen is later shown as "N/A".
	gen="";
	title=(TextView) findViewById(R.id.breadcrumb_title);
	title.setSelected(true);
	desc=(TextView) findViewById(R.id.desc);
	favorite=(ImageView) findViewById(R.id.favorite);
	favorite.setOnClickListener(new FavoriteClickListener());
        
    gridview.setOnItemClickListener(new ItemClickListener());

	gridview.setOnKeyListener(new KeyListener());

}
    
		/**
		 * Reads line by line and appends '\n' after each, so the result always ends with a newline
		 * when any line was read; on an IOException the text read so far is returned, and the
		 * stream is closed in every case.
		 */
		private String convertStreamToString(java.io.InputStream is) {
		    java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(is));
		    StringBuilder sb = new StringBuilder();
		    String line = null;
		    try {
		        while ((line = reader.readLine()) != null) {
		            sb.append(line).append('\n');
		        }
		    } catch (java.io.IOException e) {
		        e.printStackTrace();
		    } finally {
		        try {
		            is.close();
		        } catch (java.io.IOException e) {
		            e.printStackTrace();
		        }
		    }
		    return sb.toString();
		}

    
  
    
		/**
		 * Marks the current show as favorite and raises recommendation counts for its seasons.
		 */
		class FavoriteClickListener implements View.OnClickListener
		{
		    public void onClick(View view)
		    {
		    	try
		    	{
			        HashMap<String, String> map = new HashMap<String, String>();
			        int count=0;
			        if(popObject.size()>10)
			        		count=10;
			        else
			        		count=popObject.size();
			        
			        ContentValues 	values = new ContentValues();
			      	
			   				// The watched row stores the bare poster path in iurl, without the
			   				// imgurl prefix.
			   				values.put("id",URL);
			   				values.put("titl",tit);

			   				values.put("iurl",ico);
			   				getContentResolver().insert(WatchedDBShows.Contenturi, values);
			   				
			   				// The show's own AlgoDBShows row is removed once it is a favorite.
			   				getContentResolver().delete(AlgoDBShows.Contenturi,	"id = ?", new String[]{String.valueOf(URL)});
			   				
			   				
			   			   // Disabled after the first tap, so the watched row is inserted only
			   			   // once per screen.
			   			   favorite.setEnabled(false);
			   			   favorite.setBackgroundResource(R.drawable.ic_favorite_full);
			   				
			       	// Only the first ten seasons are counted (count = min(size, 10)). Each one not
			       	// already in WatchedDBShows either gets 2 added to its count (3 becomes 5) or
			       	// a new row with count 2.
			       	for(int i=0;i<count;i++)
			       	{
			       		map=popObject.get(i);
	    				Cursor c=null;
	    				// ID is the static show id used as a map key, the same key under which
	    				// GetJSONFrom4 stored each season's id, so the lookup works while ID is
	    				// unchanged.
	    				c = getContentResolver().query(WatchedDBShows.Contenturi, null,"id = ?", new String[]{String.valueOf(map.get(ID))}, null);
	    					
	    				if(!c.moveToFirst()||c.getCount()==0)
	    				{
	    					Cursor cx=null;
	    					cx = managedQuery(AlgoDBShows.Contenturi, null,	"id = ?", new String[]{String.valueOf(map.get(ID))}, null);
	    					if(cx.moveToFirst()&&cx.getCount()!=0)
				        		{
				        		int curCount = cx.getInt(cx.getColumnIndex("count"));
				        		curCount=curCount+2;
				        		values = new ContentValues();
								values.put("count", curCount );
								getContentResolver().update(AlgoDBShows.Contenturi, values,"id = ?", new String[]{String.valueOf(map.get(ID))});
				        		}
				        		
	    					else{
						        		values = new ContentValues();
						        		values.put("id",map.get(ID));
						        		values.put("title",map.get(TITLE));
						        		// The release column of a season row receives its episode
						        		// count.
						        		values.put("release",map.get(AMOUNT));
				        			values.put("count",2);

				        			// Unlike the watched row, the AlgoDBShows row stores the full
				        			// poster URL.
				        			values.put("iurl",imgurl+map.get(IMAGE));
				        			try
				        				{
				        				getContentResolver().insert(AlgoDBShows.Contenturi, values);
				        				}catch(Exception e){
				        					e.printStackTrace();
				        				}
	    					}
	    					
	    			}
	    				// Each loop cursor from query is closed here; cx comes from managedQuery,
	    				// whose cursor the activity manages.
	    				c.close();
	        		
		       		}Toast.makeText(Seasons.this, "ADDED TO FAVORITE", Toast.LENGTH_SHORT).show();
			       
			        favorite.setBackgroundResource(R.drawable.ic_favorite_full);
		    	}
		    	catch(Exception e)
		    	{
		    		e.printStackTrace();
		    	}
			        
			        
		    }
		}
	
		/**
		 * Shows a spinner, fetches the show details and fills the header, then adjusts the show's
		 * AlgoDBShows count.
		 */
		private class GetStringFromUrl extends AsyncTask<String, Void, String> {
				private final Seasons activity = Seasons.this;
		        private ProgressDialog dialog = new ProgressDialog(activity);
		        
		    	protected void onPreExecute() {
		            dialog.setMessage("LOADING ");
		            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		            // Back dismisses the spinner, but the request keeps running.
		            dialog.setCancelable(true);
		            
		            dialog.show();
		        }
		    	
			protected String doInBackground(String... urls) {
				 // On a failed request this non-empty default is returned, so onPostExecute still
				 // takes its first branch.
				 String showName="robin";
				 
					try{
						// Let's connect to api page.
						URL url = new URL(urls[0]);
						HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
						// Read data from page.
						InputStream in = new BufferedInputStream(urlConnection.getInputStream());
						String response = activity.convertStreamToString(in);
						JSONObject json = new JSONObject(response);
							// optString gives "" for a missing field and "null" for a JSON null,
							// which is why onPostExecute tests des and gen against "null".
							backdrop1=json.optString("backdrop_path");
						activity.ico=json.optString("poster_path");
						tit=json.optString("name");
						activity.rel=json.optString("release_date");
						activity.des=json.optString("overview");
						activity.seasonumber = json.optString("episode_count");
						tit=tit.replaceAll(":", "");
						tit=tit.replaceAll("'", "");
						tit=tit.replaceAll(",", "");
						tit=tit.replaceAll("\\.", "");
						showName=tit;
	                            		            	}
		                
					catch (Exception e){
						Log.e("Get Url", "Error in downloading: " + e.toString());
					}
		        
				return showName;
		    }
  
		
		/**
		 * Runs on the UI thread, so it can set views and query the content resolver.
		 */
		protected void onPostExecute(String liststring) {
			activity.title.setText(""+tit);
				// For any non-empty result, pos falls back to the poster, an empty gen becomes
				// "N/A", and the backdrop loads from imgurlp plus backdrop1.
				if(!liststring.contentEquals("")) {
					if(activity.pos.contentEquals(""))
		        		activity.pos=activity.ico;
		        	if(activity.gen.contentEquals(""))
		        		activity.gen="N/A";
				    Picasso.with(activity).load(Uri.parse(activity.imgurlp+ backdrop1)).into(backdrop);
		        }

			try
		        {
					if(activity.des.contentEquals("null"))
		        		activity.des="N/A";
		        	if(activity.gen.contentEquals("null"))
		        		activity.gen="N/A";
		        tit=tit.replaceAll(":", "");
				tit=tit.replaceAll("'", "");
				tit=tit.replaceAll(",", "");
				tit=tit.replaceAll("\\.", "");
					activity.desc.setText(activity.des);
		        

		                // Reached only if nothing above threw; otherwise the dialog stays until
		                // onDestroy dismisses it.
		                dialog.dismiss();
		        }
		        catch(Exception e)
		        {
		        e.printStackTrace();
		        }
		    
		        
		        
		        try
				{
					// Shows already in favorites are not counted for recommendations
					Cursor x=getContentResolver().query(WatchedDBShows.Contenturi, null,	"id = ?", new String[]{String.valueOf(URL)}, null);
				 	if(!x.moveToFirst()||x.getCount()==0)
				 	{
			        Cursor c;

					        c = managedQuery(AlgoDBShows.Contenturi, null,"id = ?", new String[]{String.valueOf(URL)}, null);
					        // An existing row gets 2 more (4 becomes 6); a show with no row starts
					        // at 1.
					        if(c.moveToFirst()&&c.getCount()!=0)
					        {
				        		int curCount = c.getInt(c.getColumnIndex("count"));
				        		curCount=curCount+2;
				        		ContentValues values = new ContentValues();
								values.put("count", curCount );
								
								
								getContentResolver().update(AlgoDBShows.Contenturi, values,"id = ?", new String[]{String.valueOf(URL)});
							}
					        else
					        {
				        		ContentValues values = new ContentValues();
				        		values.put("id",URL);
				        		values.put("title",tit);
				        		
				        			values.put("count",1);

				        			values.put("iurl",imgurl+ico);

				        			try
				        				{getContentResolver().insert(AlgoDBShows.Contenturi, values);
				        				}catch(Exception e){
				        					e.printStackTrace();
				        				}
					        }
					 	}
				 	// Only the query cursor is closed here; c is the activity-managed cursor from
				 	// managedQuery.
				 	x.close();
			        
				}
				catch(Exception e)
				{
				e.printStackTrace();
				}


				}
		       
		    }
		    
			/**
			 * Fetches the show's seasons and genres in the background and hands the seasons to
			 * popObject.
			 */
			private class GetJSONFrom4 extends AsyncTask<String, Void, String>
		    {
				/** The seasons, added to popObject on the UI thread in onPostExecute. */
				ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();
				
			protected String doInBackground(String... urls) {
				HashMap<String, String> map1 = new HashMap<String, String>();
			
				try{
	                    // Let's connect to api page.
	                    URL url = new URL(urls[0]);
	                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	                    // Read data from page.
	                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
	                    String response = convertStreamToString(in);
	                    JSONObject json =new JSONObject(response);
						// If "seasons" is missing, optJSONArray returns null and the loop throws.
						// The error is only logged, and page keeps whatever was added before
						// the throw.
						JSONArray results = json.optJSONArray("seasons");

	                    
	                    for(int i =0;i<results.length();i++)
	                    {
	                    	JSONObject jsonObject = results.getJSONObject(i);

							// A new map per season, so each entry in page is a separate object.
							map1 = new HashMap<String, String>();
							map1.put(TITLE, jsonObject.optString("name").toString());
							map1.put(AMOUNT, jsonObject.optString(AMOUNT).toString());
							map1.put(SEASONUMBER, jsonObject.optString(SEASONUMBER).toString());
							map1.put(OVERVIEW, jsonObject.optString(OVERVIEW).toString());
							map1.put(SHOWID, jsonObject.optString(SHOWID).toString());
							map1.put(IMAGE, jsonObject.optString(IMAGE).toString());
							// Keyed by the value of the static ID, not a constant name, matching
							// the lookups in FavoriteClickListener and ItemClickListener.
							map1.put(ID,jsonObject.optString("id").toString());

	                    	// page is filled on the background thread, and popObject and the
	                    	// adapter only in onPostExecute, on the UI thread.
	                    	page.add(map1);
							// Sets tit to the show name once per season; the last pass leaves the
							// same value.
							tit=json.optString("name");
	                    	
	                    }

						JSONArray arr=json.optJSONArray("genres");
						// Each genre name gets a trailing space, so Drama and Crime give "Drama
						// Crime ".
						for(int i =0;i<arr.length();i++)
						{
							JSONObject jsonObject = arr.getJSONObject(i);
							gen=gen+jsonObject.optString("name")+" ";
						}

	                    
	                }catch (Exception e){
	                   Log.e("TOP RATED", "Error in downloading: " + e.toString());
	                }
	        
				// The result is not used; onPostExecute reads page instead.
				return null;
		    }

		
		protected void onPostExecute(String result) {
		        // Appends rather than replaces, so a second run of this task would list every
		        // season twice.
		        popObject.addAll(page);
		        try
				{
		        	// Setting the adapter again makes the grid rebuild from the now-filled
		        	// popObject.
		        	gridview.setAdapter(adapter);
				}
				catch(Exception e){
				e.printStackTrace();
				}
				
				
		    }
		    
		   
		    }
    
		/**
		 * Shows the tapped season's overview and opens Episodes for it.
		 */
		class ItemClickListener implements AdapterView.OnItemClickListener {
	        public void onItemClick(AdapterView<?> parent, View view,
	                int position, long rowId) {
	            
			        HashMap<String, String> map = new HashMap<String, String>();

					String idd=popObject.get(position).get(ID);
	        		
		        	((TextView) findViewById(R.id.desc)).setText(""+popObject.get(position).get(OVERVIEW));
		        	((BaseAdapter) gridview.getAdapter()).notifyDataSetChanged();
		        	 adapter.notifyDataSetChanged();
						map = new HashMap<String, String>();


						map=popObject.get(position);
						Intent intent = new Intent(Seasons.this, Episodes.class);
						intent.putExtra(SHOWID,map.get(SHOWID));
						// Episodes receives the season's show id and season number from the
						// clicked map, the show's id and backdrop from the statics.
						intent.putExtra(SEASONUMBER,map.get(SEASONUMBER));
						intent.putExtra("url",URL);
						intent.putExtra("backdrop_path",backdrop1);
						intent.putExtra("id",map.get(ID));
						// Season maps hold their name under TITLE, which is "title", so Episodes
						// receives the season name here.
						intent.putExtra("orignal_name",map.get("title"));

						startActivity(intent);
	            
	           
	        }
	    }
    
    /**
     * Each D-pad key shows the overview of the selected season; LEFT and RIGHT also move the
     * selection by one.
     */
    class KeyListener implements View.OnKeyListener
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) 
		{
			// -1 means no item is selected, so there is no season to show.
			if (keyCode == event.KEYCODE_DPAD_UP) {
				if (gridview.getSelectedItemPosition() != -1) {
				HashMap<String, String> map = popObject.get(gridview.getSelectedItemPosition());
	        

				((TextView) findViewById(R.id.desc)).setText("" + map.get(OVERVIEW));
				adapter.notifyDataSetChanged();
				}
	        
				Toast.makeText(Seasons.this, "UP", Toast.LENGTH_SHORT);
				// Returning false lets the GridView handle up and down itself.
				return false;
        
			} else if (keyCode == event.KEYCODE_DPAD_DOWN) {
				if (gridview.getSelectedItemPosition() != -1) {
				HashMap<String, String> map = popObject.get(gridview.getSelectedItemPosition());
	        

				((TextView) findViewById(R.id.desc)).setText("" + map.get(OVERVIEW));
				adapter.notifyDataSetChanged();
				}

				Toast.makeText(Seasons.this, "DOWN", Toast.LENGTH_SHORT);
			
				return false;
				
			} else if (keyCode == event.KEYCODE_DPAD_LEFT) {
				
				if (gridview.getSelectedItemPosition() != -1) {
				HashMap<String, String> map = popObject.get(gridview.getSelectedItemPosition());

				((TextView) findViewById(R.id.desc)).setText("" + map.get(OVERVIEW));
				adapter.notifyDataSetChanged();
				}
			
				Toast.makeText(Seasons.this, "LEFT", Toast.LENGTH_SHORT);
			
				// Only on key down: the selection moves back one and the key is consumed; at
				// position 0 it falls through to return false.
				if(event.getAction() == KeyEvent.ACTION_DOWN)
				{
					try {
						if(gridview.getSelectedItemPosition() > 0)
						{
							gridview.setSelection(gridview.getSelectedItemPosition()-1);
						
							return true;
						}
					}
					catch(Exception e)
					{
						// Any error while moving resets the selection to the first item.
						gridview.setSelection(0);
						return true;
					}
				}
			
			
			} else if (keyCode == event.KEYCODE_DPAD_RIGHT) {
				if (gridview.getSelectedItemPosition() != -1) {
				HashMap<String, String> map = popObject.get(gridview.getSelectedItemPosition());
				

				((TextView) findViewById(R.id.desc)).setText("" +  map.get(OVERVIEW));
				adapter.notifyDataSetChanged();
				}
			
			
				Toast.makeText(Seasons.this, "RIGHT", Toast.LENGTH_SHORT);
				if(event.getAction() == KeyEvent.ACTION_DOWN)
				{
					try {

						// Moves forward until the last item, adapter.getCount() - 1; on the last
						// item the key is passed on.
						if (gridview.getSelectedItemPosition() < adapter.getCount() - 1) {
							gridview.setSelection(gridview.getSelectedItemPosition() + 1);
							return true;
						}
					}
					catch(Exception e)
					{
						gridview.setSelection(adapter.getCount() - 1);
						return true;
					}
				}
			
			} else if (keyCode == event.KEYCODE_DPAD_CENTER) {
				if (gridview.getSelectedItemPosition() != -1) {
				HashMap<String, String> map = popObject.get(gridview.getSelectedItemPosition());
				
				((TextView) findViewById(R.id.desc)).setText("" + map.get(OVERVIEW));
				adapter.notifyDataSetChanged();
				}
			
			
				Toast.makeText(Seasons.this, "CENTER", Toast.LENGTH_SHORT);
				// With nothing selected, the first item is selected if the grid has any; with a
				// selection, the key is left to the GridView.
				if(gridview.getSelectedItemPosition() == -1)
				{
				 
					if(gridview.getCount() > 0)
					{
						gridview.setSelection(0);

		                
					}
				}
				else
				{

				
					return false;
				}
			
			
			}
		
			else
			
			{
		    
				Toast.makeText(Seasons.this, "ELSE"+keyCode, Toast.LENGTH_SHORT);
               
			}
			return false;
		}
    
	}
    
		/**
		 * Builds one grid cell per season from popObject; getItem and getItemId both return the
		 * position itself.
		 */
		class SeasonAdapter extends BaseAdapter {
    	
    	
	        public int getCount() {
	           
	            return popObject.size();
	        }
	        
	        
	        public Object getItem(int position) {
	            
	            return position;
	        }

	        
	        public long getItemId(int position) {
	            return position;
	        }

	        
	        public View getView(int position, View convertView, ViewGroup parent) {
	            View v = convertView;
	            HashMap<String, String> map = new HashMap<String, String>();
	            map=popObject.get(position);

				
	            String seasonName=map.get(TITLE);
	            String episodeCount= map.get(AMOUNT);
	            
	            
	            // Reuses convertView when given and inflates R.layout.hrow only for a new cell.
	            if(v == null) {
	                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                v = vi.inflate(R.layout.hrow, parent, false);
	            }
	            
	            ImageView img = (ImageView) v.findViewById(R.id.hrow);
	            TextView tit = (TextView) v.findViewById(R.id.title);
				// The local TextView tit hides the static field, so the static title has to be
				// named as Seasons.tit.
				Seasons.tit = Seasons.tit.replaceAll(":", "");
				Seasons.tit = Seasons.tit.replaceAll("'", "");
				Seasons.tit = Seasons.tit.replaceAll(",", "");
				Seasons.tit = Seasons.tit.replaceAll("\\.", "");
				TextView month = (TextView) v.findViewById(R.id.year);
                TextView episodes = (TextView) v.findViewById(R.id.rating);

					tit.setText(""+seasonName);
					// Shows the episode count with a suffix, so "10" appears as "10 Episodes".
					episodes.setText(""+episodeCount+ " Episodes");

				Seasons.tit = Seasons.tit.replaceAll(":", "");
				Seasons.tit = Seasons.tit.replaceAll("'", "");
				Seasons.tit = Seasons.tit.replaceAll(",", "");
				Seasons.tit = Seasons.tit.replaceAll("\\.", "");

                // Shows the poster drawable until the season poster from imgurl plus its path has
                // loaded.
                Picasso.with(Seasons.this).load(imgurl +map.get(IMAGE)).placeholder(R.drawable.poster).into(img);

	           
	            return v;
	        }
	    }

	/**
	 * Returns false when there is no active network, since getActiveNetworkInfo then returns null,
	 * and true while it is connected or connecting.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

}
