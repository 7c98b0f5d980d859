// Stand-in for the support library's PreferenceFragmentCompat: reads a framework-style preference XML
// (root PreferenceScreen; SwitchPreference gives a switch row, any other tag a Preference row, which is a
// list when it has android:entries) and shows the rows in a scrolling list.
package app.vault;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.preference.Preference;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePreferenceFragment extends Fragment {
    private final List<Preference> preferences = new ArrayList<>();

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreatePreferences(savedInstanceState, null);
    }

    public void addPreferencesFromResource(int xmlId) {
        XmlResourceParser parser = getResources().getXml(xmlId);
        try {
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                // Every tag except the root PreferenceScreen becomes one flat row, category tags
                // included. The library instead builds a nested tree, with categories shown as
                // headers.
                if (type == XmlPullParser.START_TAG && !parser.getName().equals("PreferenceScreen")) {
                    preferences.add(parser.getName().equals("SwitchPreference")
                            ? new SwitchPreferenceCompat(getActivity(), parser) : new Preference(getActivity(), parser));
                }
            }
        }
        catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException(e);
        }
        finally {
            parser.close();
        }
    }

    public Preference findPreference(CharSequence key) {
        for (Preference preference : preferences) {
            if (TextUtils.equals(key, preference.getKey())) {
                return preference;
            }
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        for (Preference preference : preferences) {
            list.addView(preference.createView(getActivity()));
        }
        ScrollView view = new ScrollView(getActivity());
        view.addView(list);
        return view;
    }
}
