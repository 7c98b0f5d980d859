// Stand-in for the material progress bar library's R: the one attribute the code reads.
package me.zhanghai.android.materialprogressbar;

public final class R {
    public static final class attr {
        public static final int selectableItemBackground = android.R.attr.selectableItemBackground;
    }
}
