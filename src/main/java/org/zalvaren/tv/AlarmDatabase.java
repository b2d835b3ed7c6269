package org.zalvaren.tv;

import android.net.Uri;

/**
 * Reminders, listed by AlarmInfo and deleted by AlarmReciever when they fire.
 */
public class AlarmDatabase extends TableProvider {
    static final Uri Contenturi = contentUri("org.zalvaren.tv.AlarmDatabase", "alarms");

    public AlarmDatabase() {
        super("alarms", "aid INTEGER, title TEXT, image BLOB");
    }
}
