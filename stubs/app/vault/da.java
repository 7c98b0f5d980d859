// Stand-in for the support library's FragmentManager (renamed): wraps the activity's android.app.FragmentManager.
package app.vault;

import android.app.FragmentManager;

public class da {
    final FragmentManager manager;

    da(FragmentManager manager) {
        this.manager = manager;
    }
}
