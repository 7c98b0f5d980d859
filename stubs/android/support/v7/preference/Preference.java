// Stand-in for the support library's Preference: one row (title, summary) of BasePreferenceFragment,
// read from a framework-style preference tag; a row with android:entries is a list preference.
// Values persist in the default shared preferences.
package android.support.v7.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Preference {

    public interface OnPreferenceChangeListener {
        boolean onPreferenceChange(Preference preference, Object newValue);
    }

    public interface OnPreferenceClickListener {
        boolean onPreferenceClick(Preference preference);
    }

    /** Attributes read from the tag; obtainStyledAttributes needs them in ascending id order. */
    private static final int[] ATTRS = {android.R.attr.entries, android.R.attr.title, android.R.attr.key,
            android.R.attr.summary, android.R.attr.defaultValue, android.R.attr.entryValues};

    final Context context;
    final String key;
    final String defaultValue;
    private final CharSequence title;
    private final CharSequence[] entries;
    private final CharSequence[] entryValues;
    private CharSequence summary;
    private TextView summaryView;
    private OnPreferenceChangeListener changeListener;
    private OnPreferenceClickListener clickListener;

    public Preference(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        entries = a.getTextArray(0);
        title = a.getText(1);
        key = a.getString(2);
        summary = a.getText(3);
        defaultValue = a.getString(4);
        entryValues = a.getTextArray(5);
        a.recycle();
    }

    public String getKey() {
        return key;
    }

    public void setSummary(CharSequence summary) {
        this.summary = summary;
        if (summaryView != null) {
            summaryView.setText(summary);
            summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        }
    }

    public void setOnPreferenceChangeListener(OnPreferenceChangeListener listener) {
        changeListener = listener;
    }

    public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
        clickListener = listener;
    }

    /** Builds the row: title and summary, then the widget if any; a tap on the row clicks it. */
    public View createView(Context c) {
        TextView titleView = new TextView(c);
        titleView.setText(title);
        titleView.setTextSize(16);
        summaryView = new TextView(c);
        setSummary(summary);
        LinearLayout texts = new LinearLayout(c);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(titleView);
        texts.addView(summaryView);

        LinearLayout row = new LinearLayout(c);
        int padding = (int) (16 * c.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        View widget = createWidget(c);
        if (widget != null) {
            row.addView(widget);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        });
        return row;
    }

    /**
     * Rows here are plain views built directly, with no widget by default, rather than being bound
     * through the library's view holders.
     */
    View createWidget(Context c) {
        return null;
    }

    /** A list preference offers its entries; then the click listener hears the click. */
    void click() {
        if (entries != null) {
            showList();
        }
        if (clickListener != null) {
            clickListener.onPreferenceClick(this);
        }
    }

    private void showList() {
        String value = prefs().getString(key, defaultValue);
        int checked = -1;
        for (int i = 0; i < entryValues.length; i++) {
            if (entryValues[i].toString().equals(value)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(entries, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        change(entryValues[which].toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Offers a new value to the change listener and persists it unless the listener refuses it. */
    boolean change(Object value) {
        // A refusing listener stops the write, as in the library. Unlike the library's base
        // Preference, this class itself stores every accepted value.
        if (changeListener != null && !changeListener.onPreferenceChange(this, value)) {
            return false;
        }
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }
        else {
            editor.putString(key, (String) value);
        }
        editor.apply();
        return true;
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
