// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

/**
 * The four borders of a cell style: line style (the spreadsheet file format's border codes, 0 none,
 * 1 thin, 2 medium, ...) and colour per side. Unset parts (null) are left as they are when the style
 * is applied.
 */
public class BorderCollection {
    // index 0 left, 1 right, 2 top, 3 bottom
    final Integer[] lineStyle = new Integer[4];
    final Color[] color = new Color[4];

    BorderCollection() {
    }

    /** Sets the colour of all four borders. */
    public void setColor(Color c) {
        for (int i = 0; i < 4; i++) {
            color[i] = c;
        }
    }

    void mergeFrom(BorderCollection o) {
        for (int i = 0; i < 4; i++) {
            if (o.lineStyle[i] != null) lineStyle[i] = o.lineStyle[i];
            if (o.color[i] != null) color[i] = o.color[i];
        }
    }

    String key() {
        return java.util.Arrays.toString(lineStyle) + java.util.Arrays.toString(color);
    }
}
