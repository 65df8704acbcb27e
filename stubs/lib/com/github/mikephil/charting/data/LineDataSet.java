// Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting.data): entries drawn as
// one line in one colour. Circles, values, curves and fill are not drawn by this stand-in, so their
// setters keep nothing.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = Color.GRAY;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    @Override
    public List<Entry> getEntries() {
        return entries;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setDrawCubic(boolean enabled) {
    }

    public void setDrawFilled(boolean enabled) {
    }
}
