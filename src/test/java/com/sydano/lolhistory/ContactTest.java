/*
 * Starts ContactActivity under Robolectric and checks that the contact address appears among the
 * window's texts. It then taps inside the e-mail text view and expects the tap to start an
 * ACTION_VIEW intent with a mailto URI for that same address.
 */
package com.sydano.lolhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sydano.lolhistory.activities.ContactActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContactTest extends AppTest {

    /** The contact text losing its address or its link no longer opening a mail to it on a tap. */
    @Test
    public void tappingTheAddressOpensAMail() {
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        TextView email = activity.findViewById(R.id.contact_email_text);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("support@app-host.example"));

        Layout layout = email.getLayout();
        // x is the horizontal position of character offset 3 on the first line plus the left
        // padding, so the touch falls on the text rather than on the padding.
        float x = email.getTotalPaddingLeft() + layout.getPrimaryHorizontal(3);
        // Two pixels above the first line's baseline keeps y within that line's glyphs.
        float y = email.getTotalPaddingTop() + layout.getLineBaseline(0) - 2;
        long now = SystemClock.uptimeMillis();
        email.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart make a short tap.
        email.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // This returns the intent that the tap started, or null if the tap started nothing, in
        // which case the next line fails.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:support@app-host.example", mail.getDataString());
    }
}
