// Stand-in for AppCompat's AlertDialog under its real name (android.support.v7.app.AlertDialog): its
// Builder is the same builder as d_2.a_2.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {

    public static class Builder extends d_2.a_2 {

        public Builder(Context context) {
            super(context);
        }
    }
}
