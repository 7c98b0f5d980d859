/*
 * Shows a cancel/continue prompt before email editing. Continue opens an EmailEditDialog with the
 * same context and email and then dismisses this dialog; cancel only dismisses.
 */
package app.vault;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;

/**
 * Dialog to confirm a email.
 *
 */
public class EmailConfirmDialog extends BaseDialog implements View.OnClickListener {

  /**
   * Passed on by the continue handler; EmailEditDialog casts it to StringCallback, so it must
   * implement that interface.
   */
  private Context context;
  private String email;

  private Button cancelButton;
  private Button continueButton;

  public EmailConfirmDialog(Context context, String email) {
    super(context);
    this.context = context;
    this.email = email;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Clearing these flags lets the window take focus and use the input method; the keyboard stays
    // hidden when the window first gains focus.
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    setContentView(R.layout.dialog_add_edit_email_confirm);

    setupLayout();
    findViews();
    setClickListeners();
  }

  private void setupLayout() {
  }

  private void findViews() {
    cancelButton = (Button)findViewById(R.id.btncancel);
    continueButton = (Button)findViewById(R.id.btncontinue);
  }

  private void setClickListeners() {
    cancelButton.setOnClickListener(this);
    continueButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btncancel: {
        dismiss();
        break;
      }
      case R.id.btncontinue: {
        new EmailEditDialog(context, email).show();
        dismiss();
        break;
      }
    }
  }
}
