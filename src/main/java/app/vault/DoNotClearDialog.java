/*
 * Shows a fixed message from its layout with a single OK button that closes it. It takes no
 * listener, so any Context can host it. onCreate sets the layout, finds the button and binds this
 * dialog as its click handler.
 */
package app.vault;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;

public class DoNotClearDialog extends BaseDialog implements View.OnClickListener{

    private Context context;

    private Button okButton;

    public DoNotClearDialog(Context context) {
        super(context);

        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.dialog_do_not_clear);

        initDefaults();

        initViews();

        bindListeners();
    }

    private void initDefaults(){

    }

    private void initViews(){

        okButton=(Button)findViewById(R.id.btnok);

    }

    private void bindListeners(){

        okButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Only the OK button is registered with this handler, so this single case covers every
        // click it receives.
        switch (v.getId()){

            case R.id.btnok:
                dismiss();
                break;
        }

    }
}
