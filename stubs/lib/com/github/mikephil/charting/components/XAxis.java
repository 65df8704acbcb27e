// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components) with its
// XAxisPosition enum: keeps where the axis goes.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
