// Stand-in for the support library's FragmentPagerAdapter (renamed): each page is a fragment put into
// the pager through the activity's fragment manager.
package app.vault;

import android.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

public abstract class dd extends hh {
    private final FragmentManager manager;

    public dd(da fm) {
        manager = fm.manager;
    }

    /** The fragment of a page. */
    public abstract Fragment a(int position);

    /** The title of a page. */
    public abstract CharSequence c(int position);

    @Override
    public CharSequence getPageTitle(int position) {
        return c(position);
    }

    /** Adds the page's fragment to the pager once (attaching it again after a(ViewGroup, int, Object)) and returns it. */
    @Override
    public Object a(ViewGroup container, int position) {
        if (container.getId() == View.NO_ID) {
            container.setId(View.generateViewId());
        }
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = a(position);
            manager.beginTransaction().add(container.getId(), fragment, tag).commitNowAllowingStateLoss();
        }
        else if (fragment.isDetached()) {
            manager.beginTransaction().attach(fragment).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        manager.beginTransaction().detach((android.app.Fragment) object).commitNowAllowingStateLoss();
    }

    @Override
    public boolean a(View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }
}
