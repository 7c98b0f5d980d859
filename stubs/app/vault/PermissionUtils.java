// Stand-in for the support library's ContextCompat/ActivityCompat permission calls: the platform's.
package app.vault;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public class PermissionUtils {

    /** ActivityCompat.OnRequestPermissionsResultCallback. */
    public interface PermissionCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /** The result comes to the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Calls the API 23 Activity method directly, whereas ActivityCompat also handles older
        // platforms.
        activity.requestPermissions(permissions, requestCode);
    }
}
