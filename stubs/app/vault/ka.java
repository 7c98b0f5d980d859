// Stand-in for the support library's PreferenceManager under a renamed member (alias of PreferenceUtils).
package app.vault;

import android.content.Context;
import android.content.SharedPreferences;

public class ka {

    /** getDefaultSharedPreferences. */
    public static SharedPreferences a(Context context) {
        return PreferenceUtils.getDefaultPreferences(context);
    }
}
