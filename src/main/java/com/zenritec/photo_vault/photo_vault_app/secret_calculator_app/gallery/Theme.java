/*
 * Shows a grid of nineteen fixed theme colours and stores the tapped one as the app theme.
 * onCreate reads the item size and spacing, builds the grid and its adapter, and registers a
 * layout listener that, once the grid has a width, sets the column count and item size on the
 * adapter a single time. A tap writes the colour's name, primary and accent codes to the same
 * three preferences that Settings reads, then applyTheme recolours the status bar right away. The
 * toolbar menu and its rate, share and more-apps handling match the Settings screen.
 */
package com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.gallery;

import app.vault.AppHelper;
import app.vault.BaseActivity;
import app.vault.RatingDialog;
import app.vault.ThemeColorAdapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.R;
import com.zenritec.photo_vault.photo_vault_app.secret_calculator_app.model.ThemeColor;

import java.util.ArrayList;

public class Theme extends BaseActivity {
    private static final String TAG = Theme.class.getSimpleName();
    private Toolbar toolbar = null;
    private Menu menu = null;
    /**
     * Assigned in initDimensions, before the adapter is built with it in populateColors.
     */
    private Context context = null;
    private GridView colorGrid = null;
    /**
     * Backing list for the adapter; its indexes match grid positions, so the click listener can
     * look an entry up by position.
     */
    private ArrayList<ThemeColor> themeColors = null;
    /**
     * Null until populateColors runs; the layout listener checks for null before using it.
     */
    private ThemeColorAdapter adapter = null;
    /**
     * Pixel sizes read from dimension resources, used only to work out how many columns fit.
     */
    private int itemSize;
    private int itemSpacing;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        // initDimensions has to run first: it sets context and the two sizes that initGridView and
        // the layout listener use, and setItemClickListener needs colorGrid from initGridView.
        initDimensions();
        initGridView();
        setItemClickListener();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        // Stored so updateMenuVisibility can look up the Settings item.
        this.menu = menu;
        // INVISIBLE hides the Settings item; see updateMenuVisibility.
        updateMenuVisibility(View.INVISIBLE);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item sets true; unknown ids return the superclass's result.
        boolean flag;
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                flag = true;
                break;
            case R.id.menu_setting:
                // Opens the Settings screen, though the item is hidden on this screen by
                // onCreateOptionsMenu.
                startActivity(new Intent(this.context, Settings.class));
                flag = true;
                break;
            case R.id.menu_rate:
                // The market: link comes first, with the http store page as fallback when
                // ActivityNotFoundException is thrown.
                Uri uri = Uri.parse("market://details?id=com.zenritec.photo_vault.photo_vault_app.secret_calculator_app");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY | MULTIPLE_TASK | NEW_DOCUMENT
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try
                {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.zenritec.photo_vault.photo_vault_app.secret_calculator_app")));
                }
                flag = true;
                break;
            case R.id.menu_share:
                try
                {
                    // Plain-text share through a chooser, with RatingDialog.shareText as the body.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "com.zenritec.photo_vault.photo_vault_app.secret_calculator_app");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, RatingDialog.shareText);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                }
                catch (Exception exception) { }
                flag = true;
                break;
            case R.id.menu_more:
                // Developer listing, with the same market-then-web fallback.
                Uri developerUri = Uri.parse("market://developer?id=examplestudio");
                Intent developerIntent = new Intent(Intent.ACTION_VIEW, developerUri);
                // NO_HISTORY | MULTIPLE_TASK | NEW_DOCUMENT
                developerIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try
                {
                    startActivity(developerIntent);
                }
                catch (ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=examplestudio")));
                }
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;

    }
    /**
     * VISIBLE shows the Settings item, INVISIBLE or GONE hide it, and other values change nothing. menu must be set
     * first, so call this only from or after onCreateOptionsMenu.
     */
    private void updateMenuVisibility(int visibility) {
        // menu must already hold the inflated main_menu for findItem to work.
        MenuItem menuitem = menu.findItem(R.id.menu_setting);
        if(visibility == View.VISIBLE)
            menuitem.setVisible(true);
        if(visibility == View.INVISIBLE || visibility == View.GONE)
            menuitem.setVisible(false);
    }
    private void initDimensions() {
        context = Theme.this;
        // Both values come back as whole pixels for the current screen density.
        itemSize = getResources().getDimensionPixelSize(R.dimen.adapter_theme_ll_size);
        itemSpacing = getResources().getDimensionPixelSize(R.dimen.adapter_theme_ll_spacing);
    }
    private void initGridView() {
        colorGrid = (GridView) findViewById(R.id.gvcolor);
        // The listener runs on every layout pass of the view tree, not just the first one, which
        // is why the body below guards itself.
        colorGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // fit as many columns as the grid width allows, once
                if(adapter != null && adapter.getNumColumns() == 0) {
                    // getNumColumns() == 0 means the columns are not fitted yet. Storing the
                    // column count makes every later pass skip. The integer division happens
                    // before Math.floor. Example: width 1080, itemSize 200 and itemSpacing 16 give
                    // 1080 / 216 = 5 columns.
                    int i = (int)Math.floor(colorGrid.getWidth() / (itemSize + itemSpacing));
                    // A grid narrower than one item plus spacing gives 0 columns; nothing is
                    // stored then, so getNumColumns() stays 0 and a later layout pass tries again.
                    if(i > 0) {
                        // Each column's share of the width minus the spacing gives the item size;
                        // continuing the example, 1080 / 5 - 16 = 200 pixels.
                        int j = colorGrid.getWidth() / i - itemSpacing;
                        adapter.setNumColumns(i);
                        adapter.setItemSize(j);
                    }
                }
            }
        });
        // Runs after the listener is registered, but no layout pass runs before onCreate returns,
        // so the adapter exists by the time the listener fits columns.
        populateColors();
    }

    private void populateColors() {
        // Each entry is a name, a primary colour code and a darker accent code; list order is grid
        // order.
        themeColors = new ArrayList<ThemeColor>();
        themeColors.add(new ThemeColor("RED", "#F44336", "#D32F2F"));
        themeColors.add(new ThemeColor("PINK", "#E91E63", "#C2185B"));
        themeColors.add(new ThemeColor("PURPLE", "#9C27B0", "#7B1FA2"));
        themeColors.add(new ThemeColor("DEEP PURPLE", "#673AB7", "#512DA8"));
        themeColors.add(new ThemeColor("INDIGO", "#3F51B5", "#303F9F"));
        themeColors.add(new ThemeColor("BLUE", "#2196F3", "#1976D2"));
        themeColors.add(new ThemeColor("LIGHT BLUE", "#03A9F4", "#0288D1"));
        themeColors.add(new ThemeColor("CYAN", "#00BCD4", "#0097A7"));
        themeColors.add(new ThemeColor("TEAL", "#009688", "#00796B"));
        themeColors.add(new ThemeColor("GREEN", "#4CAF50", "#388E3C"));
        themeColors.add(new ThemeColor("LIGHT GREEN", "#8BC34A", "#689F38"));
        themeColors.add(new ThemeColor("LIME", "#CDDC39", "#AFB42B"));
        themeColors.add(new ThemeColor("YELLOW", "#FFEB3B", "#FBC02D"));
        themeColors.add(new ThemeColor("AMBER", "#FFC107", "#FFA000"));
        themeColors.add(new ThemeColor("ORANGE", "#FF9800", "#F57C00"));
        themeColors.add(new ThemeColor("DEEP ORANGE", "#FF5722", "#E64A19"));
        themeColors.add(new ThemeColor("BROWN", "#795548", "#5D4037"));
        themeColors.add(new ThemeColor("GREY", "#9E9E9E", "#616161"));
        // The same values applyTheme writes back when the stored theme is incomplete.
        themeColors.add(new ThemeColor("BLUE GREY", "#607D8B", "#455A64"));
        adapter = new ThemeColorAdapter(context, themeColors);
        colorGrid.setAdapter(adapter);
        // Tells the grid to draw the nineteen items just set.
        adapter.notifyDataSetChanged();
    }
    private void setItemClickListener() {
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
                // Grid position i maps straight to themeColors, since the adapter is built on this
                // list in the same order.
                ThemeColor themecolor = themeColors.get(i);
                AppHelper.putStringPref(context, "PREF_APPTHEME_COLORNAME", themecolor.name);
                AppHelper.putStringPref(context, "PREF_APPTHEME_COLORCODE", themecolor.primaryColor);
                AppHelper.putStringPref(context, "PREF_APPTHEME_ACCENTCOLORCODE", themecolor.accentColor);
                // The values were just saved, so applyTheme reads them back valid and recolours
                // the status bar without waiting for a resume.
                applyTheme();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first start, so the status bar colour is set even before any colour is
        // picked.
        applyTheme();
    }
    /**
     * Reads the three theme preferences, resets all of them to blue grey if any is not a valid
     * string, then on API 21+ paints the status bar with the accent colour.
     */
    private void applyTheme() {
        ThemeColor themeColor = new ThemeColor();
        themeColor.name = AppHelper.getStringPref(context, "PREF_APPTHEME_COLORNAME");
        themeColor.primaryColor = AppHelper.getStringPref(context, "PREF_APPTHEME_COLORCODE");
        themeColor.accentColor = AppHelper.getStringPref(context, "PREF_APPTHEME_ACCENTCOLORCODE");
        // One invalid value resets all three, so name, primary and accent always stay a matching
        // set.
        if(!AppHelper.isValidString(themeColor.name) || !AppHelper.isValidString(themeColor.primaryColor) || !AppHelper.isValidString(themeColor.accentColor)) {
            themeColor.name = "BLUE GREY";
            themeColor.primaryColor = "#607D8B";
            themeColor.accentColor = "#455A64";
            AppHelper.putStringPref(context, "PREF_APPTHEME_COLORNAME", themeColor.name);
            AppHelper.putStringPref(context, "PREF_APPTHEME_COLORCODE", themeColor.primaryColor);
            AppHelper.putStringPref(context, "PREF_APPTHEME_ACCENTCOLORCODE", themeColor.accentColor);
        }
        // setStatusBarColor needs API 21 (Lollipop); older devices return here, keeping only the
        // preference check and reset above.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return;
        }
        else{
            // The window has to draw system bar backgrounds for setStatusBarColor to take effect;
            // accentColor is always a #RRGGBB string from the palette or the defaults.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor(themeColor.accentColor));
        }
    }
}
