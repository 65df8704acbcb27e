// Stand-in for MPAndroidChart's chart component (axis, legend) base class, as returned by
// LineChart.getAxisRight() and getLegend(): a part of the chart that can be switched off.
package com.github.mikephil.charting.c;

public class ComponentBase {
    private boolean enabled = true;

    /** setEnabled(boolean) */
    public void a(boolean enabled) {
        this.enabled = enabled;
    }
}
