// Stand-in for the support library's PagerAdapter: supplies the pages of a ViewPager.
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    /** The pager showing this adapter, told of data changes. */
    ViewPager pager;

    public abstract int getCount();

    /** Adds the page for position to the container and returns its key object. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** The pager keeps no saved adapter state, so nothing calls this. */
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /** See restoreState. */
    public Parcelable saveState() {
        return null;
    }

    /** Makes the pager rebuild its pages and re-read the count. */
    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.dataSetChanged();
        }
    }
}
