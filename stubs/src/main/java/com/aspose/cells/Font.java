// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

/**
 * The font part of a cell style. Unset parts (null) leave the cell's font as it is when the style
 * is applied.
 */
public class Font {
    Color color;
    Boolean bold;
    Short size; // points

    Font() {
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    boolean isSet() {
        return color != null || bold != null || size != null;
    }

    void mergeFrom(Font o) {
        if (o.color != null) color = o.color;
        if (o.bold != null) bold = o.bold;
        if (o.size != null) size = o.size;
    }

    Font copy() {
        Font f = new Font();
        f.mergeFrom(this);
        return f;
    }

    String key() {
        return color + "/" + bold + "/" + size;
    }
}
