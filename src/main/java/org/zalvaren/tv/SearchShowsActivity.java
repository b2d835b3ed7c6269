/*
 * Shows TV search results in a grid and lets the user pick a show. The search URL arrives as the
 * "query" extra, and GetStringFromUrl fetches the first result page off the UI thread into list,
 * then sets a LazyAdapter over that same list. Scrolling to the end starts extraLoading for the
 * next page, whose rows are appended on the UI thread. Clicking or moving with the D-pad fills the
 * overview text and backdrop image from a row, and a click also opens Seasons. Meanwhile a
 * listener on the Firebase database root copies each child key and value into the static dlink
 * map.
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
import android.widget.BaseAdapter;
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

public class SearchShowsActivity extends AppCompatActivity {

	String Tag = "Search", query, search;

	LazyAdapter adapter;

	EditText tv;

	ImageView back;
	/**
	 * Keys of each row map in list; TITLE, OVERVIEW, AIRDATE and VOTE equal the JSON field names,
	 * while IMAGE holds poster_path and BACKDROP holds backdrop_path.
	 */
	static final String ID = "id", IMAGE = "image", TITLE = "name", OVERVIEW = "overview", AIRDATE = "first_air_date", VOTE = "vote_average", BACKDROP = "backdrop";
	
	static final String baseurl = "http://image.tmdb.org/t/p/w440_and_h660_face";
    /**
     * Joined directly to a row's BACKDROP value, with no separator added, to form the backdrop
     * image URL loaded by Picasso.
     */
    static final String baseurlpos = "http://image.tmdb.org/t/p/w1000_and_h563_face";

	/**
	 * Replaced in onCreate by the intent's "query" extra, and PagingScrollListener appends
	 * "&page=N" to it, so that extra must already carry a query string.
	 */
	private String BaseUrl = "https://api.themoviedb.org/3/search/tv?query=";
	private String apikey = "&api_key=YOUR_TMDB_API_KEY"+"&region=EN";

	/**
	 * Rows shared by both loaders and the adapter; because LazyAdapter wraps this same list,
	 * appended rows appear after notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	// Next result page to request when the grid is scrolled to its end
	private int pageCount = 2;

    public static DatabaseReference mDatabase;
    /**
     * Static, so it is shared by every instance of this screen; each database child value must be
     * a String for the cast in onDataChange.
     */
    public static HashMap<String, String> dlink = new HashMap<String, String>();
	GridView gridview;
	/** Added to the database root in onCreate and removed from it in onDestroy. */
	DlinkListener valueEventListener = new DlinkListener();
	/** The first search, whose loading dialog is closed with the screen. */
	GetStringFromUrl firstSearch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.clone");
        super.onCreate(savedInstanceState);
        // The legacy Firebase client needs a context before any of its calls are made.
        Firebase.setAndroidContext(this);
        // Any exception during setup is only printed, and the remaining steps of onCreate are then
        // skipped.
        try {
            mDatabase = FirebaseDatabase.getInstance().getReference();
            mDatabase.addValueEventListener(valueEventListener);

            String token = FirebaseInstanceId.getInstance().getToken();
            // Log whether a token is available, not the token itself
            Log.i("Nottt", "Token [" + (token != null ? "present" : "null") + "]");
            FirebaseMessaging.getInstance().subscribeToTopic("new");
            // Fullscreen must be set before setContentView so the layout is built without the
            // status bar.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            setContentView(R.layout.upcoming_search);

            gridview = (GridView) findViewById(R.id.gridview);
            ImageView backdropview = (ImageView) findViewById(R.id.backdrop);

            BaseUrl = getIntent().getStringExtra("query");
            // Starts from an empty list so the first page fills positions from 0.
            list.clear();
            firstSearch = new GetStringFromUrl();
            // Kept in firstSearch so onDestroy can dismiss its progress dialog.
            firstSearch.execute(BaseUrl);

            gridview.setOnItemClickListener(new ShowClickListener());
            gridview.setOnKeyListener(new DpadKeyListener());
            gridview.setOnScrollListener(new PagingScrollListener());
        }
        catch (Exception e){
            e.printStackTrace();
        }

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops database updates from reaching dlink once the screen is gone.
		mDatabase.removeEventListener(valueEventListener);
		firstSearch.dialog.dismiss();
	}
    /**
     * Sets bits with OR or clears them with AND NOT; for example flags 0x5 with bits 0x4 and on
     * false gives 0x1, and the result is written back with setAttributes.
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

    class DlinkListener implements ValueEventListener {


        public DlinkListener() {
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Entries are only added or overwritten, never removed, so a key deleted from the
            // database stays in dlink.
            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                dlink .put(postSnapshot.getKey(), (String) postSnapshot.getValue());
            }
            Log.i("TAGG",dlink.size()+"");
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }


	/**
	 * Shows the clicked row's backdrop and overview, then starts Seasons with its id, backdrop
	 * path and name.
	 */
	class ShowClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
			// Show the selected show's backdrop and overview, then open its seasons

			HashMap<String, String> map = new HashMap<String, String>();
			map = list.get(position);

			// The show id, sent both as the "url" extra and under ID.
			String s = map.get(ID);

            map = new HashMap<String, String>();
            map = list.get(position);
            // For a row whose backdrop is "/a.jpg", the URL is baseurlpos followed by "/a.jpg".
            String backdropurl = baseurlpos + map.get("backdrop");
            String over = map.get(OVERVIEW);
            TextView overviewtext = (TextView) findViewById(R.id.overview);
            ImageView backdropview = (ImageView) findViewById(R.id.backdrop);
            overviewtext.setText("" + over);

			Picasso.with(SearchShowsActivity.this).load(backdropurl).into(backdropview);
            ((BaseAdapter) gridview.getAdapter()).notifyDataSetChanged();
			adapter.notifyDataSetChanged();

			Intent intent;
			intent = new Intent(SearchShowsActivity.this,
					Seasons.class);
            intent.putExtra("url", s);
            intent.putExtra(ID, map.get(ID));
            intent.putExtra("backdrop_path", map.get(BACKDROP));
            // The extra key is spelled "orignal_name"; the receiving screen must read the same
            // key.
            intent.putExtra("orignal_name", map.get(TITLE));
			startActivity(intent);
		}
	}

	/**
	 * Each D-pad key first shows the details of the item selected before the move; only left and
	 * right move the selection here, while the other keys return false so the grid handles them.
	 */
	class DpadKeyListener implements View.OnKeyListener {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			HashMap<String, String> map;
			String backdropurl, over;
			TextView overviewtext;
			ImageView backdropview;
			switch (keyCode) {
				// A selected position of -1 means nothing is selected, so details are only shown
				// for a real row.
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					/*
					 * If "Right" was clicked, go to next position
					 */
					if (gridview.getSelectedItemPosition() != -1) {
					map = new HashMap<String, String>();
					map = list.get(gridview.getSelectedItemPosition());
					backdropurl = baseurlpos + map.get("backdrop");
					over = map.get(OVERVIEW);
					overviewtext = (TextView) findViewById(R.id.overview);
					backdropview = (ImageView) findViewById(R.id.backdrop);
					overviewtext.setText("" + over);

					Picasso.with(SearchShowsActivity.this).load(backdropurl).into(backdropview);
					adapter.notifyDataSetChanged();
					}
					Toast.makeText(SearchShowsActivity.this, "RIGHT", Toast.LENGTH_SHORT);
					// Moving only on ACTION_DOWN keeps the matching ACTION_UP from causing a
					// second step.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						try {
							// At the last item the key is not consumed and falls through to return
							// false, leaving the grid to handle it.
							if (gridview.getSelectedItemPosition() < (gridview.getCount() - 1)) {
								gridview.setSelection(
										(gridview.getSelectedItemPosition() + 1));
								return true;
							}
						} catch (Exception e) {
							// If reading or setting the selection throws, the last item is
							// selected and the key is consumed.
							gridview.setSelection(
									(gridview.getCount() - 1));
							return true;
						}
					}
					break;

				case KeyEvent.KEYCODE_DPAD_LEFT:

					/*
					 * If "Left" was clicked, go to previous position
					 */
					if (gridview.getSelectedItemPosition() != -1) {
					map = new HashMap<String, String>();
					map = list.get(gridview.getSelectedItemPosition());
					backdropurl = baseurlpos + map.get("backdrop");
					over = map.get(OVERVIEW);
					overviewtext = (TextView) findViewById(R.id.overview);
					backdropview = (ImageView) findViewById(R.id.backdrop);
					overviewtext.setText("" + over);

					Picasso.with(SearchShowsActivity.this).load(backdropurl).into(backdropview);
					adapter.notifyDataSetChanged();
					}
					Toast.makeText(SearchShowsActivity.this, "LEFT", Toast.LENGTH_SHORT);
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						try {
							// At position 0 the key is not consumed, so the grid handles it.
							if (gridview.getSelectedItemPosition() > 0) {
								gridview.setSelection(
										(gridview.getSelectedItemPosition() - 1));
								return true;
							}
						} catch (Exception e) {
							gridview.setSelection(
									(0));
							return true;
						}
					}
					break;

				case KeyEvent.KEYCODE_DPAD_DOWN:

					if (gridview.getSelectedItemPosition() != -1) {
					map = new HashMap<String, String>();
					map = list.get(gridview.getSelectedItemPosition());
					backdropurl = baseurlpos + map.get("backdrop");
					over = map.get(OVERVIEW);
					overviewtext = (TextView) findViewById(R.id.overview);
					backdropview = (ImageView) findViewById(R.id.backdrop);
					overviewtext.setText("" + over);

					Picasso.with(SearchShowsActivity.this).load(backdropurl).into(backdropview);
					adapter.notifyDataSetChanged();
					}


					Toast.makeText(SearchShowsActivity.this, "DOWN", Toast.LENGTH_SHORT);
					break;

				case KeyEvent.KEYCODE_DPAD_UP:

					if (gridview.getSelectedItemPosition() != -1) {
					map = new HashMap<String, String>();
					map = list.get(gridview.getSelectedItemPosition());
					backdropurl = baseurlpos + map.get("backdrop");
					over = map.get(OVERVIEW);
					overviewtext = (TextView) findViewById(R.id.overview);
					backdropview = (ImageView) findViewById(R.id.backdrop);
					overviewtext.setText("" + over);

					Picasso.with(SearchShowsActivity.this).load(backdropurl).into(backdropview);
					adapter.notifyDataSetChanged();
					}

					Toast.makeText(SearchShowsActivity.this, "UP", Toast.LENGTH_SHORT);
					break;

				case KeyEvent.KEYCODE_DPAD_CENTER:

					if (gridview.getSelectedItemPosition() != -1) {
					map = new HashMap<String, String>();
					map = list.get(gridview.getSelectedItemPosition());
					backdropurl = baseurlpos + map.get("backdrop");
					over = map.get(OVERVIEW);
					overviewtext = (TextView) findViewById(R.id.overview);
					backdropview = (ImageView) findViewById(R.id.backdrop);
					overviewtext.setText("" + over);

					Picasso.with(SearchShowsActivity.this).load(backdropurl).into(backdropview);
					adapter.notifyDataSetChanged();
					}


					Toast.makeText(SearchShowsActivity.this, "CENTER", Toast.LENGTH_SHORT);

					// With nothing selected, center selects the first item when the grid is not
					// empty, yet still returns false so the grid also sees the key.
					if (gridview.getSelectedItemPosition()==-1){
						if (gridview.getCount()>0)
							gridview.setSelection(0);
						return false;
					}


					break;


				default:
					Toast.makeText(SearchShowsActivity.this, "ELSE"+keyCode, Toast.LENGTH_SHORT);
					break;

			}
			return false;
		}
	}

	/**
	 * Requests the next result page when the grid is scrolled to its end.
	 */
	class PagingScrollListener implements AbsListView.OnScrollListener {
		/**
		 * Item count at the time of the last page request; a new request needs the grid to grow
		 * past it.
		 */
		private int previousTotal = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {

			// This holds when the last row is visible and the grid has grown since the last request,
			// so an empty grid asks for nothing and one page is asked for at a time. Page 1 comes
			// from the first request, so paging starts at 2.
			if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > previousTotal) {
				// Example: 20 items all reached with previousTotal 0 sets previousTotal to 20,
				// requests page 2 and moves pageCount to 3; no further request comes until the
				// count exceeds 20, so a page with no rows ends paging.
				previousTotal = totalItemCount;
				String temp=BaseUrl+"&page=";
				String URLfinal = temp+pageCount;
				pageCount++;
				// pageCount is raised before this check, so the last page requested is 499.
				if (pageCount<=500)
				new extraLoading().execute(URLfinal);

			}
		}

	}

	/**
	 * Downloads one further result page off the UI thread into page, leaving list untouched until
	 * onPostExecute.
	 */
	private class extraLoading extends AsyncTask<String, Void, String> {
		/** The page's rows, added to list on the UI thread in onPostExecute. */
		ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();

		@Override
		protected String doInBackground(String... params) {
			BufferedInputStream bin = null;
			try {
				URL url = new URL(params[0]);

				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();

				bin = new BufferedInputStream(urlConnection.getInputStream());
				String jsonstring = convertStreamToString(bin);

				JSONObject json = null;

				json = new JSONObject(jsonstring);

				// If "results" is absent this is null and the loop throws; the catch logs it and
				// page keeps only the rows parsed before.
				JSONArray jArray = json.optJSONArray("results");

				for (int i = 0; i < jArray.length(); i++) {
					JSONObject object = jArray.getJSONObject(i);

					HashMap<String, String> Json_data = new HashMap<String, String>();

					// optString gives an empty string for a missing field, so every key is always
					// present in the row.
					Json_data.put(TITLE, object.optString("name").toString());
					Json_data.put(OVERVIEW, object.optString("overview").toString());
					Json_data.put(AIRDATE, object.optString("first_air_date"));
					Json_data.put(BACKDROP, object.optString("backdrop_path"));
					Json_data.put(VOTE, object.optString("vote_average").toString());
					Json_data.put(IMAGE, object.optString("poster_path").toString());
					Json_data.put(ID, object.optString("id").toString());
					page.add(Json_data);
				}

			} catch (Exception e) {
				Log.e("Get Url", "Error in downloading: " + e.toString());

			}
			return null;

		}

		@Override
		protected void onPostExecute(String restring) {
			// Appending here, on the UI thread, keeps list from changing while the grid reads it.
			list.addAll(page);
			try {
				// This call makes the grid show the rows just appended. The catch also covers the
				// adapter still being unset if this page finishes before the first search does.
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Runs the first search: shows a blocking dialog, fills list in the background, then builds
	 * the adapter or reports no results.
	 */
	private class GetStringFromUrl extends AsyncTask<String, Void, String> {

		/** Progress dialog shown while the search results load. */
		private ProgressDialog dialog;


		public GetStringFromUrl() {

			// Built in the constructor, on the UI thread, so the dialog exists as soon as
			// firstSearch is assigned.
			dialog = new ProgressDialog(SearchShowsActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			BufferedInputStream bin = null;
			try {
				URL url = new URL(params[0]);


				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();

				bin = new BufferedInputStream(urlConnection.getInputStream());
				String jsonstring = convertStreamToString(bin);

				JSONObject json = null;

				json = new JSONObject(jsonstring);

				JSONArray jArray = json.optJSONArray("results");
				// "no" is returned only when "results" is present and empty; a missing array or a
				// network error ends in the catch and returns "jitu".
				if (jArray.length() == 0) {
					return "no";
				} else
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject object = jArray.getJSONObject(i);

						HashMap<String, String> Json_data = new HashMap<String, String>();


						 Json_data.put(TITLE, object.optString("name").toString());

						 Json_data.put(IMAGE, object.optString("poster_path").toString());

						 Json_data.put(ID, object.optString("id").toString());

						Json_data.put(AIRDATE, object.optString("first_air_date").toString());

						Json_data.put(VOTE, object.optString("vote_average").toString());

						Json_data.put(OVERVIEW, object.optString("overview").toString());

						 Json_data.put(BACKDROP, object.optString("backdrop_path"));


						// Rows are added here before any adapter exists; the adapter is only
						// created in onPostExecute.
						list.add(Json_data);


					}

			} catch (Exception e) {
				Log.e("Get Url", "Error in downloading: " + e.toString());

			}
			return "jitu";

		}

		@Override
		protected void onPreExecute() {
			this.dialog.setCancelable(false);
			this.dialog.setMessage("LOADING ");
			this.dialog.show();
		}

		@Override
		protected void onPostExecute(String restring) {

			this.dialog.dismiss();
			// On no results, pops the top fragment back stack entry if there is one and shows a
			// long toast; the adapter stays unset.
			if (restring.contentEquals("no")) {
				FragmentManager fm = getSupportFragmentManager();
				if (fm.getBackStackEntryCount() > 0) {
					try {
						fm.popBackStack();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Toast.makeText(SearchShowsActivity.this,"No Result Found  "
						, Toast.LENGTH_LONG).show();
			} else {
				try {

					// The adapter is created only here, so extraLoading can only refresh the grid
					// after this runs.
					adapter = new LazyAdapter(SearchShowsActivity.this, list);
					gridview.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();

				}
			}

		}
	}

	/**
	 * Reads the stream line by line, adding "\n" after each, so non-empty text always ends with a
	 * newline; on a read error it returns what was read so far, and the stream is closed either
	 * way.
	 */
	private String convertStreamToString(InputStream input) {
		InputStreamReader reader = new InputStreamReader(input);
		BufferedReader buffReader = new BufferedReader(reader);

		StringBuilder builder = new StringBuilder();
		try {
			for (String line = buffReader.readLine(); line != null; line = buffReader
					.readLine()) {
				builder.append(line).append("\n");
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				input.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		return builder.toString();

	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Online means an active network exists and is connected or connecting; with no active
		// network this returns false.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}


}
