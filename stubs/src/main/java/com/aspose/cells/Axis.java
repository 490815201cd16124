// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

/**
 * A chart's category axis (pies have none; there the settings are kept but not shown).
 */
public class Axis {
    /** 1 text categories; the stand-in writes every category axis as a text axis. */
    Integer categoryType;
    /** Every n-th category gets its label. */
    Integer tickLabelSpacing;
    /** 0 high, 1 low, 2 next to the axis, 3 none. */
    Integer tickLabelPosition;

    Axis() {
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public void setTickLabelSpacing(int tickLabelSpacing) {
        this.tickLabelSpacing = tickLabelSpacing;
    }

    public void setTickLabelPosition(int tickLabelPosition) {
        this.tickLabelPosition = tickLabelPosition;
    }
}
