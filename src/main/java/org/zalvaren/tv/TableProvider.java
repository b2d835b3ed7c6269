/*
 * Base for providers that each keep one table in a SQLite file named after it. A subclass gives
 * the table name and column list, and the helper creates the table with an extra autoincrement
 * _id. query, insert, update and delete act on that table whatever the URI's path. Writes notify
 * the given URI, so cursors that query tied to it reload.
 */
package org.zalvaren.tv;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * A content provider over one SQLite table of its own database. The callers' selection and
 * arguments go to SQLite as given; _id is there for the cursor adapters.
 */
public abstract class TableProvider extends ContentProvider {
    private final String table;
    private final String columns;
    private SQLiteOpenHelper helper;

    protected TableProvider(String table, String columns) {
        this.table = table;
        this.columns = columns;
    }

    static Uri contentUri(String authority, String table) {
        return Uri.parse("content://" + authority + "/" + table);
    }

    @Override
    public boolean onCreate() {
        // No database is opened here. The file is created or opened on the first
        // getReadableDatabase or getWritableDatabase call.
        helper = new TableHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
        // Pairs with notifyChange in the write methods. A cursor reloads only when a change is
        // sent for this URI or one beneath it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // The row id from SQLite is appended to the caller's URI. A failed insert gives -1.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.org.zalvaren.tv." + table;
    }

    class TableHelper extends SQLiteOpenHelper {
        TableHelper(Context context) {
            // The version stays 1, so onCreate runs only when the file does not exist yet.
            super(context, table + ".db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // CursorAdapter needs a column named _id, so one is put before the subclass's columns.
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + columns + ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
