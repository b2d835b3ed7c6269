/*
 * Runs when a reminder fires: it forwards the title, image bytes and aid to the AlarmStop screen,
 * shows the title as a toast and deletes that reminder's row.
 */
package org.zalvaren.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class AlarmReciever extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String title = intent.getStringExtra("title") ;
        byte[] image= intent.getByteArrayExtra("image");
        // A missing aid reads as 0, so the delete below then targets rows whose aid is 0.
        int aid = intent.getIntExtra("aid", 0);
        try
        {
            Intent at = new Intent(context.getApplicationContext(), AlarmStop.class);
            // NEW_TASK is required to launch an activity from a receiver's context, and the two
            // clear flags make the alarm screen start in a fresh task.
            at.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    |Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            at.putExtra("title", title);
            at.putExtra("image", image);
            at.putExtra("aid", aid);

            Toast.makeText(context.getApplicationContext(), title, Toast.LENGTH_LONG).show();
            // the reminder has fired, so remove it from the database
            context.getContentResolver().delete(AlarmDatabase.Contenturi, "aid = " + aid, null);
                context.startActivity(at);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
