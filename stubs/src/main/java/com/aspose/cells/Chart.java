// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

/**
 * A chart over cell ranges of its own worksheet. It is written into .xlsx files only.
 */
public class Chart {
    static final int BAR = 14, PIE = 35, PIE_3D = 45;

    final int type;
    int upperLeftRow, lowerRightRow;
    final int upperLeftColumn, lowerRightColumn;
    Integer elevation;       // degrees, 3-D charts
    Integer rotationAngle;   // degrees, angle of the first pie slice
    boolean showLegend = true;
    private final Legend legend = new Legend();
    private final ChartFrame chartArea = new ChartFrame();
    private final ChartFrame plotArea = new ChartFrame();
    private final Axis categoryAxis = new Axis();
    private final SeriesCollection nSeries;

    Chart(Worksheet sheet, int type, int upperLeftRow, int upperLeftColumn, int lowerRightRow, int lowerRightColumn) {
        this.type = type;
        this.upperLeftRow = upperLeftRow;
        this.upperLeftColumn = upperLeftColumn;
        this.lowerRightRow = lowerRightRow;
        this.lowerRightColumn = lowerRightColumn;
        this.nSeries = new SeriesCollection(sheet);
    }

    public void setElevation(int elevation) {
        this.elevation = elevation;
    }

    public void setRotationAngle(int rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public Legend getLegend() {
        return legend;
    }

    public ChartFrame getChartArea() {
        return chartArea;
    }

    public ChartFrame getPlotArea() {
        return plotArea;
    }

    public Axis getCategoryAxis() {
        return categoryAxis;
    }

    public SeriesCollection getNSeries() {
        return nSeries;
    }

    /**
     * Nothing to do ahead in the stand-in: the series' cells are read when the workbook is saved,
     * so the chart always shows the cells' final values.
     */
    public void calculate() {
    }
}
