// Stand-in for the support library's Fragment: android.app.Fragment with the renamed lifecycle calls.
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

public class Fragment extends android.app.Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    /** onCreate. */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        v();
    }

    /** onResume. */
    public void v() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        e(outState);
    }

    /** onSaveInstanceState. */
    public void e(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    /** onOptionsItemSelected. */
    public boolean a(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /** getActivity. */
    public final Activity k() {
        return getActivity();
    }

    /** getResources. */
    public final Resources l() {
        return getResources();
    }

    /** getView. */
    public final View u() {
        return getView();
    }

    /** isAdded. */
    public final boolean p() {
        return isAdded();
    }

    /** setHasOptionsMenu. */
    public final void e(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    /** setArguments. */
    public final void g(Bundle args) {
        setArguments(args);
    }
}
