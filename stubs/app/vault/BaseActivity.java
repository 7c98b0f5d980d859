// Stand-in for the support library's AppCompatActivity: an Activity whose Toolbar becomes the
// framework action bar.
package app.vault;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class BaseActivity extends Activity {
    /** The PermissionRequest waiting for its permission result, if any. */
    PermissionRequest permissionRequest;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionRequest != null) {
            permissionRequest.onResult(requestCode, grantResults);
        }
    }
}
