// Stand-in for AppCompat's AppCompatActivity (android.support.v7.app.e): a FragmentActivity whose
// g() (getSupportActionBar) wraps the framework action bar of the activity's theme.
package android.support.v7.app;

import android.support.v4.app.h;

public class e extends h {

    /** getSupportActionBar. */
    public ActionBar g() {
        return new ActionBar(getActionBar());
    }
}
