// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

/**
 * The chart area or the plot area of a chart: its fill, its border and, for the plot area, its
 * place inside the chart in 1/4000 of the chart's width and height.
 */
public class ChartFrame {
    private final Area area = new Area();
    private final Line border = new Line();
    Integer x, y, width, height;

    ChartFrame() {
    }

    public Area getArea() {
        return area;
    }

    public Line getBorder() {
        return border;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
