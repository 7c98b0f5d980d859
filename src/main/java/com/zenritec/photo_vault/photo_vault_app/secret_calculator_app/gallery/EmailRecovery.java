/*
 * Lets the user set a recovery email address and prove they own it by entering a six-digit code
 * sent to that address. Three shared-preference values, the address, the pending code and a
 * verified flag, hold the state. Each handler writes them and then calls loadState, which reads
 * them back into fields and chooses which panel to show. Button clicks go through onClick to
 * sendVerificationCode or verifyCode. A new address comes back from the edit dialog through the
 * onValue callback. The options menu starts settings, store and share intents, and onResume
 * repaints the accent colours from the saved theme.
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
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.ThemeColor;

import java.security.SecureRandom;

public class EmailRecovery extends BaseActivity implements StringCallback, View.OnClickListener {
	
	private static final String TAG = EmailRecovery.class.getSimpleName();
	private Toolbar toolbar = null;
	private TextView emailText;
	private ImageButton emailEditButton;
	private Button verifyButton,confirmButton,resendCodeButton;
	private LinearLayout verifyLayout, confirmLayout;
	private EditText codeEditText;
	private Context context;
	private Menu menu;
	
	
	/**
	 * -1 means no code has been sent for the current address, and loadState then shows the verify
	 * panel instead of the confirm panel.
	 */
	private int verificationCode =-1;
	private String emailId = null;
	private boolean isVerified = false;
	/**
	 * Both bounds are inclusive, so sendVerificationCode always produces a six-digit code.
	 */
	private int maxCode = 999999, minCode = 100000;
	
	/**
	 * initContext must run before initViews, because initViews calls loadState, which reads
	 * preferences through context. setListeners runs last, once the views have been found.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_recovery);
	    initToolbar();
	    initContext();
		initViews();
		setListeners();
	}
	
	 public  void initToolbar(){
		 toolbar = (Toolbar) findViewById(R.id.toolbar);
		 setSupportActionBar(toolbar);
		 getSupportActionBar().setTitle("Email Recovery");
		 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		 getSupportActionBar().setHomeButtonEnabled(true);
		 toolbar.setTitleTextColor(ResourceCompat.getColor(getApplicationContext(), R.color.white));
		 toolbar.setOverflowIcon(ResourceCompat.getDrawable(getApplicationContext(),R.drawable.ic_more_vert_white_24dp));
	 }
	  @Override
	     public boolean onCreateOptionsMenu(Menu menu) {
	         getMenuInflater().inflate(R.menu.main_menu, menu);
	         this.menu = menu;
	         // The menu field must be assigned first, since setSettingVisibility looks the item up
	         // in it. This hides the settings entry on this screen.
	         setSettingVisibility( View.INVISIBLE);

	  
	         return true;
	     }

	     @Override
	     public boolean onOptionsItemSelected(MenuItem item) {

	    	 // Starts as true so every handled case reports the event as consumed. Only the
	    	 // default case defers to the superclass.
	    	 boolean isConsumed = true;


	    	 switch (item.getItemId()) {
	    	 case android.R.id.home:
	    		 onBackPressed();
	    		 break;

	    	 case R.id.menu_setting:{
	    		 Intent intent = new Intent(context, Settings.class);
	    		 context.startActivity(intent);
	    		 break;
	    	 }
	    	 case R.id.menu_rate:{
	    		 Uri uri = Uri.parse("market://details?id=com.zenritec.photo_vault.photo_vault_app.secret_calculator_app");
	    		 Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
	    		 // Opens the store page in a separate task that is not kept in this app's back
	    		 // stack.
	    		 myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
	    				 Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
	    				 Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
	    		 try {
	    			 startActivity(myAppLinkToMarket);
	    		 } catch (ActivityNotFoundException e) {
	                  // If no app handles the market: scheme, the same page opens as a web URL
	                  // instead.
	                  context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.zenritec.photo_vault.photo_vault_app.secret_calculator_app")));
                    }
	    		 break;
	    	 }
	    	 case R.id.menu_share:
				// Any exception while building or launching the share chooser is caught and
				// ignored, so the menu item then does nothing.
				try {
					Intent share = new Intent(
							android.content.Intent.ACTION_SEND);
					share.setType("text/plain");
					share.putExtra(Intent.EXTRA_SUBJECT, "com.zenritec.photo_vault.photo_vault_app.secret_calculator_app");
					String shareText = "\nIt is now easy to see who is looking into your phone. Capture any intruder photo who try to unlock your phone.\n\n"+
							"https://play.google.com/store/apps/details?id=com.zenritec.photo_vault.photo_vault_app.secret_calculator_app \n\n";
					share.putExtra(android.content.Intent.EXTRA_TEXT, RatingDialog.shareText);
					startActivity(Intent.createChooser(share, "choose one"));
				} catch (Exception e) {

				}
	    		 break;
	    		 
	    	 case R.id.menu_more:
	    		 Uri martLink = Uri.parse("market://developer?id=sampledev");

	    		 Intent myAppLinkToMarkets = new Intent(Intent.ACTION_VIEW, martLink);
	    		 myAppLinkToMarkets.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
	    				 Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
	    				 Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
	    		 try {
	    			 startActivity(myAppLinkToMarkets);
	    		 } catch (ActivityNotFoundException e) {
	                  context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=sampledev")));
                    }
	    		 break;
	    	 default:
	    		 isConsumed = super.onOptionsItemSelected(item);
	    		 break;
	    	 }

	    	 return isConsumed;
	     }

	private void initContext(){
		context = this;
	}
	
	/**
	 * Only VISIBLE shows the item, and INVISIBLE and GONE both hide it. Any other value leaves the
	 * item unchanged.
	 */
	private void setSettingVisibility(int visibility) {

		MenuItem menuItem = menu.findItem(R.id.menu_setting);
		if (visibility == View.VISIBLE){
			menuItem.setVisible(true);

		}
		if (visibility == View.INVISIBLE || visibility == View.GONE){
			menuItem.setVisible(false);
		}
	}
	
	private void initViews(){
		emailText = (TextView) findViewById(R.id.tvemail);
		emailEditButton = (ImageButton) findViewById(R.id.ibemailedit);
		verifyButton = (Button) findViewById(R.id.btnverify);
		verifyLayout = (LinearLayout) findViewById(R.id.llverify);
		codeEditText = (EditText) findViewById(R.id.etcode);
		confirmButton = (Button) findViewById(R.id.btnconfirm);
		resendCodeButton = (Button) findViewById(R.id.btnresendcode);
		confirmLayout = (LinearLayout) findViewById(R.id.llconfirm);

		// Both panels start hidden, and loadState then shows at most one of them.
		verifyLayout.setVisibility(View.GONE);
		confirmLayout.setVisibility(View.GONE);
		loadState();
	}
	
	private void setListeners(){
		emailEditButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		resendCodeButton.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.ibemailedit:{
			// The dialog receives the current address, or null if none is set. Its result arrives
			// through onValue.
			final EmailConfirmDialog emailConfirmDialog = new EmailConfirmDialog(context, emailId);
			emailConfirmDialog.show();
			break;
		}
			
		// Resend takes the same path as verify, so each press creates and stores a fresh code, and
		// the earlier code stops matching.
		case R.id.btnverify:
		case R.id.btnresendcode:{
			sendVerificationCode();
			break;
		}
			
		case R.id.btnconfirm:{
			verifyCode();
			break;
		}
			
		default:
			break;
		}
		
	}
	
	private void verifyCode(){
		// The input is trimmed, so text made only of spaces counts as empty and gets the
		// enter-code error.
		String code = codeEditText.getText().toString().trim();
		if (code != null) {
			if (code.length() == 0) {
				codeEditText.setError(getResources().getString(R.string.string_enter_verification_code));
				codeEditText.requestFocus();
			}
			else {
				// The comparison is numeric, against the code loadState last read from
				// preferences. For example, the input "0123456" parses to 123456 and matches a
				// stored 123456.
				int verificationCode = Integer.parseInt(code);
				if(verificationCode != this.verificationCode){
					codeEditText.setError(getResources().getString(R.string.string_wrong_code));
					codeEditText.requestFocus();
					codeEditText.selectAll();
				}
				else{
					AppHelper.showToast(context, getResources().getString(R.string.string_email_verified));
					isVerified= true;
					// With the flag saved and a code already set, loadState hides both panels.
					AppHelper.putBooleanPref(context, "PREF_IS_EMAILID_VERIFIED", isVerified);
					loadState();
				}
			}
		}
	}
	
	private void sendVerificationCode(){
		if(AppHelper.isOnline(context)){
			SecureRandom rand = new SecureRandom();
			// nextInt(900000 + 1) yields 0 to 900000, and adding 100000 gives 100000 to 999999.
			verificationCode = rand.nextInt((maxCode - minCode) + 1) + minCode;
			// The code is saved before the email goes out. loadState reloads it and switches to
			// the confirm panel, and the code remains valid after the activity is recreated.
			AppHelper.putIntPref(context, "PREF_EMAILID_VERIFICATION_CODE",  verificationCode);
			EmailSender.sendEmail(this, emailId, String.valueOf(verificationCode));
			loadState();
		}
		else{
			AppHelper.showToast(context, getResources().getString(R.string.string_no_internet_conection));
		}
	}

	/**
	 * Called by the email dialog. A valid address is saved with the code reset to -1 and the flag
	 * set to false, so a changed address must be verified again. Any other value clears all three
	 * preferences.
	 */
	@Override
	public void onValue(String value) {
		if(AppHelper.isValidString(value)){
			emailId = value;
			verificationCode = -1;
			isVerified = false;
			AppHelper.putStringPref(context, "PREF_EMAILID", emailId);
			AppHelper.putIntPref(context, "PREF_EMAILID_VERIFICATION_CODE",  verificationCode);
			AppHelper.putBooleanPref(context, "PREF_IS_EMAILID_VERIFIED", isVerified);
			loadState();
		}
		else{
			emailId = null;
			verificationCode = -1;
			isVerified = false;
			AppHelper.putStringPref(context, "PREF_EMAILID", emailId);
			AppHelper.putIntPref(context, "PREF_EMAILID_VERIFICATION_CODE",  verificationCode);
			AppHelper.putBooleanPref(context, "PREF_IS_EMAILID_VERIFIED", isVerified);
			loadState();
		}
	}
	
	/**
	 * Preferences decide the screen. A valid address with code -1 shows the verify panel. A code
	 * that is set and verified shows neither panel. A code that is set but unverified shows the
	 * confirm panel. An invalid address resets all three values and shows the not-set text.
	 */
	public void loadState(){
		emailId = AppHelper.getStringPref(context, "PREF_EMAILID");
		verificationCode = AppHelper.getIntPref(context, "PREF_EMAILID_VERIFICATION_CODE");
		isVerified = AppHelper.getBooleanPref(context, "PREF_IS_EMAILID_VERIFIED");
		if(AppHelper.isValidString(emailId)){
			emailText.setText(emailId);
			// The -1 test must come before the isVerified test, so an address with no code sent
			// always offers verify, whatever the flag holds.
			if(verificationCode == -1){
				verifyLayout.setVisibility(View.VISIBLE);
				confirmLayout.setVisibility(View.GONE);
			}
			else if(isVerified){
				verifyLayout.setVisibility(View.GONE);
				confirmLayout.setVisibility(View.GONE);
			}
			else{
				verifyLayout.setVisibility(View.GONE);
				confirmLayout.setVisibility(View.VISIBLE);
			}
		}
		else{
			emailId = null;
			verificationCode = -1;
			isVerified = false;
			AppHelper.putStringPref(context, "PREF_EMAILID", emailId);
			AppHelper.putIntPref(context, "PREF_EMAILID_VERIFICATION_CODE",  verificationCode);
			AppHelper.putBooleanPref(context, "PREF_IS_EMAILID_VERIFIED", isVerified);
			emailText.setText(getResources().getString(R.string.txt_email_not_set_yet));
			verifyLayout.setVisibility(View.GONE);
			confirmLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The theme is reapplied on every resume, so colour changes made in Settings show when the
	 * user returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		applyTheme();
	}
	
	private void applyTheme() {
		ThemeColor themeColor = new ThemeColor();
		themeColor.colorName = AppHelper.getStringPref(context, "PREF_APPTHEME_COLORNAME");
		themeColor.colorCode = AppHelper.getStringPref(context, "PREF_APPTHEME_COLORCODE");
		themeColor.accentColorCode = AppHelper.getStringPref(context, "PREF_APPTHEME_ACCENTCOLORCODE");
		// If any of the three strings is missing, all three are replaced with the blue-grey
		// defaults and saved, so later reads find a complete set.
		if(!AppHelper.isValidString(themeColor.colorName) || !AppHelper.isValidString(themeColor.colorCode) || !AppHelper.isValidString(themeColor.accentColorCode)){
			themeColor.colorName = "BLUE GREY";
			themeColor.colorCode = "#607D8B";
			themeColor.accentColorCode = "#455A64";

			AppHelper.putStringPref(context, "PREF_APPTHEME_COLORNAME", themeColor.colorName);
			AppHelper.putStringPref(context, "PREF_APPTHEME_COLORCODE", themeColor.colorCode);
			AppHelper.putStringPref(context, "PREF_APPTHEME_ACCENTCOLORCODE", themeColor.accentColorCode);
		}

		// setStatusBarColor exists only from Lollipop on. The window also needs
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for the colour to take effect.
		if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.parseColor(themeColor.accentColorCode));
		}
		verifyButton.setBackgroundColor(Color.parseColor(themeColor.accentColorCode));
		confirmButton.setBackgroundColor(Color.parseColor(themeColor.accentColorCode));
		resendCodeButton.setBackgroundColor(Color.parseColor(themeColor.accentColorCode));
	}
}
