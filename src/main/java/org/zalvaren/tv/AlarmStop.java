/*
 * Alarm screen opened by the receiver: it wakes the device, shows over the lock screen, plays the
 * default alarm ringtone and displays the reminder's title and decoded image. The stop button
 * releases the player and closes the screen, and the mediaPlayer field is the state that onCreate
 * and the listener share.
 */
package org.zalvaren.tv;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class AlarmStop extends Activity
{
    Button button;
    ImageView iv;
    MediaPlayer mediaPlayer;
    TextView tv;
    
    @Override
    protected void onCreate(Bundle bundle) {
        ADRTLogCatReader.onContext(this, "com.aide.clone");
        super.onCreate(bundle);
        setContentView(R.layout.alarmstop);
        try
        {
            tv = (TextView) findViewById(R.id.alarmt);
            iv = (ImageView)findViewById(R.id.alarmimage);
            
            // show over the lock screen and wake the device
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | 
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | 
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | 
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | 
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            
            button = (Button) findViewById(R.id.alarmbutton);
            
            mediaPlayer = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            // create gives null when the device has no playable alarm sound.
            if (mediaPlayer != null)
                mediaPlayer.start();
            
            
            Intent intent1 = getIntent();
            String title = intent1.getStringExtra("title");
            byte[] byteData = intent1.getByteArrayExtra("image");
            // The extra holds encoded image data, decoded from offset 0 through its full length,
            // and decodeByteArray returns null for bytes it cannot decode, which leaves the image
            // view empty.
            Bitmap b=BitmapFactory.decodeByteArray(byteData, 0,byteData.length);
            
            tv.setText(title);
            iv.setImageBitmap(b);
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Attached outside the try, so the stop button still works when playback or decoding
        // throws, as long as the button itself was found.
        button.setOnClickListener(new StopButtonListener());
    }

    class StopButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View p1)
        {
            try
            {
                // The same null check as at startup, because no player exists when no alarm sound
                // was available.
                if (mediaPlayer != null)
                    mediaPlayer.release();
                finish();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
