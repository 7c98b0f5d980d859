/*
 * Confirms an import of media and passes the hosting FolderEventListener the state of a gallery
 * checkbox along with the confirmation. Because of the constructor's cast, a context lacking that
 * interface throws ClassCastException. onCreate sets the layout, locates both buttons and the
 * checkbox, and binds only the buttons, so the checkbox is not observed until import is pressed.
 */
package app.vault;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;

public class ImportFromGalleryDialog extends BaseDialog implements View.OnClickListener{

    private Context context;

    private Button cancelButton;
    private Button importButton;

    private CheckBox galleryCheckBox;

    private FolderEventListener listener;

    public ImportFromGalleryDialog(Context context) {
        super(context);

        this.context = context;

        listener = (FolderEventListener) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.dialog_import_from_gallery);

        initDefaults();

        initViews();

        bindListeners();
    }

    private void initDefaults(){

    }

    private void initViews(){

        cancelButton=(Button)findViewById(R.id.btncancel);
        importButton=(Button)findViewById(R.id.btnimport);

        galleryCheckBox=(CheckBox)findViewById(R.id.cbimportfromgallery);

    }

    private void bindListeners(){

        cancelButton.setOnClickListener(this);
        importButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btncancel:
                dismiss();
                break;

            case R.id.btnimport:

                // isChecked() is sampled here, so it is true only if the box is ticked at the
                // moment of the tap; the listener is called before dismiss, and cancel never calls
                // it.
                listener.onImportConfirmed(galleryCheckBox.isChecked());

                dismiss();

                break;
        }

    }
}
