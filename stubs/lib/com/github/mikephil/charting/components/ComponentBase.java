// Stand-in for MPAndroidChart's chart component (axis, legend) base class, as returned by
// LineChart.getAxisRight() and getLegend(): a part of the chart that can be switched off.
package com.github.mikephil.charting.components;

public class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
