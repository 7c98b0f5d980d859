/*
 * Confirms deletion of one folder, naming it in the prompt, and reports a confirmation to the
 * hosting context through FolderActionListener. The constructor casts the context to that
 * interface, so a context without it fails with ClassCastException at construction. onCreate sets
 * the layout, then initViews fills the message from the stored folder, and bindListeners attaches
 * this dialog to both buttons.
 */
package app.vault;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.Folder;

public class DeleteFolderDialog extends BaseDialog implements View.OnClickListener{

    private Folder folder;

    private Context context;

    private TextView messageView;

    private Button cancelButton;
    private Button deleteButton;

    private FolderActionListener listener;

    public DeleteFolderDialog(Context context, Folder folder) {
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

        setContentView(R.layout.dialog_delete_folder);

        initDefaults();

        initViews();

        bindListeners();
    }

    private void initDefaults(){

    }

    private void initViews(){

        messageView=(TextView)findViewById(R.id.tvdeletemsg);

        cancelButton=(Button)findViewById(R.id.btncancel);
        deleteButton=(Button)findViewById(R.id.btndelete);

        // The text is the localized prompt, a space, the folder name and a question mark: for a
        // prompt P and a folder named Trips it reads "P Trips?".
        messageView.setText(context.getResources().getString(R.string.txt_delete_msg)+" "+folder.name+"?");

    }

    private void bindListeners(){

        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btncancel:
                dismiss();
                break;

            case R.id.btndelete:

                // The listener is told first and the dialog closes afterwards; cancel closes it
                // without telling the listener.
                listener.onFolderDeleted(folder);

                dismiss();

                break;
        }

    }
}
