// Stand-in for the support library's ViewPager: shows the current page over its whole area, keeps its
// neighbours instantiated beside it, and moves one page on a horizontal swipe or setCurrentItem.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** An OnPageChangeListener that does nothing, to override in part. */
    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    /** Instantiated pages by position. */
    private final Map<Integer, Object> pages = new HashMap<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener listener;
    private PagerAdapter adapter;
    private int current;
    private float downX;
    private float downY;
    private final int touchSlop;
    private final int swipeDistance;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        swipeDistance = (int) (25 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            clearPages();
            this.adapter.pager = null;
        }
        this.adapter = adapter;
        current = 0;
        if (adapter != null) {
            adapter.pager = this;
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    /** Moves to item (kept within the pages) and tells every listener if it changed. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current) {
            return;
        }
        current = item;
        populate();
        if (listener != null) {
            listener.onPageSelected(item);
        }
        for (OnPageChangeListener l : listeners) {
            l.onPageSelected(item);
        }
    }

    /** Sets the one listener apart from those added with addOnPageChangeListener. */
    public void setOnPageChangeListener(OnPageChangeListener l) {
        listener = l;
    }

    public void addOnPageChangeListener(OnPageChangeListener l) {
        listeners.add(l);
    }

    void dataSetChanged() {
        clearPages();
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        populate();
    }

    private void clearPages() {
        for (Map.Entry<Integer, Object> page : pages.entrySet()) {
            adapter.destroyItem(this, page.getKey(), page.getValue());
        }
        pages.clear();
    }

    /** Keeps the current page and its neighbours instantiated, and shows only the current one. */
    private void populate() {
        Iterator<Map.Entry<Integer, Object>> it = pages.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Object> page = it.next();
            if (Math.abs(page.getKey() - current) > 1) {
                adapter.destroyItem(this, page.getKey(), page.getValue());
                it.remove();
            }
        }
        int last = Math.min(current + 1, adapter.getCount() - 1);
        for (int p = Math.max(0, current - 1); p <= last; p++) {
            if (!pages.containsKey(p)) {
                pages.put(p, adapter.instantiateItem(this, p));
            }
        }
        showCurrent();
    }

    /** Pages sit side by side a page width apart, the current one in view (so all can take focus). */
    private void showCurrent() {
        for (int c = 0; c < getChildCount(); c++) {
            View child = getChildAt(c);
            Integer position = null;
            for (Map.Entry<Integer, Object> page : pages.entrySet()) {
                if (adapter.isViewFromObject(child, page.getValue())) {
                    position = page.getKey();
                }
            }
            child.setVisibility(position != null ? VISIBLE : INVISIBLE);
            child.setTranslationX(position != null ? (position - current) * getWidth() : 0);
        }
    }

    @Override
    public void onViewAdded(View child) {
        // Page views may arrive later, e.g. a fragment's view once the fragment reaches it.
        if (adapter != null) {
            showCurrent();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int c = 0; c < getChildCount(); c++) {
            getChildAt(c).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int c = 0; c < getChildCount(); c++) {
            getChildAt(c).layout(0, 0, r - l, b - t);
        }
        showCurrent();
    }

    /** Takes the gesture from the page once it turns into a horizontal drag. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            return false;
        }
        float dx = Math.abs(ev.getX() - downX);
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    /** A drag left shows the next page, a drag right the previous one. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) >= swipeDistance) {
                setCurrentItem(current + (dx < 0 ? 1 : -1));
            }
        }
        return true;
    }
}
