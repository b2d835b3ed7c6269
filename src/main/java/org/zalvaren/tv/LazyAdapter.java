/*
 * Fills hrow grid cells from a list of string maps. The constructor chooses which keys give the
 * title and the date, while "image" and "vote_average" are fixed. The public constructor uses the
 * TV show keys, and LazyAdapterMovies passes the movie keys to the package constructor.
 */
package org.zalvaren.tv;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid cells for TV show search results: poster, name, year of the first air date and rating.
 */
public class LazyAdapter extends BaseAdapter {
    /**
     * The map's "image" value, a path, is appended to this base to form the poster URL.
     */
    static final String baseurl = "http://image.tmdb.org/t/p/w440_and_h660_face";
    private final Activity activity;
    /**
     * The caller's list is kept by reference. Rows it adds later appear after
     * notifyDataSetChanged.
     */
    private final ArrayList<HashMap<String, String>> data;
    private final String titleKey;
    private final String dateKey;

    public LazyAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
        this(activity, data, "name", "first_air_date");
    }

    LazyAdapter(Activity activity, ArrayList<HashMap<String, String>> data, String titleKey, String dateKey) {
        this.activity = activity;
        this.data = data;
        this.titleKey = titleKey;
        this.dateKey = dateKey;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (vi == null) {
            vi = activity.getLayoutInflater().inflate(R.layout.hrow, parent, false);
        }
        // The year is the text before the first '-': "2024-03-08" gives "2024". A date with no '-'
        // shows whole. With "" + item.get, a missing key shows as "null".
        HashMap<String, String> item = data.get(position);
        ((TextView) vi.findViewById(R.id.title)).setText("" + item.get(titleKey));
        ((TextView) vi.findViewById(R.id.year)).setText(("" + item.get(dateKey)).split("-")[0]);
        ((TextView) vi.findViewById(R.id.rating)).setText("" + item.get("vote_average"));
        Picasso.with(activity).load(baseurl + item.get("image"))
                .placeholder(R.drawable.poster).into((ImageView) vi.findViewById(R.id.hrow));
        return vi;
    }
}
