// Stand-in for the support library's multidex application base (android.support.e.b_2): a plain
// android.app.Application, since one dex file holds the whole app here.
package android.support.e;

import android.app.Application;

public class b_2 extends Application {
}
