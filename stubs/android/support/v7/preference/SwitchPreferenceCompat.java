// Stand-in for the support library's SwitchPreferenceCompat: a Preference row with a switch; a tap
// flips the stored boolean.
package android.support.v7.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

public class SwitchPreferenceCompat extends Preference {
    private Switch toggle;

    public SwitchPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    View createWidget(Context c) {
        toggle = new Switch(c);
        toggle.setChecked(isOn());
        // The row takes the taps.
        toggle.setClickable(false);
        toggle.setFocusable(false);
        return toggle;
    }

    @Override
    void click() {
        boolean on = !isOn();
        if (change(on)) {
            toggle.setChecked(on);
        }
        super.click();
    }

    private boolean isOn() {
        return prefs().getBoolean(key, Boolean.parseBoolean(defaultValue));
    }
}
