// Stand-in for AppCompat's AppCompatActivity (android.support.v7.app.AppCompatActivity): a
// FragmentActivity whose support action bar wraps the framework action bar of the activity's theme.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }
}
