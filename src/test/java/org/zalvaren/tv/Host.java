package org.zalvaren.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.StandInServer;

/** The host's part: the stand-in server, AsyncTasks run in turn, and reading the providers. */
class Host {

    static void start() throws Exception {
        StandInServer.install();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the screen with the intent its caller sends and lets its work finish. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A row's count in a view-count table, -1 when the id has no row. */
    static int count(Uri table, String id) {
        String count = row(table, id, "count");
        return count == null ? -1 : Integer.parseInt(count);
    }

    /** The columns of the row with that id, joined by '|'; null when there is none. */
    static String row(Uri table, String id, String... columns) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(table, columns, "id = ?", new String[]{id}, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            StringBuilder row = new StringBuilder(cursor.getString(0));
            for (int i = 1; i < columns.length; i++) {
                row.append('|').append(cursor.getString(i));
            }
            return row.toString();
        }
    }

    static WebView webView(Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
