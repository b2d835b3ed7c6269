/*
 * Robolectric tests of the reminder flow. Rows are added to AlarmDatabase's content provider, then
 * the AlarmInfo list, AlarmReciever.onReceive and the AlarmStop page are driven in turn. Each is
 * checked through toasts, the rows left behind, started intents and view state. Before every test,
 * setUp runs Host.start() and takes the Robolectric application, and remind() and image() build
 * the rows and extras the tests share.
 */
package org.zalvaren.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * The Robolectric application, set in setUp; its content resolver and its shadow are used to
     * insert and query rows and to read started activities.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        Host.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Encodes a 4 by 6 ARGB bitmap as PNG; PNG is lossless, so the quality of 100 has no effect.
     * Each call gives a new array, so tests compare the bytes they send with what arrives only by
     * length.
     */
    static byte[] image() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /**
     * Inserts one reminder row under the columns aid, title and image; repeated calls add separate
     * rows, which the firing test relies on.
     */
    void remind(int aid, String title) {
        ContentValues row = new ContentValues();
        row.put("aid", aid);
        row.put("title", title);
        row.put("image", image());
        app.getContentResolver().insert(AlarmDatabase.Contenturi, row);
    }

    @Test
    public void remindersAreListedWithTitleAndImage() {
        // With no rows yet, opening the list is expected to show this toast instead of rows.
        Host.open(AlarmInfo.class, new Intent());
        assertEquals("NO REMINDERS AVAILABLE", ShadowToast.getTextOfLatestToast());

        remind(7, "Night Harbor");
        // A new screen is opened after the insert so the list is built from the table that now
        // holds the row.
        AlarmInfo screen = Host.open(AlarmInfo.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.savedpage);
        assertTrue(list.getAdapter() instanceof AlarmAdapter);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Night Harbor", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The stored PNG bytes must decode into a bitmap drawable on the row's image view.
        assertTrue(((android.widget.ImageView) list.getChildAt(0).findViewById(R.id.hrow)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aFiredReminderIsToastedDeletedAndOpensTheAlarmPage() {
        // Two rows are stored so the test can tell that firing removes only the matching aid 7 and
        // leaves aid 8.
        remind(7, "Night Harbor");
        remind(8, "Starward");
        byte[] image = image();
        // onReceive is called directly, with the extras an alarm intent carries, instead of
        // waiting for an alarm to fire.
        new AlarmReciever().onReceive(app, new Intent(app, AlarmReciever.class)
                .putExtra("title", "Night Harbor").putExtra("image", image).putExtra("aid", 7));
        assertEquals("Night Harbor", ShadowToast.getTextOfLatestToast());
        try (Cursor left = app.getContentResolver().query(AlarmDatabase.Contenturi, new String[]{"aid"}, null, null, null)) {
            assertEquals(1, left.getCount());
            left.moveToFirst();
            assertEquals(8, left.getInt(0));
        }
        // The receiver is expected to start AlarmStop and pass on the title, image and aid
        // unchanged.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmStop.class.getName(), page.getComponent().getClassName());
        assertEquals("Night Harbor", page.getStringExtra("title"));
        assertEquals(image.length, page.getByteArrayExtra("image").length);
        assertEquals(7, page.getIntExtra("aid", 0));
    }

    @Test
    public void theAlarmPageShowsTheReminderPlaysAndStops() {
        // Registers the default alarm ringtone with ShadowMediaPlayer as 60000 ms long with no
        // preparation delay, so the page's player can prepare and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        AlarmStop page = Host.open(AlarmStop.class, new Intent(app, AlarmStop.class)
                .putExtra("title", "Night Harbor").putExtra("image", image()).putExtra("aid", 7));
        assertEquals("Night Harbor", page.tv.getText().toString());
        assertNotNull(((BitmapDrawable) page.iv.getDrawable()).getBitmap());
        assertTrue(page.mediaPlayer.isPlaying());
        // Clicking stop must release the player, which puts it in the END state, and finish the
        // page.
        page.button.performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(page.mediaPlayer).getState());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theAlarmPageShowsTheReminderWhenTheDeviceHasNoAlarmSound() {
        // No media info is registered here, the case of a device with no alarm sound; the page
        // must still show the reminder and close on the button, and playback is not checked.
        AlarmStop page = Host.open(AlarmStop.class, new Intent(app, AlarmStop.class)
                .putExtra("title", "Night Harbor").putExtra("image", image()).putExtra("aid", 7));
        assertEquals("Night Harbor", page.tv.getText().toString());
        assertNotNull(((BitmapDrawable) page.iv.getDrawable()).getBitmap());
        page.button.performClick();
        assertTrue(page.isFinishing());
    }
}
