// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

import org.apache.poi.ss.util.CellRangeAddress;

/**
 * One data series: a row or column of cells, one point per cell.
 */
public class Series {
    final CellRangeAddress values;
    private final ChartPointCollection points;

    Series(CellRangeAddress values) {
        this.values = values;
        this.points = new ChartPointCollection(values.getNumberOfCells());
    }

    public ChartPointCollection getPoints() {
        return points;
    }
}
