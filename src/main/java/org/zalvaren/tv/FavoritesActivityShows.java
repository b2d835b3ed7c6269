/*
 * Lists the saved shows from the WatchedDBShows content provider as a poster grid, where a tap
 * opens Seasons, a long press deletes one show and the trash icon deletes them all. onCreate runs
 * one unfiltered, unsorted query, hands the cursor to BookmarkAdapter1, and registers the three
 * listeners. Each handler re-queries the same URI and moves to the grid position, so the grid
 * position and the cursor position must refer to the same row. Each deletion ends by installing a
 * new managed cursor and a new adapter, which is how the grid reflects the change.
 */
package org.zalvaren.tv;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

public class FavoritesActivityShows extends AppCompatActivity {
    GridView gridview;
    TextView title1, desc;
    ImageView backdrop, trash;
    /**
     * Prefix for poster images; the adapter appends each row's iurl column to it to build the
     * image address.
     */
    String imgurl= "http://image.tmdb.org/t/p/w440_and_h660_face";
    String imgurlp= "http://image.tmdb.org/t/p/w1000_and_h563_face";
    String pos="", ico="", rel="", gen="N/A", seasonumber="", backdrop1="", name="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.clone");
        super.onCreate(savedInstanceState);
        // Full screen is applied only in landscape; portrait keeps the status bar.
        if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
            this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN );
        }

        this.setContentView(R.layout.favorites);
        try {
            gridview = (GridView) findViewById(R.id.gridview);
            ImageView backdropView = (ImageView) findViewById(R.id.backdrop);
            title1 = (TextView) findViewById(R.id.breadcrumb_title);
            title1.setSelected(true);
            desc = (TextView) findViewById(R.id.desc);
            // A managed cursor lives as long as this activity and is not closed here; the null
            // projection keeps all columns, and the adapter reads titl and iurl from them by name.
            Cursor cursor = this.managedQuery(WatchedDBShows.Contenturi,
                    null,null, null, null);
            // With no rows, the toast appears and the adapter is still set with a count of zero,
            // so the grid shows nothing rather than failing.
            if(cursor.getCount()==0){
                Toast.makeText(this, "No Info Available", Toast.LENGTH_SHORT).show();
            }
            cursor.moveToFirst();
            cursor.moveToFirst();
            this.gridview.setAdapter(new BookmarkAdapter1(this, cursor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.gridview.setOnItemClickListener(new ItemClickListener());
        this.gridview.setOnItemLongClickListener(new ItemLongClickListener());
        trash = (ImageView) findViewById(R.id.trash);
        trash.setOnClickListener(new TrashClickListener());
    }

    /**
     * Turns each cursor row into one grid cell; every cell shares one cursor, whose position each
     * bind changes.
     */
    public class BookmarkAdapter1 extends BaseAdapter {
        private Activity act;
        private Cursor cursor;
        private LayoutInflater inflater = null;

        public BookmarkAdapter1(Activity act, Cursor cursor) {
            Log.d("cursor init", "f");
            this.act = act;
            this.cursor = cursor;
            Log.d("cursor init", "f");
            try {
                this.inflater = (LayoutInflater) this.act
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public int getCount() {
            return cursor.getCount();
        }

        /**
         * Item and id both return the position, so the id seen by the listeners is the position,
         * not the stored show id.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled views are not re-inflated, yet the cursor is still moved each time because
         * another cell's bind left it elsewhere; for example, scrolling back to cell 0 after cell
         * 9 reads row 0 only through moveToPosition(0).
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (convertView == null) {
                vi = ((LayoutInflater)FavoritesActivityShows.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hrow, parent, false);
                cursor.moveToPosition(position);
            }
            cursor.moveToPosition(position);
            ImageView thumbnail = (ImageView) vi.findViewById(R.id.hrow);

            TextView title = (TextView) vi.findViewById(R.id.title);
            RelativeLayout sep = (RelativeLayout) vi.findViewById(R.id.rating_container);
            TextView rating = (TextView) vi.findViewById(R.id.year);
            TextView rating1 = (TextView) vi.findViewById(R.id.rating);
            // The year, rating and rating container from the shared hrow layout are hidden,
            // leaving only the title and poster in each cell.
            rating.setVisibility(View.GONE);
            rating1.setVisibility(View.GONE);
            sep.setVisibility(View.GONE);

            title.setText(cursor.getString(cursor.getColumnIndex("titl")));
            // Picasso loads the image off the main thread into the ImageView, showing the poster
            // drawable until it arrives.
            Picasso.with(FavoritesActivityShows.this)
                    .load(imgurl + cursor.getString(cursor.getColumnIndex("iurl")))
                    .placeholder(R.drawable.poster).into(thumbnail);
            return vi;
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        ItemClickListener() {
        }

        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            try {
                // A separate unmanaged query is opened and closed here; the tapped row is found
                // only if this query lists rows in the same order as the adapter's cursor.
                Cursor cursor = FavoritesActivityShows.this.getContentResolver().query(WatchedDBShows.Contenturi,
                        null, null, null, null);
                cursor.moveToPosition(position);
                Intent i = new Intent(FavoritesActivityShows.this, Seasons.class);
                // iurl is sent as url, the id column as id, and titl as title; the id is read here
                // as a string, while the long-press handler reads it with getInt.
                i.putExtra("url", cursor.getString(cursor.getColumnIndex("iurl")));
                i.putExtra("id", cursor.getString(cursor.getColumnIndex("id")));
                i.putExtra("title", cursor.getString(cursor.getColumnIndex("titl")));
                cursor.close();
                FavoritesActivityShows.this.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        ItemLongClickListener() {
        }

        /**
         * Removes the pressed show by its id column, then rebuilds the grid.
         */
        public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
            FavoritesActivityShows.this.getContentResolver().query(WatchedDBShows.Contenturi,
                    null, null, null, null).close();
            Cursor cursor = FavoritesActivityShows.this.managedQuery(WatchedDBShows.Contenturi,
                    null, null, null, null);
            cursor.moveToPosition(position);
            int id1 = cursor.getInt(cursor.getColumnIndex("id"));
            FavoritesActivityShows.this.getContentResolver().delete(WatchedDBShows.Contenturi,
                    "id = " + id1, null);
            try {
                // The grid drops the deleted cell only because a new managed cursor and adapter
                // are installed; the previous adapter's cursor is not requeried here.
                Cursor cursor1 = FavoritesActivityShows.this.managedQuery(WatchedDBShows.Contenturi,
                        null, null, null, null);
                cursor1.moveToFirst();
                FavoritesActivityShows.this.gridview.setAdapter(new BookmarkAdapter1(
                        FavoritesActivityShows.this, cursor1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(FavoritesActivityShows.this.getBaseContext(),
                    "Deleted Successfully ", Toast.LENGTH_SHORT).show();
            // Returning true consumes the long press, so the item click does not also fire and
            // open Seasons for the removed row.
            return true;
        }
    }

    class TrashClickListener implements View.OnClickListener {
        TrashClickListener() {
        }

        public void onClick(View v) {
            // A null selection asks the provider to delete all rows under this URI; the toast
            // below appears even if nothing was stored.
            FavoritesActivityShows.this.getContentResolver().delete(WatchedDBShows.Contenturi, null, null);
            try {
                Cursor cursor1 = FavoritesActivityShows.this.managedQuery(WatchedDBShows.Contenturi,
                        null, null, null, null);
                cursor1.moveToFirst();
                FavoritesActivityShows.this.gridview.setAdapter(new BookmarkAdapter1(
                        FavoritesActivityShows.this, cursor1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(FavoritesActivityShows.this.getBaseContext(),
                    "Deleted All Successfully ", Toast.LENGTH_SHORT).show();
        }
    }
}
