/*
 * Runs the settings screen, whose three rows open email recovery, the password-change flow in
 * StartActivity, and the Theme screen. A toolbar gives up navigation and the shared app menu of
 * rate, share and more-apps links, with this screen's own menu item hidden. Fields are filled in
 * onCreate in a fixed order, and the context field it sets is used later by onClick and
 * applyTheme. On every resume, applyTheme reads the three theme preferences, rewrites them with
 * the blue grey defaults when any is missing, and on API 21+ colours the status bar with the
 * accent colour.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery;

import app.vault.AppHelper;
import app.vault.BaseActivity;
import app.vault.RatingDialog;
import app.vault.ResourceCompat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.calculator.StartActivity;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.ThemeColor;

public class Settings extends BaseActivity implements View.OnClickListener {
    private static final String TAG = Settings.class.getSimpleName();
    private Toolbar toolbar = null;
    private Menu menu = null;
    /**
     * Set to this activity by initContext in onCreate and used for intents and preference calls;
     * it stays null until then, so onClick and applyTheme rely on onCreate having run first.
     */
    private Context context = null;
    private LinearLayout emailRecoveryLayout = null;
    private LinearLayout changePasswordLayout = null;
    private LinearLayout themeLayout = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initToolbar and findLayouts look up views in the layout set just above, and
        // setClickListeners dereferences the three rows found by findLayouts, so this order must
        // be kept.
        initToolbar();
        initContext();
        findLayouts();
        setClickListeners();
    }
    public void initToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        // getSupportActionBar() is called only after this, so it returns the action bar backed by
        // this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Setting");
        // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(ResourceCompat.getColor(getApplicationContext(), R.color.white));
        toolbar.setOverflowIcon(ResourceCompat.getDrawable(getApplicationContext(), R.drawable.ic_more_vert_white_24dp));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        this.menu = menu;
        // INVISIBLE hides the Settings item, because choosing it here would only start another Settings on
        // top of this one.
        updateSettingMenuItem(View.INVISIBLE);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // true for each item handled in this switch; any other id falls through to the superclass
        // and its result is returned.
        boolean flag;
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The up arrow behaves like the back key, returning to the previous screen.
                onBackPressed();
                flag = true;
                break;
            case R.id.menu_setting:
                startActivity(new Intent(this.context, Settings.class));
                flag = true;
                break;
            case R.id.menu_rate:
                // The market: link is tried first; if no installed app can open it, startActivity
                // throws ActivityNotFoundException and the catch opens the same listing as an http
                // page.
                Uri uri = Uri.parse("market://details?id=com.zenritec.photo_vault.photo_vault_app.secret_calculator_app");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY | MULTIPLE_TASK | NEW_DOCUMENT
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try
                {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.zenritec.photo_vault.photo_vault_app.secret_calculator_app")));
                }
                flag = true;
                break;
            case R.id.menu_share:
                try
                {
                    // A plain-text ACTION_SEND wrapped in a chooser, with the package name as
                    // subject and RatingDialog.shareText as body.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "com.zenritec.photo_vault.photo_vault_app.secret_calculator_app");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, RatingDialog.shareText);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                }
                catch (Exception exception) { }
                flag = true;
                break;
            case R.id.menu_more:
                // Same market-then-web fallback as the rate item, pointed at the developer
                // listing.
                Uri developerUri = Uri.parse("market://developer?id=examplestudio");
                Intent developerIntent = new Intent(Intent.ACTION_VIEW, developerUri);
                // NO_HISTORY | MULTIPLE_TASK | NEW_DOCUMENT
                developerIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try
                {
                    startActivity(developerIntent);
                }
                catch (ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=examplestudio")));
                }
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;

    }
    /**
     * VISIBLE shows the Settings item, INVISIBLE or GONE hide it, and any other value leaves its visibility
     * unchanged. menu must already be set, so call this only from or after onCreateOptionsMenu.
     */
    private void updateSettingMenuItem(int visibility) {
        // menu is null until onCreateOptionsMenu stores it, which is why this method is called
        // only from there.
        MenuItem menuitem = menu.findItem(R.id.menu_setting);
        if(visibility == View.VISIBLE)
            menuitem.setVisible(true);
        if(visibility == View.INVISIBLE || visibility == View.GONE)
            menuitem.setVisible(false);
    }
    private void initContext() {
        // Held as a field so the click handler and applyTheme can pass it to intents and AppHelper
        // preference calls.
        context = Settings.this;
    }
    private void findLayouts() {
        // The three tappable rows of activity_setting; all are required, since setClickListeners
        // calls each one.
        emailRecoveryLayout = (LinearLayout) findViewById(R.id.llemailrecovery);
        changePasswordLayout = (LinearLayout) findViewById(R.id.llchangepassword);
        themeLayout = (LinearLayout) findViewById(R.id.lltheme);
    }
    private void setClickListeners() {
        emailRecoveryLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        themeLayout.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // This activity is the click listener for all three rows, so the row id picks the screen
        // to open; other ids do nothing.
        switch (view.getId()){
            case R.id.llemailrecovery:
                startActivity(new Intent(context, EmailRecovery.class));
                break;
            case R.id.llchangepassword:
                // Both flags are written before StartActivity is started: one set to true and the
                // old-password one reset to false.
                AppHelper.putBooleanPref(context, "PREF_IS_CHANGE_PASSWORD_CLICKED", true);
                AppHelper.putBooleanPref(context, "PREF_IS_OLD_PASSWORD_CONFIRMED", false);
                startActivity(new Intent(context, StartActivity.class));
                break;
            case R.id.lltheme:
                startActivity(new Intent(context, Theme.class));
                break;
            default:
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on each resume, so a colour picked on the Theme screen shows here when the
        // user comes back.
        applyTheme();
    }
    private void applyTheme() {
        ThemeColor themeColor = new ThemeColor();
        themeColor.name = AppHelper.getStringPref(context, "PREF_APPTHEME_COLORNAME");
        themeColor.primaryColor = AppHelper.getStringPref(context, "PREF_APPTHEME_COLORCODE");
        themeColor.accentColor = AppHelper.getStringPref(context, "PREF_APPTHEME_ACCENTCOLORCODE");
        // If any of the three stored values fails isValidString, all three are replaced with the
        // blue grey set and written back, so the next read finds a full valid set; for example, a
        // stored name with no colour codes still resets to #607D8B and #455A64.
        if(!AppHelper.isValidString(themeColor.name) || !AppHelper.isValidString(themeColor.primaryColor) || !AppHelper.isValidString(themeColor.accentColor)) {
            themeColor.name = "BLUE GREY";
            themeColor.primaryColor = "#607D8B";
            themeColor.accentColor = "#455A64";
            AppHelper.putStringPref(context, "PREF_APPTHEME_COLORNAME", themeColor.name);
            AppHelper.putStringPref(context, "PREF_APPTHEME_COLORCODE", themeColor.primaryColor);
            AppHelper.putStringPref(context, "PREF_APPTHEME_ACCENTCOLORCODE", themeColor.accentColor);
        }
        // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the
        // default status bar and the method ends after the preference check.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        // The window has to draw the system bar backgrounds for the status bar colour set next to
        // show.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor(themeColor.accentColor));
    }
}
