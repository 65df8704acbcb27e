// Stand-in for the support library's Fragment under its real name (android.support.v4.app.Fragment):
// the same fragment as g, which holds the implementation.
package android.support.v4.app;

public class Fragment extends g {
}
