package org.zalvaren.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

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

    /**
     * Starts the screen with its AsyncTasks' background work held back, then runs that work a task
     * at a time: the rows its list shows change only when the UI thread takes them in.
     */
    static void rowsArriveOnTheUiThread(Class<? extends Activity> screen, Intent intent, int list) {
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        for (int task = 0; task < 20 && !background.isEmpty(); task++) {
            Adapter adapter = ((AdapterView<?>) activity.findViewById(list)).getAdapter();
            int shown = adapter == null ? 0 : adapter.getCount();
            background.remove(0).run();
            if (adapter != null) {
                assertEquals(screen.getSimpleName(), shown, adapter.getCount());
            }
            settle();
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Touch input leaves no cell selected; each D-pad key then has to leave the screen up. */
    static void dpadWithNothingSelected(Class<? extends Activity> screen, Intent intent, int list) {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        for (int key = KeyEvent.KEYCODE_DPAD_UP; key <= KeyEvent.KEYCODE_DPAD_CENTER; key++) {
            AdapterView<?> cells = (AdapterView<?>) open(screen, intent).findViewById(list);
            cells.setFocusableInTouchMode(true);
            assertTrue(cells.requestFocus());
            assertEquals(AdapterView.INVALID_POSITION, cells.getSelectedItemPosition());
            cells.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /** How many requests the stand-in server has had whose path and query start so. */
    static int requests(String start) {
        int count = 0;
        synchronized (StandInServer.REQUESTS) {
            for (String request : StandInServer.REQUESTS) {
                count += request.startsWith(start) ? 1 : 0;
            }
        }
        return count;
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
