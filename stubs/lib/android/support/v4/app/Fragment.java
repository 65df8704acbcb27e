// Stand-in for the support library's Fragment (android.support.v4.app.Fragment): a framework
// android.app.Fragment, so its lifecycle and <fragment> tags are the framework's.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
