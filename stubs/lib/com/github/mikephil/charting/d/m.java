// Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting.d.m): a value at an x index.
package com.github.mikephil.charting.d;

public class m {
    private final float val;
    private final int xIndex;

    public m(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
