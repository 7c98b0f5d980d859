// Stand-in for the support library's ContextCompat: colours and drawables from resources.
package app.vault;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceCompat {

    public static int getColor(Context context, int id) {
        return context.getResources().getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
