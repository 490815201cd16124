// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;

/**
 * A cell style. Only the parts that were set (not null) are applied by
 * {@link Cell#setStyle(Style, boolean)}; the rest of the cell's style stays.
 */
public class Style {
    /** Border codes of {@link #setBorder}: left, right, top, bottom. */
    static final int LEFT = 1, RIGHT = 2, TOP = 4, BOTTOM = 8;

    Integer pattern;            // fill pattern, the file format's code: 0 none, 1 solid, ...
    Color foregroundColor;      // fill colour
    HorizontalAlignment horizontal;
    VerticalAlignment vertical;
    Boolean wrapText;           // read from templates
    String numberFormat;        // read from templates
    final Font font = new Font();
    final BorderCollection borders = new BorderCollection();

    /** 1 fills the cell solid with the foreground colour; 0 removes the fill. */
    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public void setForegroundColor(Color color) {
        this.foregroundColor = color;
    }

    /** The fill colour, or null where the style has none. */
    public Color getForegroundColor() {
        return foregroundColor;
    }

    /** 1 centres the text; other codes leave the general alignment. */
    public void setHorizontalAlignment(int code) {
        horizontal = code == 1 ? HorizontalAlignment.CENTER : HorizontalAlignment.GENERAL;
    }

    /** 9 centres the text vertically; other codes put it at the bottom. */
    public void setVerticalAlignment(int code) {
        vertical = code == 9 ? VerticalAlignment.CENTER : VerticalAlignment.BOTTOM;
    }

    public Font getFont() {
        return font;
    }

    public BorderCollection getBorders() {
        return borders;
    }

    /**
     * Sets one border: side 1 left, 2 right, 4 top, 8 bottom; lineStyle the file format's code
     * (1 thin).
     */
    public void setBorder(int side, int lineStyle, Color color) {
        int i = side == LEFT ? 0 : side == RIGHT ? 1 : side == TOP ? 2 : side == BOTTOM ? 3 : -1;
        if (i < 0) {
            throw new IllegalArgumentException("unknown border side " + side);
        }
        borders.lineStyle[i] = lineStyle;
        borders.color[i] = color;
    }

    /** Takes over every part that o has set. */
    void mergeFrom(Style o) {
        if (o.pattern != null) pattern = o.pattern;
        if (o.foregroundColor != null) foregroundColor = o.foregroundColor;
        if (o.horizontal != null) horizontal = o.horizontal;
        if (o.vertical != null) vertical = o.vertical;
        if (o.wrapText != null) wrapText = o.wrapText;
        if (o.numberFormat != null) numberFormat = o.numberFormat;
        font.mergeFrom(o.font);
        borders.mergeFrom(o.borders);
    }

    Style copy() {
        Style s = new Style();
        s.mergeFrom(this);
        return s;
    }

    /** Equal keys, equal looks: the writers share one file style per key. */
    String key() {
        return pattern + "|" + foregroundColor + "|" + horizontal + "|" + vertical + "|" + wrapText + "|"
                + numberFormat + "|" + font.key() + "|" + borders.key();
    }
}
