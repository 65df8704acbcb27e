// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.c.f) with its XAxisPosition
// enum (f.a_2): keeps where the axis goes.
package com.github.mikephil.charting.c;

public class f extends ComponentBase {
    public enum a_2 { TOP, BOTTOM }

    private a_2 position = a_2.TOP;

    /** setPosition(XAxisPosition) */
    public void a(a_2 position) {
        this.position = position;
    }
}
