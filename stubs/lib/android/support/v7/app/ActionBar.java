// Stand-in for AppCompat's ActionBar (android.support.v7.app.ActionBar): a wrapper over the
// framework action bar, which may be missing when the theme has none; then it changes nothing.
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** setDisplayHomeAsUpEnabled. */
    public void a(boolean showHomeAsUp) {
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }

    /** setHomeButtonEnabled. */
    public void b(boolean enabled) {
        if (bar != null) {
            bar.setHomeButtonEnabled(enabled);
        }
    }
}
