/*
 * Verifies a stored email address with a six-digit code and, once the typed code matches, clears
 * the saved password and opens the start screen to set a new one. The address and pending code
 * live in preferences and are mirrored in fields; loadEmailState reads them back and either shows
 * the code entry row or mails a new code. onValue, the StringCallback method, takes a new address,
 * drops the pending code and reloads state, which then sends a code to it. The toolbar menu offers
 * settings, rating, sharing and more apps, and onResume applies the stored theme to the status bar
 * and buttons.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery;

import app.vault.AppHelper;
import app.vault.BaseActivity;
import app.vault.EmailConfirmDialog;
import app.vault.EmailSender;
import app.vault.RatingDialog;
import app.vault.ResourceCompat;
import app.vault.StringCallback;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.calculator.StartActivity;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.ThemeColor;

import java.security.SecureRandom;

public class PasswordRecovery extends BaseActivity implements StringCallback, View.OnClickListener {
	
    private static final String TAG = PasswordRecovery.class.getSimpleName();
	
    private Toolbar toolbar;
    private Button confirmButton;
    private Context context;
    
    private ImageButton emailEditButton;
    private Button resendButton;

    private EditText codeInput;
    private TextView emailText;
    private LinearLayout confirmLayout;
    
    private String email = null;
    /**
     * -1 means no code is pending; any other value is the code last generated, also stored under
     * PREF_EMAILID_VERIFICATION_CODE.
     */
    private int verificationCode = -1;
    /**
     * Both bounds are inclusive, giving six-digit codes.
     */
    private int maxCode = 999999;
    private int minCode = 100000;
    private Menu optionsMenu;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password_recovery);

        setupToolbar();

        // Must run before bindViews, since loadEmailState inside it reads preferences through
        // context.
        cacheContext();
        
        bindViews();
        
        setListeners();

    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Setting");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(ResourceCompat.getColor(getApplicationContext(), R.color.white));
        toolbar.setOverflowIcon(
                ResourceCompat.getDrawable(getApplicationContext(), R.drawable.ic_more_vert_white_24dp)
        );
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        optionsMenu = menu;
        // The settings item is hidden on this screen; optionsMenu is assigned first because
        // setMenuItemVisible reads it.
        setMenuItemVisible(View.INVISIBLE);
        return true;
        
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    
	    switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
        case R.id.menu_setting:
            startActivity(new Intent(context, Settings.class));
            return true;
		case R.id.menu_rate:
    		// Opens the app's store page with a market URI, falling back to the http page when no
    		// app handles it.
    		Uri uri = Uri.parse("market://details?id=com.zenritec.photo_vault.photo_vault_app.secret_calculator_app");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=com.zenritec.photo_vault.photo_vault_app.secret_calculator_app")));
            }
            return true;
		case R.id.menu_share:

            // The shared text comes from RatingDialog.shareText; any exception from building or
            // starting the chooser is caught and ignored.
            try {
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                        "com.zenritec.photo_vault.photo_vault_app.secret_calculator_app");
                String sAux = "\nIt is now easy to see who is looking into your phone. " +
                        "Capture any intruder photo who try to unlock your phone.\n\n";
                sAux = sAux + "https://play.google.com/store/apps/details?id=com.zenritec.photo_vault.photo_vault_app.secret_calculator_app \n\n";
                sendIntent.putExtra(Intent.EXTRA_TEXT, RatingDialog.shareText);
                startActivity(Intent.createChooser(sendIntent, "choose one"));
            }catch(Exception e)
            {

            }
    		
    		return true;
        case R.id.menu_more:
            // Same market-then-http fallback as the rating item, for the developer page.
            Uri developerUri = Uri.parse("market://developer?id=example_dev");
            Intent developerIntent = new Intent(Intent.ACTION_VIEW, developerUri);
            developerIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(developerIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/developer?id=example_dev")));
            }
            return true;

        default:
            return super.onOptionsItemSelected(item);
            
	    }
	    
	}
	
	/**
	 * Acts only on the settings item and needs optionsMenu, so it is only called from
	 * onCreateOptionsMenu.
	 */
	private void setMenuItemVisible(int value) {
	
	    MenuItem menuItem = optionsMenu.findItem(R.id.menu_setting);
        if(value==View.VISIBLE)
            menuItem.setVisible(true);
        if(value==View.INVISIBLE || value==View.GONE)
            menuItem.setVisible(false);
        
	    
	}
	
	private void cacheContext() {

       context = PasswordRecovery.this;    
	
	}
	    
    /**
     * The code row starts hidden; loadEmailState then shows it, or sends a code when an address is
     * set but none is pending.
     */
    private void bindViews() {
    
        emailText = (TextView) findViewById(R.id.tvemail);
        emailEditButton = (ImageButton) findViewById(R.id.ibemailedit);
        codeInput = (EditText) findViewById(R.id.etcode);
        confirmButton = (Button) findViewById(R.id.btnconfirm);
        resendButton = (Button) findViewById(R.id.btnresendcode);
        confirmLayout = (LinearLayout) findViewById(R.id.llconfirm);
        confirmLayout.setVisibility(View.GONE);
    
        // Runs while building views, so opening the screen with a saved address and no pending
        // code mails a code at once.
        loadEmailState();
        
    }
	
    private void setListeners() {
    
        emailEditButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        
    }

    @Override
    public void onClick(View v) {

        switch(v.getId()){
            
        case R.id.ibemailedit:
            new EmailConfirmDialog(context, email).show();
            break;
            
        case R.id.btnconfirm:
            verifyCode();
            break;
            
        case R.id.btnresendcode:
            sendVerificationCode();
            break;
            
        default:
            break;
            
        }
    }

    private void verifyCode() {
        
        String codeString = codeInput.getText().toString().trim();
        
        // An empty entry is rejected with an error before any parsing.
        if(codeString != null && codeString.length() == 0){
        
            codeInput.setError(getResources().getString(R.string.string_enter_verification_code));
            codeInput.requestFocus();
        
        } else if(Integer.parseInt(codeString) != verificationCode){
        
            codeInput.setError(getResources().getString(R.string.string_wrong_code));
            codeInput.requestFocus();
            codeInput.selectAll();
        
        } else {
            
            AppHelper.showToast(context, getResources().getString(R.string.string_email_verified));

            // loadEmailState runs while the stored code is still set, so it only shows the code
            // row; clearing the code first would make it mail a new one.
            AppHelper.putBooleanPref(context, "PREF_IS_EMAILID_VERIFIED", true);
            loadEmailState();
            // The code is spent: the next recovery mails a new one.
            AppHelper.putIntPref(context, "PREF_EMAILID_VERIFICATION_CODE", -1);

            // verified: clear the password so a new one is set on the start screen
            AppHelper.putBooleanPref(context, "PREF_IS_PASSWORD_SET", false);
            AppHelper.putStringPref(context, "PREF_PASSWORD", null);
            AppHelper.putBooleanPref(context, "PREF_IS_FROM_PASSWORD_RESET", true);
            
            // The start screen opens with the reset flag set and no password stored; this screen
            // finishes so back does not return to it.
            startActivity(new Intent(context, StartActivity.class));
            finish();
            
        
        }
        
    }
    
    /**
     * Needs a connection; offline it only shows a toast and leaves any earlier code in place.
     * nextInt(900000) yields 0 to 899999, and adding 100000 gives 100000 to 999999.
     */
    private void sendVerificationCode() {
    
        if(AppHelper.isOnline(context)){
            // six-digit code in [minCode, maxCode]
            verificationCode = new SecureRandom().nextInt((maxCode - minCode) + 1) + minCode;

            // Stored before the email is sent, so a reopened screen still finds the pending code;
            // the verified flag is cleared until the new code is entered.
            AppHelper.putIntPref(context, "PREF_EMAILID_VERIFICATION_CODE", verificationCode);
            AppHelper.putBooleanPref(context, "PREF_IS_EMAILID_VERIFIED", false);
            
            EmailSender.sendEmail(this, email, String.valueOf(verificationCode));
            // Reveals the code entry row once a code has been sent.
            confirmLayout.setVisibility(View.VISIBLE);
        }else {
            AppHelper.showToast(context, getResources().getString(R.string.string_no_internet_conection));
        }  
        
    }
    
    /**
     * Either way the pending code is dropped. A valid address is saved and loadEmailState then
     * mails a code to it, while an invalid one clears the saved address and shows the not-set
     * text.
     */
    @Override
    public void onValue(String string) {
        
        if(AppHelper.isValidString(string)){
            this.email = string;
            this.verificationCode = -1;
            
            AppHelper.putStringPref(context, "PREF_EMAILID", email);
            AppHelper.putIntPref(context, "PREF_EMAILID_VERIFICATION_CODE", verificationCode);
            
            loadEmailState();
        } else {
            this.email = null;
            this.verificationCode = -1;
            
            AppHelper.putStringPref(context, "PREF_EMAILID", email);
            AppHelper.putIntPref(context, "PREF_EMAILID_VERIFICATION_CODE", verificationCode);

            loadEmailState();
        }
        
    }   
    
    public void loadEmailState() {
    
        // Preferences are the source: both fields are overwritten from them on each call.
        email = AppHelper.getStringPref(context, "PREF_EMAILID");
        verificationCode = AppHelper.getIntPref(context, "PREF_EMAILID_VERIFICATION_CODE");
        
        if(AppHelper.isValidString(email)){
            
            emailText.setText(email);
            
            // A pending code shows the entry row; with none pending a new one is sent, which shows
            // the row when online.
            if(verificationCode != -1){
                confirmLayout.setVisibility(View.VISIBLE);
            } else {
                confirmLayout.setVisibility(View.GONE);
                sendVerificationCode();
            }
            
        } else {
            
            // A missing or invalid address resets both stored values, so no code is kept without
            // an address.
            email = null;
            verificationCode = -1;
            
            AppHelper.putStringPref(context, "PREF_EMAILID", email);
            AppHelper.putIntPref(context, "PREF_EMAILID_VERIFICATION_CODE", verificationCode);
            
            emailText.setText(getResources().getString(R.string.txt_email_not_set_yet));
            confirmLayout.setVisibility(View.GONE);
            
        }
        
    }

    @Override
    protected void onResume() {
        
        super.onResume();

        applyTheme();
        
    }
    
    /**
     * Same defaulting as the viewer's theme, and the accent also colors both buttons, which
     * bindViews in onCreate has set before onResume runs.
     */
    private void applyTheme() {

        ThemeColor themeColor = new ThemeColor();

        themeColor.colorName = AppHelper.getStringPref(context, "PREF_APPTHEME_COLORNAME");
        themeColor.colorCode = AppHelper.getStringPref(context, "PREF_APPTHEME_COLORCODE");
        themeColor.accentColorCode = AppHelper.getStringPref(context, "PREF_APPTHEME_ACCENTCOLORCODE");

        if(!AppHelper.isValidString(themeColor.colorName) || !AppHelper.isValidString(themeColor.colorCode) ||
                !AppHelper.isValidString(themeColor.accentColorCode)){

            themeColor.colorName = "BLUE GREY";
            themeColor.colorCode = "#607D8B";
            themeColor.accentColorCode = "#455A64";

            AppHelper.putStringPref(context, "PREF_APPTHEME_COLORNAME", themeColor.colorName);
            AppHelper.putStringPref(context, "PREF_APPTHEME_COLORCODE", themeColor.colorCode);
            AppHelper.putStringPref(context, "PREF_APPTHEME_ACCENTCOLORCODE", themeColor.accentColorCode);

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor(themeColor.accentColorCode));
        }

        // Both buttons take the accent color, the same one used for the status bar.
        confirmButton.setBackgroundColor(Color.parseColor(themeColor.accentColorCode));
        resendButton.setBackgroundColor(Color.parseColor(themeColor.accentColorCode));

    }
	
}
