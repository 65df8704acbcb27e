// Stand-in for the support library's FragmentActivity (android.support.v4.app.h): a framework
// android.app.Activity whose f() (getSupportFragmentManager) wraps its framework fragment manager.
package android.support.v4.app;

import android.app.Activity;

public class h extends Activity {

    /** getSupportFragmentManager. */
    public l f() {
        return new l(getFragmentManager());
    }
}
