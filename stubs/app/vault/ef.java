// Stand-in for the support library's ContextCompat under renamed members (alias of ResourceCompat).
package app.vault;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ef {

    /** getColor. */
    public static int c(Context context, int id) {
        return ResourceCompat.getColor(context, id);
    }

    /** getDrawable. */
    public static Drawable a(Context context, int id) {
        return ResourceCompat.getDrawable(context, id);
    }
}
