// Stand-in for the support library's AppCompatDialog: the framework Dialog.
package app.vault;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
