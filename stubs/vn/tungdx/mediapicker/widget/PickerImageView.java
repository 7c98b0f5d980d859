// Stand-in for the media picker's PickerImageView: an ImageView that darkens its image while it is
// selected.
package vn.tungdx.mediapicker.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PickerImageView extends ImageView {

    /** Translucent black laid over a selected image. */
    private static final int SELECTED_TINT = 0x80000000;

    public PickerImageView(Context context) {
        super(context);
    }

    public PickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setColorFilter(SELECTED_TINT, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
