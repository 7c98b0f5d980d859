/*
 * Adds no behaviour to ViewPager; the context-and-attributes constructor is the one XML layout
 * inflation calls.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * MediaViewer's pager.
 */
public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
