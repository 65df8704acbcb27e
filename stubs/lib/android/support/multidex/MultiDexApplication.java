// Stand-in for the support library's multidex application base
// (android.support.multidex.MultiDexApplication): a plain android.app.Application, since one dex
// file holds the whole app here.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
