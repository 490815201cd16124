// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

/**
 * A chart's legend. Positions: 0 bottom, 1 top right corner, 2 left, 3 right, 4 top.
 */
public class Legend {
    int position = 3;

    Legend() {
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
