package org.zalvaren.tv;

import android.net.Uri;

/**
 * The reminders.
 */
public class AlarmDatabase extends TableProvider {
    static final Uri Contenturi = contentUri("org.zalvaren.tv.AlarmDatabase", "alarms");

    public AlarmDatabase() {
        super("alarms", "aid INTEGER, title TEXT, image BLOB");
    }
}
