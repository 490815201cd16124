// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

/**
 * The fill of a chart part; no colour set means the chart's automatic fill.
 */
public class Area {
    Color foregroundColor;

    Area() {
    }

    public void setForegroundColor(Color color) {
        this.foregroundColor = color;
    }
}
