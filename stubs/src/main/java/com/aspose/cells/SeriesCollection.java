// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.util.CellRangeAddress;

/**
 * The data series of a chart, each a row or a column of cells of the chart's sheet, and the
 * cells that name the categories.
 */
public class SeriesCollection {
    final Worksheet sheet;
    final List<Series> list = new ArrayList<>();
    CellRangeAddress categoryData;

    SeriesCollection(Worksheet sheet) {
        this.sheet = sheet;
    }

    /**
     * Adds the cells of area, e.g. "B12:B13": one series per column if isVertical, else one per
     * row. Returns the index of the first series added.
     */
    public int add(String area, boolean isVertical) {
        CellRangeAddress range = CellRangeAddress.valueOf(area);
        int first = list.size();
        if (isVertical) {
            for (int c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
                list.add(new Series(new CellRangeAddress(range.getFirstRow(), range.getLastRow(), c, c)));
            }
        } else {
            for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
                list.add(new Series(new CellRangeAddress(r, r, range.getFirstColumn(), range.getLastColumn())));
            }
        }
        return first;
    }

    public Series get(int index) {
        return list.get(index);
    }

    /** The cells that name the categories, e.g. "A12:A13". */
    public void setCategoryData(String area) {
        categoryData = CellRangeAddress.valueOf(area);
    }
}
