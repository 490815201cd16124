// Stand-in of the spreadsheet library (stubs/): not the library's code.
package com.aspose.cells;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a worksheet.
 */
public class PictureCollection {
    final List<Picture> list = new ArrayList<>();

    PictureCollection() {
    }

    /**
     * Adds the image read from stream (PNG or JPEG) at its own size, its top-left corner in the
     * given cell; returns its index.
     */
    public int add(int upperLeftRow, int upperLeftColumn, InputStream stream) throws IOException {
        list.add(new Picture(upperLeftRow, upperLeftColumn, stream.readAllBytes()));
        return list.size() - 1;
    }

    public Picture get(int index) {
        return list.get(index);
    }
}
