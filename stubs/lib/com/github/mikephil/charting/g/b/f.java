// Stand-in for MPAndroidChart's ILineDataSet (com.github.mikephil.charting.g.b.f): what the chart
// needs to draw a data set.
package com.github.mikephil.charting.g.b;

import com.github.mikephil.charting.d.m;

import java.util.List;

public interface f {
    List<m> getEntries();

    int getColor();
}
