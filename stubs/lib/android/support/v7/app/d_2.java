// Stand-in for AppCompat's AlertDialog (android.support.v7.app.d_2, also named AlertDialog): its
// builder a_2 is the framework android.app.AlertDialog.Builder, so the dialogs are framework ones.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class d_2 {

    /** AlertDialog.Builder. */
    public static class a_2 extends AlertDialog.Builder {

        public a_2(Context context) {
            super(context);
        }

        /** setMessage. */
        public a_2 b(CharSequence message) {
            setMessage(message);
            return this;
        }

        /** setPositiveButton. */
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
            return this;
        }

        /** setNegativeButton. */
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            setNegativeButton(text, listener);
            return this;
        }

        /** setItems. */
        public a_2 a(CharSequence[] items, DialogInterface.OnClickListener listener) {
            setItems(items, listener);
            return this;
        }

        /** create. */
        public AlertDialog b() {
            return create();
        }

        /** show. */
        public AlertDialog c() {
            return show();
        }
    }
}
