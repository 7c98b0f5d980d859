// Stand-in for a runtime-permission library's request builder: asks the platform for the
// permissions not yet granted and tells the listener once all are granted; a denial shows the message.
package app.vault;

import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {
    private static final int REQUEST_CODE = 30;
    private final BaseActivity activity;
    private PermissionListener listener;
    private String deniedMessage;
    private String[] permissions;

    public PermissionRequest(BaseActivity activity) {
        this.activity = activity;
    }

    public PermissionRequest setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /** The message shown on a denial. */
    public PermissionRequest setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public PermissionRequest setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Asks for the permissions not yet granted. */
    public void check() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionUtils.checkPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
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
            listener.onPermissionGranted();
        }
        else {
            Toast.makeText(activity, deniedMessage, Toast.LENGTH_LONG).show();
        }
    }
}
