/*
 * Asks the user to confirm copying media into one folder and reports a confirmation to the hosting
 * context. The constructor keeps the folder and casts the context to FolderEventListener, so a
 * context that does not implement it throws ClassCastException before the dialog is ever shown.
 * onCreate sets the layout, finds the two buttons, then binds this dialog as their click handler;
 * the views have to be found before they can be bound. Copy calls onCopyTargetChosen with the
 * stored folder and then dismisses, while cancel only dismisses.
 */
package app.vault;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;

public class CopyMediaDialog extends BaseDialog implements View.OnClickListener{

    private Folder folder;

    private Context context;

    private Button cancelButton;
    private Button copyButton;

    private FolderEventListener listener;

    public CopyMediaDialog(Context context, Folder folder) {
        super(context);

        this.context = context;

        listener = (FolderEventListener) context;

        this.folder = folder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clearing both flags lets the dialog window take focus, and the soft input mode keeps the
        // keyboard closed when the dialog opens.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.dialog_copy_media);

        initDefaults();

        initViews();

        bindListeners();
    }

    private void initDefaults(){

    }

    private void initViews(){

        cancelButton=(Button)findViewById(R.id.btncancel);
        copyButton=(Button)findViewById(R.id.btncopy);

    }

    private void bindListeners(){

        cancelButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btncancel:
                dismiss();
                break;

            case R.id.btncopy:

                listener.onCopyTargetChosen(folder);

                dismiss();

                break;
        }

    }
}
