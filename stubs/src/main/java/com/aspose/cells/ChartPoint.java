// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

/**
 * One point of a series (a bar or a pie slice): its fill and its label.
 */
public class ChartPoint {
    private final Area area = new Area();
    private final DataLabels dataLabels = new DataLabels();

    ChartPoint() {
    }

    public Area getArea() {
        return area;
    }

    public DataLabels getDataLabels() {
        return dataLabels;
    }
}
