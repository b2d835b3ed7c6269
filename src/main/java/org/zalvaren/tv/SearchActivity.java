/*
 * Shows movie search results from the TMDB search API in a grid and loads more pages as the user
 * scrolls. onCreate reads a search URL from the launching intent and starts GetStringFromUrl. That
 * task fills the shared list and attaches LazyAdapterMovies; GridScrollListener then asks
 * extraLoading for each further page as the end is reached. D-pad keys show the selected row's
 * backdrop and overview, and a click opens DisplayActivity1 for that row's id. Separately, a
 * listener on the Firebase database root copies the root's top-level children into the static
 * dlink map for as long as the screen lives.
 */
package org.zalvaren.tv;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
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

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {
	/**
	 * Keys of each row map in list; RELEASE, VOTE and OVERVIEW match the JSON field names they are
	 * read from, while IMAGE, ID and BACKDROP hold poster_path, id and backdrop_path.
	 */
	static final String TITLE = "title";
	static final String ID = "id";
	static final String IMAGE = "image";
	static final String RELEASE = "release_date";
	static final String VOTE = "vote_average";
	static final String OVERVIEW = "overview";
	static final String baseurl = "http://image.tmdb.org/t/p/w440_and_h660_face";
	static final String BACKDROP = "backdrop";
	/**
	 * GridKeyListener joins this prefix directly with a row's BACKDROP path, so a path "/x.jpg"
	 * gives baseurlpos + "/x.jpg" as the backdrop image URL.
	 */
	static final String baseurlpos = "http://image.tmdb.org/t/p/w1000_and_h563_face"; 
	/**
	 * Static, so the reference and dlink outlive this activity; onDestroy removes only this
	 * activity's listener and leaves the map contents in place.
	 */
	public static DatabaseReference mDatabase;
	/**
	 * Filled by DlinkValueListener with one entry per top-level child of the database root;
	 * entries are added or overwritten, never removed.
	 */
	public static HashMap<String,String> dlink =new HashMap<String,String>();
	LazyAdapterMovies adapter;
	GridView gridview;
	String Tag = "Search";
	String search;
	EditText tv;
	ImageView back;
	/**
	 * Replaced in onCreate by the launching intent's "query" extra; the scroll listener appends
	 * "&page=N" to that value, so the extra must be a complete search URL that already has a query
	 * string.
	 */
	private String BaseUrl = "https://api.themoviedb.org/3/search/movie?query=";
	private String apikey = "&api_key=YOUR_TMDB_API_KEY&region=EN";
	/**
	 * Rows shown by the grid, in API order; the adapter, the click listener and the key listener
	 * all index it by grid position, so it must stay in step with the adapter.
	 */
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	String query;
	/**
	 * Next page to request; starts at 2 because the first search URL carries no page parameter and
	 * so fills page 1.
	 */
	private int pageCount = 2;
	TextView text;
	/** Added to the database root in onCreate and removed from it in onDestroy. */
	ValueEventListener postlistener = new DlinkValueListener();
	/** The first search, whose loading dialog is closed with the screen. */
	GetStringFromUrl firstSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.clone");

		super.onCreate(savedInstanceState);
		 Firebase.setAndroidContext(this);
		// Any exception during setup is only printed, so a failure part-way leaves the screen
		// partly built.
		try{
		 mDatabase= FirebaseDatabase.getInstance().getReference();
		 // Attached to the whole database root, so a change anywhere in the database re-runs the
		 // copy into dlink.
		 mDatabase.addValueEventListener(postlistener);
		String id= FirebaseInstanceId.getInstance().getToken();
		Log.i("Nottt","Token [" + id + "]");
		
		FirebaseMessaging.getInstance().subscribeToTopic("new");
		
		// full screen
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.upcoming_search);
		gridview = (GridView) findViewById(R.id.gridview);
		final ImageView imagebg = (ImageView) findViewById(R.id.backdrop);
		Intent in = getIntent();
		// Without the extra, BaseUrl becomes null; new URL(null) then throws in doInBackground,
		// which logs it and still sets an empty adapter.
		BaseUrl = in.getStringExtra("query");
		list.clear();

		text = (TextView) findViewById(R.id.breadcrumb_title);

		// Kept in a field so onDestroy can close its loading dialog if the screen goes away while
		// the request runs.
		firstSearch = new GetStringFromUrl();
		firstSearch.execute(BaseUrl);

		// All three listeners read list, which stays empty until the first search adds its rows.
		gridview.setOnItemClickListener(new MovieClickListener());
		gridview.setOnKeyListener(new GridKeyListener());
		gridview.setOnScrollListener(new GridScrollListener());

	}
	catch(Exception e)
	{e.printStackTrace();}
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching here stops further database changes from reaching dlink after the screen
		// closes.
		mDatabase.removeEventListener(postlistener);
		firstSearch.dialog.dismiss();
	}

	/**
	 * Sets or clears the given flag bits on the activity window and leaves the other bits
	 * unchanged; with flags 0b0110 and bits 0b0100, on gives 0b0110 and off gives 0b0010.
	 */
	public static void setWindowFlag(Activity activity, final int bits,
			boolean on) {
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
	 * Reads the stream line by line into one string and ends each line with '\n', so "a\r\nb"
	 * gives "a\nb\n". A read error is logged and the text read so far is returned; the stream is
	 * closed either way.
	 */
	private String convertStreamToString(java.io.InputStream is) {
		InputStreamReader inn = new InputStreamReader(is);
		java.io.BufferedReader reader = new java.io.BufferedReader(inn);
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
	 * Runs the first search with a blocking progress dialog, appends its rows to list in the
	 * background, and then reports "no" for an empty results array or "jitu" otherwise.
	 */
	private class GetStringFromUrl extends AsyncTask<String, Integer, String> {
		// Progress Dialog
		private ProgressDialog dialog = new ProgressDialog(
				SearchActivity.this);

		@Override
		protected void onPreExecute() {

			// Not cancelable, so the user waits until onPostExecute or onDestroy closes it.
			dialog.setCancelable(false);
			dialog.setMessage("LOADING ");
			dialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				java.net.URL url = new URL(params[0]);
				java.net.HttpURLConnection urlConnection = (java.net.HttpURLConnection) url
						.openConnection();
				java.io.InputStream in = new java.io.BufferedInputStream(
						urlConnection.getInputStream());

				String strjSon = convertStreamToString(in);

				JSONObject jObject = new JSONObject(strjSon);
				JSONArray jArray = jObject.optJSONArray("results");
				// An empty results array is the only case that yields "no". A missing array, a
				// network error or a parse error throws, is logged, and falls through to "jitu".
				if(jArray.length()!=0){
				for (int i = 0; i < jArray.length(); i++) {

					JSONObject jsonObject = jArray.getJSONObject(i);
					// optString returns a string rather than throwing when a field is missing, so
					// every row built here has all seven keys.
					HashMap<String, String> inner = new HashMap<String, String>();
					inner.put(RELEASE,
							jsonObject.optString("release_date").toString());
					inner.put(VOTE,
							jsonObject.optString("vote_average").toString());
					;
					inner.put(TITLE, jsonObject.optString("title").toString());
					inner.put(IMAGE,
							jsonObject.optString("poster_path").toString());
					inner.put(ID, jsonObject.optString("id").toString());
					inner.put(OVERVIEW, jsonObject.optString("overview")
							.toString());
					inner.put(BACKDROP, jsonObject.optString("backdrop_path"));
					// Appended from the background thread; the adapter is only created afterwards,
					// in onPostExecute.
					list.add(inner);
				}
				return ("jitu");
				}
				else{
					return("no");
				}
			} catch (Exception e) {
				Log.e("Get Url", "Error in downloading: " + e.toString());
			}
			return ("jitu");
		}

		@Override
		protected void onPostExecute(String result) {

			// dismiss dialog
			dialog.dismiss();
			// For "no", the activity's fragment back stack is popped if it has entries and a toast
			// reports no results; no adapter is set, so the grid stays empty.
			if(result.contentEquals("no")){
				FragmentManager fm=getSupportFragmentManager();
				if(fm.getBackStackEntryCount()>0){
				try{
					fm.popBackStack();
					}
				catch(Exception e)
				{
					e.printStackTrace();
				}}
				Toast.makeText(SearchActivity.this, "No Result Found  ", Toast.LENGTH_LONG).show();
			}

			else {
				try {
					// The adapter wraps the same list object, so pages that extraLoading adds
					// later appear after notifyDataSetChanged without a new adapter.
					adapter = new LazyAdapterMovies(SearchActivity.this, list);
					gridview.setAdapter(adapter);

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Opens DisplayActivity1 for the clicked row; the grid position p is also the row's index in
	 * list.
	 */
	class MovieClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int p, long id) {

			Intent i = null;
			HashMap<String, String> ano=new HashMap<String, String>();
			
			i = new Intent(SearchActivity.this,
			 DisplayActivity1.class);
		 ano=list.get(p);
		
			 String ids=ano.get(ID);
			 // The "url" extra carries the row's id from the search results, not a URL, and
			 // "movies" is a fixed marker extra.
			 i.putExtra("movies", "movies");
			 i.putExtra("url", ids);
			  i.putExtra("title", ano.get(TITLE));
			 startActivity(i);

		}
	}

	/**
	 * For each D-pad key with a selection, shows that row's backdrop and overview in the header
	 * views. onKey runs on both key down and key up, so after a move the key up shows the newly
	 * selected row. Returning false lets GridView handle the key itself.
	 */
	class GridKeyListener implements View.OnKeyListener {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			switch (keyCode) {

			case KeyEvent.KEYCODE_DPAD_UP: {
				// Position -1 means nothing is selected, and list.get would fail on it.
				if (gridview.getSelectedItemPosition() != -1) {
				HashMap<String,String> item=new HashMap<String,String>();
				item=list.get(gridview.getSelectedItemPosition());
				String path=baseurlpos + item.get(BACKDROP);
				String overview=item.get(OVERVIEW);
				TextView overviewtext=(TextView)findViewById(R.id.overview);
				ImageView imagepos=(ImageView)findViewById(R.id.backdrop);
				overviewtext.setText("" + overview);
				Picasso.with(SearchActivity.this).load(path).into(imagepos);
				adapter.notifyDataSetChanged();
				}
				Toast.makeText(SearchActivity.this, "UP", Toast.LENGTH_SHORT);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				if (gridview.getSelectedItemPosition() != -1) {
				HashMap<String,String> item=new HashMap<String,String>();
				item=list.get(gridview.getSelectedItemPosition());
				String path=baseurlpos + item.get(BACKDROP);
				String overview=item.get(OVERVIEW);
				TextView overviewtext=(TextView)findViewById(R.id.overview);
				ImageView imagepos=(ImageView)findViewById(R.id.backdrop);
				overviewtext.setText("" + overview);
				Picasso.with(SearchActivity.this).load(path).into(imagepos);
				adapter.notifyDataSetChanged();
				}
				Toast.makeText(SearchActivity.this, "DOWN", Toast.LENGTH_SHORT);

				break;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				if (gridview.getSelectedItemPosition() != -1) {
				HashMap<String,String> item=new HashMap<String,String>();
				item=list.get(gridview.getSelectedItemPosition());
				String path=baseurlpos + item.get(BACKDROP);
				String overview=item.get(OVERVIEW);
				TextView overviewtext=(TextView)findViewById(R.id.overview);
				ImageView imagepos=(ImageView)findViewById(R.id.backdrop);
				overviewtext.setText("" + overview);
				Picasso.with(SearchActivity.this).load(path).into(imagepos);
				adapter.notifyDataSetChanged();
				}
				Toast.makeText(SearchActivity.this, "LEFT", Toast.LENGTH_SHORT);
				// Moves only on key down, so one press is one step; selection 5 becomes 4 and the
				// event is consumed, while at position 0 the key falls through to the grid.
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
			}
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				if (gridview.getSelectedItemPosition() != -1) {
				HashMap<String,String> item=new HashMap<String,String>();
				item=list.get(gridview.getSelectedItemPosition());
				String path=baseurlpos + item.get(BACKDROP);
				String overview=item.get(OVERVIEW);
				TextView overviewtext=(TextView)findViewById(R.id.overview);
				ImageView imagepos=(ImageView)findViewById(R.id.backdrop);
				overviewtext.setText("" + overview);
				Picasso.with(SearchActivity.this).load(path).into(imagepos);
				adapter.notifyDataSetChanged();
				}
				Toast.makeText(SearchActivity.this, "RIGHT", Toast.LENGTH_SHORT);
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					try {
						// With 10 items and item 9 selected, this test fails, so the key goes to
						// the grid instead of moving past the end.
						if (gridview.getSelectedItemPosition() < gridview.getCount() - 1) {
							gridview.setSelection(gridview.getSelectedItemPosition() + 1);
							return true;
						}
					} catch (Exception e) {
						gridview.setSelection(gridview.getCount() - 1);
						return true;
					}
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if (gridview.getSelectedItemPosition() != -1) {
				HashMap<String,String> item=new HashMap<String,String>();
				item=list.get(gridview.getSelectedItemPosition());
				String path=baseurlpos + item.get(BACKDROP);
				String overview=item.get(OVERVIEW);
				TextView overviewtext=(TextView)findViewById(R.id.overview);
				ImageView imagepos=(ImageView)findViewById(R.id.backdrop);
				overviewtext.setText("" + overview);
				Picasso.with(SearchActivity.this).load(path).into(imagepos);
				adapter.notifyDataSetChanged();
				}
				Toast.makeText(SearchActivity.this, "CENTER", Toast.LENGTH_SHORT);
				// With no selection, CENTER selects the first item if there is one and still
				// returns false, so the grid also sees the key.
				if (gridview.getSelectedItemPosition() == -1) {
					if (gridview.getCount() > 0)
						gridview.setSelection(0);
					return false;
				}
				break;
			default:
				Toast.makeText(SearchActivity.this, "ELSE" + keyCode, Toast.LENGTH_SHORT	);
				break;
			}

			return false;
		}

	}

	class GridScrollListener implements AbsListView.OnScrollListener {
		private int previousTotal = 0;

		@Override
		public void onScroll(AbsListView view, int first, int visible, int total) {

			// This fires when the last visible row is the last item and the grid has grown since
			// the last request, so one page is asked for at a time and an empty grid asks for none.
			if (first + visible == total && total > previousTotal) {
				// The URL uses pageCount before the increment, so the first trigger asks for page
				// 2 and leaves 3. A request for page 500 would leave 501 and is skipped, which
				// makes 499 the last page fetched. A page that adds no rows never raises total, so
				// it stops further requests.
				previousTotal = total;
				String url = BaseUrl + "&page=" + pageCount;
				pageCount += 1;
				if (pageCount <= 500) {
					extraLoading eLoad = new extraLoading();
					eLoad.execute(url);
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}
	}

	/**
	 * Fetches one further page and appends its rows with no dialog. It always returns null, and
	 * after a failure the rows parsed before it are still appended.
	 */
	private class extraLoading extends AsyncTask<String, Integer, String> {
		/** The page's rows, added to list on the UI thread in onPostExecute. */
		ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();

		@Override
		protected String doInBackground(String... params) {
			try {
				java.net.URL url = new URL(params[0]);
				java.net.HttpURLConnection urlConnection = (java.net.HttpURLConnection) url
						.openConnection();
				java.io.InputStream in = new java.io.BufferedInputStream(
						urlConnection.getInputStream());

				String strjSon = convertStreamToString(in);

				JSONObject jObject = new JSONObject(strjSon);
				JSONArray jArray = jObject.optJSONArray("results");

				// Results are collected in page here, and appended to the shared list and told to the
				// adapter in onPostExecute, which runs on the main thread.
				for (int i = 0; i < jArray.length(); i++) {

					JSONObject jsonObject = jArray.getJSONObject(i);
					HashMap<String, String> inner = new HashMap<String, String>();
					inner.put(RELEASE,
							jsonObject.optString("release_date").toString());
					inner.put(VOTE,
							jsonObject.optString("vote_average").toString());
					;
					inner.put(TITLE, jsonObject.optString("title").toString());
					inner.put(OVERVIEW, jsonObject.optString("overview")
							.toString());
					inner.put(BACKDROP, jsonObject.optString("backdrop_path"));
					inner.put(IMAGE,
							jsonObject.optString("poster_path").toString());
					inner.put(ID, jsonObject.optString("id").toString());
					page.add(inner);
				}

			} catch (Exception e) {
				Log.e("Get Url", "Error in downloading: " + e.toString());
			}
			return (null);
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread, so list and the adapter change together. The scroll
			// listener only fires once the grid holds items, which needs the adapter set by the
			// first search.
			list.addAll(page);
			try {
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * True only when there is an active network and it is connected or still connecting.
	 */
	public boolean isOnline() {
		ConnectivityManager cm =
			(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	/**
	 * Copies each direct child of the root snapshot into dlink, with the value cast to String, and
	 * logs the map size. Children deleted from the database keep their old entries, because
	 * nothing is ever removed from the map.
	 */
	class DlinkValueListener implements ValueEventListener {

		        @Override
		        public void onDataChange(DataSnapshot dataSnapshot) {
		        	for(DataSnapshot ds:dataSnapshot.getChildren())
		        	{       
		        		dlink.put(ds.getKey(), (String) ds.getValue());
		        }
		        	 Log.i("TAGG", "" + dlink.size());
		        }
		    @Override
		    public void onCancelled(DatabaseError databaseError) {
		    	
		    }
		}
}
