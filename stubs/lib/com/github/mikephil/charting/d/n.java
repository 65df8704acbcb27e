// Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting.d.n): the x labels and the
// data sets of a line chart.
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.g.b.f;

import java.util.List;

public class n {
    private final List<String> xVals;
    private final List<f> dataSets;

    public n(List<String> xVals, List<f> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<f> getDataSets() {
        return dataSets;
    }
}
