// Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting.d.o): entries drawn as
// one line in one colour. Circles, values, curves and fill are not drawn by this stand-in, so their
// setters keep nothing.
package com.github.mikephil.charting.d;

import android.graphics.Color;

import com.github.mikephil.charting.g.b.f;

import java.util.List;

public class o implements f {
    private final List<m> entries;
    private final String label;
    private int color = Color.GRAY;

    public o(List<m> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    @Override
    public List<m> getEntries() {
        return entries;
    }

    @Override
    public int getColor() {
        return color;
    }

    /** setColor(int) */
    public void b(int color) {
        this.color = color;
    }

    /** setCircleColor(int) */
    public void h(int color) {
    }

    /** setDrawValues(boolean) */
    public void a(boolean enabled) {
    }

    /** setDrawCubic(boolean) */
    public void b(boolean enabled) {
    }

    /** setDrawFilled(boolean) */
    public void c(boolean enabled) {
    }
}
