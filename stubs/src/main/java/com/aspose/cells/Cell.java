// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

import org.apache.poi.ss.util.CellReference;

/**
 * One cell: a value (String, Number, Boolean or null) and a style.
 */
public class Cell {
    int row, column;
    Object value;
    Style style = new Style();

    Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /** The cell's name in A1 notation, e.g. "B12". */
    public String getName() {
        return CellReference.convertNumToColString(column) + (row + 1);
    }

    public Object getValue() {
        return value;
    }

    /** Stores a String, a Number or a Boolean as it is; null empties the cell. */
    public void setValue(Object value) {
        this.value = value;
    }

    /** The value as text: whole numbers without decimals, an empty cell as "". */
    public String getStringValue() {
        if (value == null) {
            return "";
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                return String.valueOf((long) d);
            }
        }
        return value.toString();
    }

    /** The value as a whole number; text that is no number and an empty cell give 0. */
    public int getIntValue() {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return (int) Double.parseDouble(getStringValue().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A copy of the cell's style. */
    public Style getStyle() {
        return style.copy();
    }

    /**
     * With explicitFlag set, applies the parts that style has set on top of the cell's style;
     * otherwise the cell takes a copy of style as a whole.
     */
    public void setStyle(Style style, boolean explicitFlag) {
        if (explicitFlag) {
            this.style.mergeFrom(style);
        } else {
            this.style = style.copy();
        }
    }

    Cell copyTo(int row, int column) {
        Cell c = new Cell(row, column);
        c.value = value;
        c.style = style.copy();
        return c;
    }
}
