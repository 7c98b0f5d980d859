/*
 * A plain ViewPager subclass: both constructors pass straight to ViewPager, and the attribute one
 * lets layouts inflate it.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * IntruderDetailsActivity's pager.
 */
public class MyViewPager extends ViewPager {
    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
