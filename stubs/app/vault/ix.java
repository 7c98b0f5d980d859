// Stand-in for the support library's AppCompatActivity under renamed members (thin alias of BaseActivity).
package app.vault;

import android.support.v7.widget.Toolbar;

public class ix extends BaseActivity {

    /** setSupportActionBar. */
    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** getSupportActionBar. */
    public Bar f() {
        return new Bar(getSupportActionBar());
    }

    /** getSupportFragmentManager. */
    public da e() {
        return new da(getFragmentManager());
    }

    /** The action bar under renamed members. */
    public static class Bar {
        private final android.app.ActionBar bar;

        Bar(android.app.ActionBar bar) {
            this.bar = bar;
        }

        /** setDisplayShowHomeEnabled. */
        public void a(boolean enabled) {
            bar.setDisplayShowHomeEnabled(enabled);
        }

        /** setDisplayHomeAsUpEnabled. */
        public void b(boolean enabled) {
            bar.setDisplayHomeAsUpEnabled(enabled);
        }
    }
}
