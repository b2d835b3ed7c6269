// Stand-in for the IDE's log bridge (not served by any registry): it only forwarded logcat to the
// IDE, so here it does nothing.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
    public static void onContext(Context context, String ideName) {
    }
}
