/*
 * Asks for a locked folder's password and opens the folder's detail screen when the typed text
 * matches the folder's stored password. A reset button, when the device is online, passes the
 * address saved under PREF_EMAILID and the folder's password to EmailSender. The dialog takes no
 * listener and starts FolderDetails directly, with the folder in the intent. Submitting runs
 * validatePassword first, which trims the text into the password member, and onClick then compares
 * that member with folder.password.
 */
package app.vault;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery.FolderDetails;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;

public class OpenLockedFolderDialog extends BaseDialog implements View.OnClickListener{

    private Folder folder;

    private Context context;

    private EditText passwordField;

    private TextView titleView;

    private String password;

    private Button resetPasswordButton;
    private Button cancelButton;
    private Button submitButton;

    public OpenLockedFolderDialog(Context context, Folder folder) {
        super(context);

        this.context = context;

        this.folder = folder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.dialog_open_locked_folder);

        initDefaults();

        initViews();

        bindListeners();
    }

    private void initDefaults(){

    }

    private void initViews(){

        titleView = (TextView)findViewById(R.id.tvfoldername);

        passwordField = (EditText)findViewById(R.id.etpassword);

        cancelButton=(Button)findViewById(R.id.btncancel);

        submitButton=(Button)findViewById(R.id.btnsubmit);

        resetPasswordButton=(Button)findViewById(R.id.btnresetpassword);

        titleView.setText(folder.name);
    }

    private void bindListeners(){

        cancelButton.setOnClickListener(this);

        submitButton.setOnClickListener(this);

        resetPasswordButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btncancel:
                dismiss();
                break;

            case R.id.btnsubmit:

                if(validatePassword()) {

                    // The comparison is exact and case-sensitive on the trimmed input: with a
                    // stored password abc, typing " abc " opens the folder and typing ABC does
                    // not.
                    if (password.equals(folder.password)) {
                        // Putting the folder in the intent requires Folder to be Serializable or
                        // Parcelable, and BUNDLE_FOLDER is the key the receiving screen must use
                        // to read it back.
                        context.startActivity(new Intent(context, FolderDetails.class).putExtra("BUNDLE_FOLDER", folder));

                        dismiss();
                    } else {
                        // A wrong password keeps the dialog open and selects the text so the next
                        // attempt replaces it.
                        passwordField.setError(context.getResources().getString(R.string.string_password_do_not_match));
                        passwordField.requestFocus();

                        passwordField.selectAll();
                    }

                }

                break;

            case R.id.btnresetpassword:

                sendPasswordReset();

                break;
        }

    }

    /**
     * Casts the context to Activity, so only an Activity host can use the reset button; when
     * offline, only a toast is shown and nothing is sent.
     */
    private void sendPasswordReset(){

        if(AppHelper.isOnline(context)){

            EmailSender.sendEmail((Activity)context, AppHelper.getStringPref(context, "PREF_EMAILID"), folder.password);

        }else{

            AppHelper.showToast(context, context.getResources().getString(R.string.string_no_internet_conection));

        }

    }

    /**
     * Only checks that the trimmed text is non-empty and stores it in password; the caller does
     * the match against the folder.
     */
    private boolean validatePassword() {

        boolean valid=false;

        password=passwordField.getText().toString().trim();

        if(password!=null && password.length()==0)
        {
            passwordField.setError(context.getResources().getString(R.string.string_enter_password));
            passwordField.requestFocus();
        }
        else {
            valid = true;
        }

        return valid;
    }


}
