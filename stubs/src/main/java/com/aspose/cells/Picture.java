// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

/**
 * A picture anchored at a cell, shown at the image's own size.
 */
public class Picture {
    int row, column;
    final byte[] data;
    int upperDeltaX;   // offset inside the anchor cell, in 1/1024 of its width
    int upperDeltaY;   // offset inside the anchor cell, in 1/256 of its height

    Picture(int row, int column, byte[] data) {
        this.row = row;
        this.column = column;
        this.data = data;
    }

    /** Moves the picture right inside its cell, in 1/1024 of the cell's width (0 to 1023). */
    public void setUpperDeltaX(int upperDeltaX) {
        this.upperDeltaX = upperDeltaX;
    }

    /** Moves the picture down inside its cell, in 1/256 of the cell's height (0 to 255). */
    public void setUpperDeltaY(int upperDeltaY) {
        this.upperDeltaY = upperDeltaY;
    }

    Picture copy() {
        Picture p = new Picture(row, column, data);
        p.upperDeltaX = upperDeltaX;
        p.upperDeltaY = upperDeltaY;
        return p;
    }
}
