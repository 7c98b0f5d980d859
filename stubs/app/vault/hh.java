// Stand-in for the support library's PagerAdapter under renamed members (thin alias of PagerAdapter).
package app.vault;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class hh extends PagerAdapter {

    /** getCount. */
    public abstract int b();

    /** instantiateItem. */
    public abstract Object a(ViewGroup container, int position);

    /** destroyItem. */
    public abstract void a(ViewGroup container, int position, Object object);

    /** isViewFromObject. */
    public abstract boolean a(View view, Object object);

    /** restoreState; the pager keeps no saved adapter state, so nothing calls it. */
    public void a(Parcelable state, ClassLoader loader) {
    }

    /** saveState; see a(Parcelable, ClassLoader). */
    public Parcelable a() {
        return null;
    }

    /** notifyDataSetChanged. */
    public void c() {
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return b();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return a(view, object);
    }
}
