/*
 * Lets the user rename a folder and, when a checkbox is ticked, set a new password, then sends the
 * edited folder to the hosting FolderActionListener. initViews fills the title and the name field
 * from the folder, and the checkbox listener shows or hides the password fields. On save,
 * validateInput reads and trims all three fields into the String members and records whether the
 * password is changing. onClick then builds a new Folder from those members, so validation has to
 * run first. The stored folder itself is not modified.
 */
package app.vault;

import android.content.Context;
import android.os.Bundle;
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

public class EditFolderDialog extends BaseDialog implements View.OnClickListener{

    private Folder folder;

    private Context context;

    private EditText folderNameField;
    private EditText passwordField;
    private EditText confirmPasswordField;

    private CheckBox passwordCheckBox;

    private TextView folderNameView;

    private String folderName;
    private String password;
    private String confirmPassword;

    private LinearLayout passwordLayout;

    private Button cancelButton;
    private Button saveButton;

    /**
     * Set only by validateInput, from the checkbox state at save time, and not by the checkbox
     * listener.
     */
    private boolean changePassword=false;

    private FolderActionListener listener;

    public EditFolderDialog(Context context, Folder folder) {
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

        setContentView(R.layout.dialog_edit_folder);

        initDefaults();

        initViews();

        bindListeners();
    }

    private void initDefaults(){

    }

    private void initViews(){

        folderNameView = (TextView)findViewById(R.id.tvfoldername);
        folderNameField = (EditText)findViewById(R.id.etfoldername);
        passwordField = (EditText)findViewById(R.id.etpassword);
        confirmPasswordField=(EditText)findViewById(R.id.etconfirmpassword);

        passwordCheckBox=(CheckBox)findViewById(R.id.cbsetpassword);

        passwordLayout = (LinearLayout)findViewById(R.id.llpassword);

        cancelButton=(Button)findViewById(R.id.btncancel);
        saveButton=(Button)findViewById(R.id.btnsave);

        String name=folder.name;

        folderNameView.setText(name);
        folderNameField.setText(name);

    }

    private void bindListeners(){

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Only visibility follows the checkbox here; whether a password is applied is decided at
        // save time from isChecked().
        passwordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    passwordLayout.setVisibility(View.VISIBLE);
                }else{
                    passwordLayout.setVisibility(View.GONE);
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

                // Nothing is sent when validation fails; the error is already shown on the field
                // that failed.
                if(validateInput()) {
                    if(changePassword) {
                        // Passes, in order, the original id, the current name, the newly entered
                        // password and the new name.
                        listener.onFolderRenamed(new Folder(folder.id, folder.name, password, folderName));
                    }else{
                        // Without a password change the folder's existing password is carried
                        // over, even if the password fields hold text.
                        listener.onFolderRenamed(new Folder(folder.id, folder.name, folder.password, folderName));
                    }
                }

                break;
        }

    }

    /**
     * Checks run in order and stop at the first failure, which gets an error and focus: empty
     * name, then, only when the password is changing, empty password, empty confirmation and a
     * mismatch. For example, name " Trips " with the box ticked, password "ab" and confirmation
     * "ac" trims the name to "Trips", passes the empty checks and fails on the mismatch, which
     * selects the confirmation text.
     */
    private boolean validateInput() {

        boolean valid=false;

        folderName = folderNameField.getText().toString().trim();
        password=passwordField.getText().toString().trim();
        confirmPassword=confirmPasswordField.getText().toString().trim();

        changePassword=passwordCheckBox.isChecked();

        if (folderName != null && folderName.length()==0)
        {
            folderNameField.setError(context.getResources().getString(R.string.string_enter_foldername));
            folderNameField.requestFocus();
        }
        else if(changePassword&&(password!=null && password.length()==0))
        {
            passwordField.setError(context.getResources().getString(R.string.string_enter_password));
            passwordField.requestFocus();
        }
        else if(changePassword&&(confirmPassword!=null && confirmPassword.length()==0))
        {
            confirmPasswordField.setError(context.getResources().getString(R.string.string_enter_confirm_password));
            confirmPasswordField.requestFocus();
        }
        else if(!changePassword||confirmPassword.equals(password)){
            valid = true;
        }
        else {
            confirmPasswordField.setError(context.getResources().getString(R.string.string_password_do_not_match));
            confirmPasswordField.requestFocus();

            confirmPasswordField.selectAll();
        }

        return valid;
    }

    /**
     * Works only after onCreate, because folderNameField is assigned in initViews; selecting the
     * whole name lets typing replace it.
     */
    public void focusName(){
        folderNameField.requestFocus();

        folderNameField.selectAll();
    }


}
