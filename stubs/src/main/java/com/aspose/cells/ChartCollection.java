// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

import java.util.ArrayList;
import java.util.List;

/**
 * The charts of a worksheet.
 */
public class ChartCollection {
    final Worksheet sheet;
    final List<Chart> list = new ArrayList<>();

    ChartCollection(Worksheet sheet) {
        this.sheet = sheet;
    }

    /**
     * Adds an empty chart of a type (14 a bar chart, 35 a pie, 45 a 3-D pie) over the cells from
     * the upper left to the lower right one; returns its index.
     */
    public int add(int type, int upperLeftRow, int upperLeftColumn, int lowerRightRow, int lowerRightColumn) {
        if (type != Chart.BAR && type != Chart.PIE && type != Chart.PIE_3D) {
            throw new IllegalArgumentException("chart type " + type + " is not known to the stand-in");
        }
        list.add(new Chart(sheet, type, upperLeftRow, upperLeftColumn, lowerRightRow, lowerRightColumn));
        return list.size() - 1;
    }

    public Chart get(int index) {
        return list.get(index);
    }
}
