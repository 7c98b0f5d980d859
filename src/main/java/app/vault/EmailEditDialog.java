/*
 * Lets the user enter or change an email address and reports it through the context, which must
 * implement StringCallback. The field is prefilled with the original email when
 * AppHelper.isValidString accepts it, and is empty otherwise. Save validates the trimmed text,
 * calls back only if it differs from the original, and then dismisses.
 */
package app.vault;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;

/**
 * Dialog to add or edit a email.
 *
 */
public class EmailEditDialog extends BaseDialog implements View.OnClickListener {

  private StringCallback listener;
  private String originalEmail;
  private String enteredEmail;
  private Context context;

  private EditText emailField;
  private Button cancelButton;
  private Button saveButton;

  public EmailEditDialog(Context context, String originalEmail) {
    super(context);
    // A context that does not implement StringCallback causes ClassCastException at construction.
    this.listener = (StringCallback)context;
    this.context = context;
    this.originalEmail = originalEmail;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    setContentView(R.layout.dialog_add_edit_email);

    setupLayout();
    findViews();
    setClickListeners();
  }

  private void setupLayout() {
  }

  private void findViews() {
    emailField = (EditText)findViewById(R.id.etemail);
    cancelButton = (Button)findViewById(R.id.btncancel);
    saveButton = (Button)findViewById(R.id.btnsave);

    if(AppHelper.isValidString(originalEmail)) {
      emailField.setText(originalEmail);
    } else {
      emailField.setText("");
    }
  }

  private void setClickListeners() {
    cancelButton.setOnClickListener(this);
    saveButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btncancel: {
        dismiss();
        break;
      }
      case R.id.btnsave: {
        if(validateEmail()) {
          // An unchanged address closes the dialog without a callback.
          if(!enteredEmail.equals(originalEmail)) {
            listener.onValue(enteredEmail);
          }
          dismiss();
        }
        break;
      }
    }
  }

  private boolean validateEmail() {
    enteredEmail = emailField.getText().toString().trim();
    if (enteredEmail != null && enteredEmail.length() == 0 || enteredEmail.matches("^[A-Za-z0-9]+([\\.\\-_]{1}[A-Za-z0-9]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+){0,1}(\\.[A-Za-z]{2,4})$")) {
      return true;
    } else {
      emailField.setError(context.getResources().getString(R.string.string_enter_valid_email));
      emailField.requestFocus();
      emailField.selectAll();
      return false;
    }
  }
}
