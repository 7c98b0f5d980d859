/*
 * Entry screen that gates the app on storage and camera permissions. Once they are granted, a
 * returning user is sent straight to HomeScreen. On first launch it creates a Sample folder
 * holding a bundled asset, stores the first-run preferences, asks for account access to fill in a
 * recovery email and then shows a dialog. Permission answers come back through
 * onRequestPermissionsResult with request code 0 for storage and 1 for accounts. On creation it
 * can also post a notification counting wrong unlock attempts.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery;

import app.vault.AppHelper;
import app.vault.BaseActivity;
import app.vault.DoNotClearDialog;
import vault.NotificationHelper;
import app.vault.PermissionUtils;
import app.vault.PreferenceUtils;
import app.vault.ResourceCompat;
import app.vault.StoragePaths;
import app.vault.GalleryDatabase;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.activities.MainActivity;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.ThemeColor;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.utils.PrivateGallery;

import java.io.File;

public class IntroScreen extends BaseActivity implements PermissionUtils.PermissionCallback, View.OnClickListener {
    private Context context;
    private GalleryDatabase database;
    private TextView emailText;
    private Button finishButton;
    /**
     * Stays null until an account name is read. It is saved to preferences even when null.
     */
    private String email = null;
    private static final String TAG = IntroScreen.class.getSimpleName();
    private Toolbar toolbar = null;

    /**
     * Always requested together under request code 0, even when only some of them are missing.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * Requested under request code 1, only on first launch.
     */
    private static String[] accountPermissions = {
            Manifest.permission.GET_ACCOUNTS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_screen);
        // initDatabase must run first because it sets context, which initViews and the
        // notification code use. initViews may already start HomeScreen and call finish, but the
        // remaining setup lines still run.
        initDatabase();
        setupToolbar();
        initViews();
        setupListeners();

        // Defaults to true, so the notification is shown unless the preference was set to false.
        boolean notificationStatus = PreferenceUtils.getDefaultPreferences(this).getBoolean(
                "DEVICE_NOTI_ACTIVE_STATUS", true);
        if (PrivateGallery.getInstance(this).initialized && notificationStatus &&
                PrivateGallery.getInstance(this).intruderCount > 0) {
            long when = System.currentTimeMillis();
            // A SecurityException while posting is caught, so a failed notification does not stop
            // onCreate.
            try {
                showIntrusionNotification(when);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    private void showIntrusionNotification(long when) {
        String title = PrivateGallery.getInstance(this).intruderCount + " " + context.getString(R.string.Calc_notification_intrusion_title);
        String notiIntrusionMsg = context.getString(R.string.calc_notification_intusion_msg);

        // A fixed id means a new intrusion notification replaces the earlier one instead of
        // stacking.
        int id = 1234;
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        Intent notificationIntent = new Intent(context.getApplicationContext(), MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("Test", "Notification");
        notificationIntent.putExtra("When", "" + when);
        notificationIntent.putExtra("WrongAttempts", PrivateGallery.getInstance(this).intruderCount);
        // A data URI built from the timestamp makes each intent distinct. PendingIntent matching
        // compares data, but not extras, so request code 0 does not reuse an older intent.
        notificationIntent.setData(Uri.parse("content://" + when));
        NotificationManager mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationHelper.Builder(context.getApplicationContext())
                .setWhen(when)
                .setContentTitle(title)
                .setContentText(notiIntrusionMsg)
                .setSmallIcon(R.drawable.logo_spy)
                .setAutoCancel(true)
                .setTicker(notiIntrusionMsg)
                .setLargeIcon(largeIcon)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(PendingIntent.getActivity(context.getApplicationContext(), 0,
                        notificationIntent, PendingIntent.FLAG_ONE_SHOT))
                .build();
        mNotificationManager.notify(id, notification);
    }

    private void initDatabase() {
        context = this;
        database = new GalleryDatabase(context);
    }

    public void setupToolbar()
    {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Setting");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //overriding the default toolbar menu indicator
        toolbar.setTitleTextColor(ResourceCompat.getColor(getApplicationContext(), R.color.white));
        toolbar.setOverflowIcon(ResourceCompat.getDrawable(
                getApplicationContext(), R.drawable.ic_more_vert_white_24dp));
    }


    /**
     * Proceeds right away only if all three permissions are already granted; otherwise all three
     * are requested again.
     */
    private void initViews() {
        emailText = (TextView) findViewById(R.id.tvemail);
        finishButton = (Button) findViewById(R.id.btnfinish);
        if (PermissionUtils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED &&
                PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED && PermissionUtils.checkPermission(this, Manifest.permission
                .CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted();
        } else {
            PermissionUtils.requestPermissions(this,
                    storagePermissions,
                    0);
        }
    }

    private void onPermissionsGranted() {
        // check for initial overlays permission of app
        requestOverlayPermission();
        // Typical way to check if the app is being launched for the first time.
        if (AppHelper.getBooleanPref(context, "PREF_IS_APP_LAUNCHED_EARLIER")) {
            startActivity(new Intent(context, HomeScreen.class));
            finish();
        } else {
            // Example path: the asset is copied as sample.cgl into the external storage root, then
            // foldersPath, then Sample and a separator, matching the folder created just before.
            AppHelper.createFolder(context, new Folder("Sample"));
            AppHelper.copyAsset(
                    context,
                    "sample.jpg",
                    "sample.cgl",
                    Environment.getExternalStorageDirectory() + File.separator +
                            StoragePaths.foldersPath + "Sample" + File.separator);

            // Setting this flag sends the next launch straight to HomeScreen. The verification
            // code -1 and verified false record that no email has been checked yet.
            AppHelper.putBooleanPref(context, "PREF_IS_APP_LAUNCHED_EARLIER", true);
            AppHelper.putIntPref(context, "PREF_EMAILID_VERIFICATION_CODE", -1);
            AppHelper.putBooleanPref(context, "PREF_IS_EMAILID_VERIFIED", false);

            if (PermissionUtils.checkPermission(this, Manifest.permission.GET_ACCOUNTS) !=
                    PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult case 1, which shows the
                // recovery dialog whether access is granted or not.
                PermissionUtils.requestPermissions(this,
                        accountPermissions,
                        1);
            } else {
                email = AppHelper.getGoogleAccountName(context);
                showRecoveryDialog();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                try {
                    // PERMISSION_GRANTED is 0, so all-zero results mean every permission was
                    // granted. A denial shows the rationale and asks again while the system still
                    // lets the user answer; a permission denied for good is not asked for again.
                    if (AppHelper.allZero(grantResults)) {
                        onPermissionsGranted();
                    } else {
                        AppHelper.showToast(context, getResources().getString(R.string.string_permission_storage_rational));
                        // Stops at the first permission that still allows a rationale, and a
                        // single request asks for all three again.
                        for (String permission : permissions) {
                            if (PermissionUtils.shouldShowRequestPermissionRationale(this, permission)) {
                                PermissionUtils.requestPermissions(this, storagePermissions, 0);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
                break;
            case 1:
                // Access counts as granted only when exactly one result is returned and it is a
                // grant. An empty result, as from an interrupted request, is treated as a denial.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //persmission granted successfully
                    email = AppHelper.getGoogleAccountName(context);
                } else {
                    //persmission denied
                    Toast.makeText(context, "You have to allow this permission, to recover your password.", Toast.LENGTH_LONG).show();
                    email = null;
                }
                showRecoveryDialog();
                break;
        }
    }

    private void showRecoveryDialog() {
        // The stored address is overwritten even when email is null. The text view is updated only
        // for a usable value.
        AppHelper.putStringPref(context, "PREF_EMAILID", email);
        if (AppHelper.isValidString(email)) {
            emailText.setText(email);
        }
        new DoNotClearDialog(context).show();
    }

    private void setupListeners() {
        finishButton.setOnClickListener(this);
    }

    /**
     * The finish button leads to HomeScreen, and this screen is removed from the back stack.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnfinish:
                startActivity(new Intent(context, HomeScreen.class));
                finish();

                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, then HomeScreen is started anyway, so back
        // from here still leads into the gallery.
        super.onBackPressed();
        startActivity(new Intent(context, HomeScreen.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyTheme();
    }

    /**
     * Uses the same default and reset rule as HomeScreen's theme code, and also colours the finish
     * button with the accent. It runs from onResume, after onCreate has found the button.
     */
    private void applyTheme() {
        ThemeColor themeColor = new ThemeColor();
        themeColor.name = AppHelper.getStringPref(context, "PREF_APPTHEME_COLORNAME");
        themeColor.primaryColor = AppHelper.getStringPref(context, "PREF_APPTHEME_COLORCODE");
        themeColor.accentColor = AppHelper.getStringPref(context, "PREF_APPTHEME_ACCENTCOLORCODE");

        if (!AppHelper.isValidString(themeColor.name) || !AppHelper.isValidString(themeColor.primaryColor) || !AppHelper.isValidString(themeColor.accentColor)) {
            themeColor.name = "BLUE GREY";
            themeColor.primaryColor = "#607D8B";
            themeColor.accentColor = "#455A64";
            AppHelper.putStringPref(context, "PREF_APPTHEME_COLORNAME", themeColor.name);
            AppHelper.putStringPref(context, "PREF_APPTHEME_COLORCODE", themeColor.primaryColor);
            AppHelper.putStringPref(context, "PREF_APPTHEME_ACCENTCOLORCODE", themeColor.accentColor);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor(themeColor.accentColor));
        }

        finishButton.setBackgroundColor(Color.parseColor(themeColor.accentColor));
    }

    public void requestOverlayPermission() {
        // Asks only on Android M or later, and only when overlay drawing is not already allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 200);
        }
    }
}
