/*
 * Shows the stored reminders: each time the screen starts, it queries the alarm content provider
 * and binds the cursor to a list through AlarmAdapter, with a short toast when the table is empty.
 * The layout is set in onCreate, so onStart can look up the list view afterwards.
 */
package org.zalvaren.tv;

import adrt.ADRTLogCatReader;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class AlarmInfo extends AppCompatActivity{	
	String imgurl = "http://image.tmdb.org/t/p/w440_and_h660_face";
	String imgurlp = "http://image.tmdb.org/t/p/w1000_and_h563_face";
	String pos = "";
	String ico = "";
	String rel = "";
	String gen="N/A";
	String seasonumber = "";
	String backdrop1 = "";
	String name = "";
	TextView title1,desc;
	ImageView backdrop;
	ListView gridview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.clone");
		super.onCreate(savedInstanceState);
		// go fullscreen in landscape
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){

			// Passing the same flag as value and mask turns fullscreen on without touching any
			// other window flags.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}


		setContentView(R.layout.listsaved);
	}

	@Override
	public void onStart() {
		super.onStart();

		{
			try
			{
				gridview = (ListView) findViewById(R.id.savedpage);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		{
			try {
				// A null projection, selection and sort order return all columns of all rows, and
				// managedQuery ties the cursor's lifecycle to this activity.
				Cursor cur = managedQuery(
						AlarmDatabase.Contenturi,
						null, null, null, null);

				cur.moveToFirst();

				if (cur.getCount() == 0) {

					Toast.makeText(this,"NO REMINDERS AVAILABLE",Toast.LENGTH_SHORT).show();
				}
				gridview.setAdapter(new AlarmAdapter(this,cur));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


}
