// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

/**
 * An opaque RGB colour.
 */
public final class Color {
    final int r, g, b;

    private Color(int r, int g, int b) {
        this.r = r & 0xFF;
        this.g = g & 0xFF;
        this.b = b & 0xFF;
    }

    /** A colour from its red, green and blue parts (0 to 255). */
    public static Color fromArgb(int red, int green, int blue) {
        return new Color(red, green, blue);
    }

    public static Color getWhite() {
        return new Color(255, 255, 255);
    }

    byte[] rgb() {
        return new byte[] {(byte) r, (byte) g, (byte) b};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color && ((Color) o).r == r && ((Color) o).g == g && ((Color) o).b == b;
    }

    @Override
    public int hashCode() {
        return (r << 16) | (g << 8) | b;
    }

    @Override
    public String toString() {
        return String.format("#%02X%02X%02X", r, g, b);
    }
}
