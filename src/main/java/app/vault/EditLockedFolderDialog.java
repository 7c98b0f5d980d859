/*
 * Edits a password-protected folder. The user types the current password to reveal the edit
 * fields, may rename the folder, and may tick a box to enter a new password; the result goes to
 * the hosting FolderActionListener. initViews fills in the name and hides the edit section. A text
 * watcher on the current-password field toggles that section on every change, and a checkbox
 * toggles the new-password fields. On save, validateInput reads and trims the name and
 * new-password fields into members and records the checkbox state, and onClick builds a new Folder
 * from them.
 */
package app.vault;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;

public class EditLockedFolderDialog extends BaseDialog implements View.OnClickListener{

    private Folder folder;

    private LinearLayout changePasswordLayout;
    private LinearLayout passwordLayout;

    private Context context;

    private EditText folderNameField;
    private EditText passwordField;
    private EditText newPasswordField;
    private EditText confirmNewPasswordField;

    private CheckBox changePasswordCheckBox;

    private TextView folderNameView;

    private String folderName;
    private String newPassword;
    private String confirmPassword;

    private Button cancelButton;
    private Button saveButton;

    /**
     * Captured by validateInput from the checkbox at save time; onClick relies on that value being
     * current.
     */
    private boolean changePassword=false;

    private FolderActionListener listener;

    public EditLockedFolderDialog(Context context, Folder folder) {
        super(context);

        this.context = context;

        listener = (FolderActionListener) context;

        this.folder = folder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.dialog_edit_locked_folder);

        initDefaults();

        initViews();

        bindListeners();
    }

    private void initDefaults(){

    }

    private void initViews(){

        folderNameView = (TextView)findViewById(R.id.tvfoldername);

        passwordField = (EditText)findViewById(R.id.etpassword);

        folderNameField=(EditText)findViewById(R.id.etfoldername);
        newPasswordField = (EditText)findViewById(R.id.etnewpassword);
        confirmNewPasswordField=(EditText)findViewById(R.id.etconfirmnewpassword);

        changePasswordCheckBox =(CheckBox)findViewById(R.id.cbchangepassword);

        changePasswordLayout = (LinearLayout)findViewById(R.id.llchangepassword);
        passwordLayout = (LinearLayout)findViewById(R.id.llpassword);

        cancelButton=(Button)findViewById(R.id.btncancel);
        saveButton=(Button)findViewById(R.id.btnsave);

        String name=folder.name;

        folderNameView.setText(name);

        folderNameField.setText(name);

        // Starts hidden so nothing can be edited until the watcher sees the correct current
        // password.
        passwordLayout.setVisibility(View.GONE);
    }

    private void bindListeners(){

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Compares the trimmed text with the stored password after each edit. With a stored
            // password abc, typing abc shows the section and one more character hides it again;
            // surrounding spaces are ignored.
            @Override
            public void afterTextChanged(Editable s) {

                // the edit fields are shown only while the current password is entered correctly
                if(passwordField.getText().toString().trim().equals(folder.password)){
                    passwordLayout.setVisibility(View.VISIBLE);
                }else{
                    passwordLayout.setVisibility(View.GONE);
                }

            }
        });

        // Only the visibility of the new-password fields follows the box; whether the password
        // changes is read again at save.
        changePasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    changePasswordLayout.setVisibility(View.VISIBLE);
                }else{
                    changePasswordLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btncancel:
                dismiss();
                break;

            case R.id.btnsave:

                // A validation failure sends nothing and leaves the error on the field.
                if(validateInput()) {
                    if(changePassword) {
                        // The new folder keeps the id and current name and carries the new
                        // password and new name, in that order.
                        listener.onFolderRenamed(new Folder(folder.id, folder.name, newPassword, folderName));
                    }else{
                        // Without the box ticked, the existing password is kept whatever the
                        // new-password fields hold.
                        listener.onFolderRenamed(new Folder(folder.id, folder.name, folder.password, folderName));
                    }
                }

                break;
        }

    }

    /**
     * Stops at the first problem: empty name, then, only when the password is changing, empty new
     * password, empty confirmation and a mismatch. For example, name Trips with the box ticked,
     * new password 1234 and confirmation 1243 passes the empty checks and ends in the mismatch
     * branch, which marks and selects the confirmation field; 1234 entered twice returns true.
     */
    private boolean validateInput() {
        boolean valid=false;

        folderName = folderNameField.getText().toString().trim();

        newPassword=newPasswordField.getText().toString().trim();
        confirmPassword=confirmNewPasswordField.getText().toString().trim();

        changePassword= changePasswordCheckBox.isChecked();

        // The name is trimmed first, so a name made only of spaces counts as empty.
        if (folderName != null && folderName.length()==0)
        {
            folderNameField.setError(context.getResources().getString(R.string.string_enter_foldername));
            folderNameField.requestFocus();
        }
        else if(changePassword&&(newPassword!=null && newPassword.length()==0))
        {
            newPasswordField.setError(context.getResources().getString(R.string.string_enter_password));
            newPasswordField.requestFocus();
        }
        else if(changePassword&&(confirmPassword!=null && confirmPassword.length()==0))
        {
            confirmNewPasswordField.setError(context.getResources().getString(R.string.string_enter_confirm_password));
            confirmNewPasswordField.requestFocus();
        }
        else if(!changePassword||confirmPassword.equals(newPassword)){
            valid = true;
        }
        else {
            confirmNewPasswordField.setError(context.getResources().getString(R.string.string_password_do_not_match));
            confirmNewPasswordField.requestFocus();

            confirmNewPasswordField.selectAll();
        }

        return valid;
    }

    /**
     * Must be called after the dialog is created, because folderNameField is assigned in
     * initViews; selecting the text lets typing replace the old name.
     */
    public void focusName(){
        folderNameField.requestFocus();

        folderNameField.selectAll();
    }


}
