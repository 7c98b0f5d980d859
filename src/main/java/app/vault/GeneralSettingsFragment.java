package app.vault;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.preference.Preference;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.util.Log;
import android.widget.Toast;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.calculator.StartActivity;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery.EmailRecovery;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery.Theme;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.utils.PrivateGallery;
import com.nononsenseapps.filepicker.FilePickerActivity;

import java.io.File;
import java.io.IOException;

/**
 * Settings screen for unlock attempts, recovery email, password change, intruder photo folder and
 * the unlock notification switch.
 */
public class GeneralSettingsFragment extends BasePreferenceFragment{
    public GeneralSettingsFragment() {
    }
    Preference storageLocationPref;
    SharedPreferences prefs;
    File copySource;
    File copyDestination;
    private String storagePath;
    private String selectedPath;
    private SharedPreferences attemptPrefs;

    final int adminRequestCode = 1002;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.general_preference);

        attemptPrefs = PreferenceUtils.getSharedPreferences(getActivity());
        // Resets the shared intruder counter each time this screen is built.
        PrivateGallery.getInstance().intruderCount = 0;
        final Preference attemptsPref = findPreference(getString(R.string.general_fragment_number_of_attempts_key));

        attemptsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The new value arrives as a String holding an integer, and parseInt throws on
                // anything else. Values of 1 or less show the default summary.
                int num = Integer.parseInt((String) newValue);
                if (num > 1) {
                    attemptsPref.setSummary(getString(R.string.general_fragment_number_of_attempts_generic_summary, num));
                }
                else {
                    attemptsPref.setSummary(getString(R.string.general_fragment_number_of_attempts_default_summary));
                }

                return true;
            }
        });


        // Same rule as the change listener, applied to the stored value. An unset key reads as "1"
        // and so shows the default summary.
        if (Integer.parseInt(attemptPrefs.getString(getString(R.string.general_fragment_number_of_attempts_key), "1")) > 1) {
            attemptsPref.setSummary(getString(R.string.general_fragment_number_of_attempts_generic_summary,
                    Integer.parseInt(attemptPrefs.getString(
                            getString(R.string.general_fragment_number_of_attempts_key), "1"))));
        }
        else {
            attemptsPref.setSummary(getString(R.string.general_fragment_number_of_attempts_default_summary));
        }


        findPreference(getString(R.string.general_fragment_email_key)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(),EmailRecovery.class);
                startActivity(intent);
                return true;
            }
        });

        findPreference(getString(R.string.general_fragment_theme_key)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(),Theme.class);
                startActivity(intent);
                return true;
            }
        });

        findPreference(getString(R.string.general_fragment_password_key)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Marks a password change as requested and clears any earlier old-password
                // confirmation before StartActivity opens.
                AppHelper.putBooleanPref(getActivity(),"PREF_IS_CHANGE_PASSWORD_CLICKED",true);
                AppHelper.putBooleanPref(getActivity(),"PREF_IS_OLD_PASSWORD_CONFIRMED",false);
                Intent intent = new Intent(getActivity(),StartActivity.class);
                startActivity(intent);
                return true;
            }
        });

        //注册存储位置选择
        storageLocationPref = findPreference(getString(R.string.settings_preference_photo_storage_location_key));
        prefs = PreferenceUtils.getSharedPreferences(getActivity());
        // storagePath is the folder the photos are in now. It becomes the copy source when a new
        // location is picked.
        storagePath = prefs.getString(getString(R.string.settings_preference_photo_storage_location_key), GalleryState.defaultPath);
        storageLocationPref.setSummary(storagePath);
        storageLocationPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), FilePickerActivity.class);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                intent.putExtra("nononsense.intent.ALLOW_CREATE_DIR", true);
                intent.putExtra("nononsense.intent.MODE", 1);
                intent.putExtra("nononsense.intent.START_PATH", Environment.getExternalStorageDirectory().getPath());
                // 1001 must match the request code checked in onActivityResult.
                startActivityForResult(intent, 1001);
                return true;
            }
        });//无状态栏通知栏切换
        SwitchPreferenceCompat notiActiveSwitch = (SwitchPreferenceCompat) findPreference(getString(R.string.settings_preference_unlock_notification_key));

        notiActiveSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {

                // Mirrors the switch into a separate key. Returning true still lets the preference
                // save its own value.
                boolean notiStatus = (Boolean) newValue;
                SharedPreferences sp = PreferenceUtils.getSharedPreferences(getActivity());
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("DEVICE_NOTI_ACTIVE_STATUS", notiStatus);
                editor.apply();

                return true;

            }
        });
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }



    @Override
    public void onResume() {
        Log.d("GeneralFragment","On Resume General Fragment");
        super.onResume();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            Log.d("SettingActivity",uri.getPath());
            // Only a writable picked directory is accepted. Photos go into an "Intruder Selfie"
            // subfolder, e.g. /sdcard/Docs becomes /sdcard/Docs/Intruder Selfie.
            if (new File(uri.getPath()).canWrite()) {
                selectedPath = uri.getPath() + "/Intruder Selfie";
                SharedPreferences.Editor editor = PreferenceUtils.getSharedPreferences(getActivity()).edit();

                editor.putString(getString(R.string.settings_preference_photo_storage_location_key), selectedPath);

                // Commit the change
                editor.apply();
                storageLocationPref.setSummary(selectedPath);

                CopyPhotosTask copyPhotosTask = new CopyPhotosTask();
                // The new path is saved and shown before copying starts. The copy moves the photos
                // from the old storagePath, which finishCopy puts back if the copy fails.
                copyPhotosTask.execute(new File(storagePath), new File(selectedPath));
            }
            else {
                Toast.makeText(getActivity(), getString(R.string.storage_permission_error), Toast.LENGTH_LONG).show();
            }
        }
        else if(requestCode == 1 && resultCode == Activity.RESULT_OK){
                    Log.d("SettingActivity","Executed Connection Resolutions");
                }
        // Checked apart from the chain above and regardless of resultCode.
        if (requestCode == adminRequestCode) {
            Log.d("GeneralFragment","Administration not enabled!");
                }
    }


    //从旧的物理储存地址复制图像
    public class CopyPhotosTask extends AsyncTask<File, Long, Boolean> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Indeterminate dialog. updateProgress replaces its message when progress is
            // published.
            progressDialog = ProgressDialog
                    .show(getActivity(), "", getString(R.string.intruder_photo_copying_dialog_message), true);

            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(File... params) {
            return copyPhotos(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            finishCopy(result);
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            updateProgress(values);
        }

        protected void updateProgress(Long... counter) {
            progressDialog.setMessage("Transferred " + counter[0] + " bytes");
        }

        protected Boolean copyPhotos(File... params) {
            // Kept on the fragment so finishCopy can use the same folders. It runs on the main
            // thread after doInBackground has returned.
            copySource = params[0];
            copyDestination = params[1];
            try {
                if (!copyDestination.exists()) {
                    copyDestination.mkdirs();
                }
                FileUtils.copyFolder(copySource, copyDestination, true);
            }
            catch (IOException | RuntimeException e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        protected void finishCopy(Boolean result) {
            progressDialog.dismiss();
            try {
                // After a copy that worked the source is deleted. storagePath then follows the
                // photos, so a later pick copies from the new folder.
                if (!result) {
                    PreferenceUtils.getSharedPreferences(getActivity()).edit().putString(
                            getString(R.string.settings_preference_photo_storage_location_key), storagePath).apply();
                    storageLocationPref.setSummary(storagePath);
                    return;
                }
                FileUtils.deleteFolder(copySource);
                storagePath = copyDestination.getAbsolutePath();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
