/*
 * Collects a folder name and an optional password, validates them and hands a new Folder to the
 * hosting context, which must implement FolderActionListener. onCreate sets the layout, looks up
 * the views and then wires the listeners, in that order. The checkbox only shows or hides the
 * password fields. The create button runs validateInput, which copies the trimmed text into fields
 * that onClick then reads to build the Folder.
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

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;

/**
 * Dialog to create a new folder
 *
 */
public class AddFolderDialog extends BaseDialog implements View.OnClickListener {

    private FolderActionListener listener;

    /**
     * Snapshot of the form taken by validateInput on each create click; onClick builds the Folder
     * from these values rather than from the views.
     */
    private String folderName;
    private String password;
    private String confirmPassword;
    private boolean protectWithPassword = false;
    private Context context;

    private EditText folderNameField;
    private EditText passwordField;
    private EditText confirmPasswordField;
    private CheckBox passwordCheckBox;
    private LinearLayout passwordLayout;
    private Button cancelButton;
    private Button createButton;

    public AddFolderDialog(Context context) {
        super(context);
        this.context = context;
        // The cast fails with ClassCastException at construction if the context does not implement
        // FolderActionListener.
        listener = (FolderActionListener)context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing these window flags lets the dialog window take focus and interact with the
        // input method, so the text fields can be typed into; the next line keeps the keyboard
        // hidden when the window first gains focus.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The layout must be set before findViews, or findViewById returns null and
        // setClickListeners fails on the null buttons.
        setContentView(R.layout.dialog_add_folder);
        setupLayout();
        findViews();
        setClickListeners();
    }

    private void setupLayout() {
    }

    private void findViews() {
        folderNameField = (EditText)findViewById(R.id.etfoldername);
        passwordField = (EditText)findViewById(R.id.etpassword);
        confirmPasswordField = (EditText)findViewById(R.id.etconfirmpassword);
        passwordCheckBox = (CheckBox)findViewById(R.id.cbsetpassword);
        passwordLayout = (LinearLayout) findViewById(R.id.llpassword);
        cancelButton = (Button)findViewById(R.id.btncancel);
        createButton = (Button)findViewById(R.id.btncreate);
    }

    private void setClickListeners() {
        cancelButton.setOnClickListener(this);
        createButton.setOnClickListener(this);

        passwordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // GONE removes the password fields from the layout entirely rather than leaving
                // empty space.
                if (isChecked) {
                    passwordLayout.setVisibility(View.VISIBLE);
                }
                else {
                    passwordLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btncancel: {
                dismiss();
                break;
            }
            case R.id.btncreate:
                if (validateInput()) {
                    // With the box unchecked the folder gets an empty password, even if password
                    // text was typed.
                    if (protectWithPassword) {
                        listener.onFolderCreated(new Folder(folderName, password));
                    } else {
                        listener.onFolderCreated(new Folder(folderName, ""));
                    }
                }
                break;
        }
    }


    /**
     * Checks stop at the first failure, which gets an error message and focus. Example: name
     * "Trips", box checked, password "abc", confirm "abd" passes all three emptiness checks and
     * fails the equality check, so the confirm field shows the mismatch error with its text
     * selected.
     */
    private boolean validateInput() {
        folderName = folderNameField.getText().toString().trim();
        password = passwordField.getText().toString().trim();
        confirmPassword = confirmPasswordField.getText().toString().trim();
        protectWithPassword = passwordCheckBox.isChecked();

        if (folderName != null && folderName.length() == 0) {
            folderNameField.setError(context.getResources().getString(R.string.string_enter_foldername));
            folderNameField.requestFocus();
            return false;
        }

        // Without password protection the two password fields are not checked at all.
        if (!protectWithPassword) return true;

        if (password != null && password.length() == 0) {
            passwordField.setError(context.getResources().getString(R.string.string_enter_password));
            passwordField.requestFocus();
            return false;
        }
        if (confirmPassword != null && confirmPassword.length() == 0) {
            confirmPasswordField.setError(context.getResources().getString(R.string.string_enter_confirm_password));
            confirmPasswordField.requestFocus();
            return false;
        }

        if (!confirmPassword.equals(password)) {
            confirmPasswordField.setError(context.getResources().getString(R.string.string_password_do_not_match));
            confirmPasswordField.requestFocus();
            confirmPasswordField.selectAll();
            return false;
        }

        return true;
    }


    /**
     * Must run after onCreate, since folderNameField is null until findViews assigns it.
     */
    public void focusNameField() {
        folderNameField.requestFocus();
        folderNameField.selectAll();
    }
}
