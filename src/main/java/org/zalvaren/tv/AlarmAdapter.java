/*
 * Binds each reminder row of a cursor to the hrow layout: the "title" column goes into the text
 * view and the "image" blob, decoded into a bitmap, goes into the poster view.
 */
package org.zalvaren.tv;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One row per reminder of AlarmDatabase: its title and its image.
 */
public class AlarmAdapter extends CursorAdapter {

    public AlarmAdapter(Context context, Cursor cursor) {
        // Flags 0 means the adapter neither requeries on its own nor registers a content observer.
        // A new cursor has to be handed in from outside.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.hrow, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.title)).setText(cursor.getString(cursor.getColumnIndex("title")));
        // A null blob falls back to the bundled poster drawable. Otherwise the whole byte array,
        // from offset 0 to its length, is decoded.
        byte[] image = cursor.getBlob(cursor.getColumnIndex("image"));
        ImageView poster = (ImageView) view.findViewById(R.id.hrow);
        if (image != null) {
            poster.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        } else {
            poster.setImageResource(R.drawable.poster);
        }
    }
}
