/*
 * A progress bar that calls its listener whenever setProgress is given a value at or above the
 * maximum.
 */
package org.zalvaren.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A progress bar that tells its listener when the progress reaches full.
 */
public class RingProgressBar extends ProgressBar {
    private OnProgressListener listener;

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Fires on every such call, not only the first. With a maximum of 100, two calls of
        // setProgress(100) notify twice. Without a listener nothing happens.
        if (listener != null && progress >= getMax()) {
            listener.progressToComplete();
        }
    }

    public interface OnProgressListener {
        void progressToComplete();
    }
}
