// Stand-in for a runtime-permission library's request builder (renamed): asks the platform for the
// permissions not yet granted and tells the listener once all are granted; a denial shows the message.
package app.vault;

import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class daw {
    private static final int REQUEST_CODE = 30;
    private final BaseActivity activity;
    private dat listener;
    private String deniedMessage;
    private String[] permissions;

    public daw(BaseActivity activity) {
        this.activity = activity;
    }

    /** The listener. */
    public daw a(dat listener) {
        this.listener = listener;
        return this;
    }

    /** The message shown on a denial. */
    public daw a(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    /** The permissions. */
    public daw a(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Asks for the permissions not yet granted. */
    public void a() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionUtils.checkPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.a();
            return;
        }
        activity.permissionRequest = this;
        PermissionUtils.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** Called by BaseActivity with the platform's answer. */
    void onResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        activity.permissionRequest = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.a();
        }
        else {
            Toast.makeText(activity, deniedMessage, Toast.LENGTH_LONG).show();
        }
    }
}
